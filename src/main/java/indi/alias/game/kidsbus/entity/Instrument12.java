/*
 * Cobweb cleaner. Each drag moves the tool and looks for the first uncleaned cobweb inside its
 * clean_body box; on a hit it stores that cobweb in overlapCobweb and sets isWorking, and
 * otherwise isWorking stays false. act keeps the stored cobweb working with the looping clean
 * animation and smoke sound while isWorking holds. When isWorking turns false, act stops the
 * sound, switches the cobweb off and forgets it. Once all cobwebs are cleaned the tool locks
 * itself, slides back and fades out, marks the toolbar step, adds the bonus money and plays the
 * star effect, whose callback advances to the next step.
 */
package indi.alias.game.kidsbus.entity;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import df.util.engine.gdx.ActionsUtil;
import df.util.engine.gdx.CommonDragListener;

import indi.alias.game.kidsbus.AudioManager;
import indi.alias.game.kidsbus.model.GameData;
import indi.alias.game.kidsbus.view.BusCleaningView;
import indi.alias.game.kidsbus.view.BusMaintenanceView;

import java.util.List;

/**
 * 工具12.
 * 清理蜘蛛网
 */
public class Instrument12 extends Instrument {

    /**
     * Recomputed on every drag: true only while the tool's body covers an uncleaned cobweb.
     */
    private boolean isWorking;
    private Cobweb overlapCobweb;

    public Instrument12(BusMaintenanceView busMaintenanceView) {
        super(busMaintenanceView, "instrument_12");
        addListener(new CommonDragListener() {

            private Instrument12 self = Instrument12.this;

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                super.drag(event, x, y, pointer);
                if (!isTouchable())
                    return;
                dragEntity(self, x, y);
                // Cleared first, so moving off every cobweb leaves isWorking false, and the next
                // act frame then releases overlapCobweb.
                isWorking = false;
                Rectangle cleanBodyRect = self.getWorldBoundingBoxRect("clean_body");
                for (Cobweb cobweb: ((BusCleaningView) busMaintenanceView.getCurrentView()).getCobwebs()) {
                    if (!cobweb.isCleaned() && cleanBodyRect.contains(cobweb.getX(), cobweb.getY())) {
                        overlapCobweb = cobweb;
                        isWorking = true;
                        return;
                    }
                }
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                super.dragStop(event, x, y, pointer);
                if (!self.isTouchable())
                    return;
                self.isWorking = false;
                // Touch is restored after the half-second return; the check above skips this once
                // the tool is locked for its exit.
                resetEntity(self, 0.5f, new Runnable() {
                    @Override
                    public void run() {
                        self.setTouchable(Touchable.enabled);
                    }
                });
            }
        });
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (overlapCobweb == null)
            return;
        if (isWorking) {
            if (overlapCobweb.isCleaned()) {
                // 蜘蛛网清理掉了
                setAnimation("free");
                isWorking = false;
            } else {
                overlapCobweb.setWorking(true);
                // The sound starts only when the clean animation is started again, so it is not
                // retriggered every frame.
                if (!isAnimation("clean")) {
                    setAnimation("clean", true);
                    AudioManager.getInstance().playMusic("audio/music/smokeTool.mp3", false);
                }
            }

            List<Cobweb> cobwebList = ((BusCleaningView)
                    busMaintenanceView.getCurrentView()).getCobwebs();
            boolean isAllCleaned = true;
            for (Cobweb cobweb: cobwebList) {
                if (!cobweb.isCleaned()) {
                    isAllCleaned = false;
                    break;
                }
            }
            // This runs in the frame the overlapped cobweb turns cleaned, after isWorking was
            // cleared above; later frames take the else branch, so the exit sequence is queued
            // once.
            if (isAllCleaned) {
                // 蜘蛛网全部清理掉了
                AudioManager.getInstance().stopMusic("audio/music/smokeTool.mp3", false);
                setTouchable(Touchable.disabled);
                clearListeners();
                clearActions();
                ActionsUtil.resetEntity(Instrument12.this, 1, new Runnable() {
                    @Override
                    public void run() {
                        setFirstX(getFirstX() - 120);
                        ActionsUtil.resetEntityWithFadeout(Instrument12.this, new Runnable() {
                            @Override
                            public void run() {
                                AudioManager.getInstance().disposeAllMusics(true);
                                busMaintenanceView.getToolbar().setCurrentStepCheckedAnimation();
                                busMaintenanceView.addMoney(GameData.bonus);
                                // nextStep runs from the star effect callback, whereas remove is
                                // called right away.
                                busMaintenanceView.playStarEffect(new Runnable() {
                                    @Override
                                    public void run() {
                                        busMaintenanceView.nextStep();
                                    }
                                });
                                remove();
                            }
                        });
                    }
                });
            }
        } else {
            AudioManager.getInstance().stopMusic("audio/music/smokeTool.mp3", false);
            overlapCobweb.setWorking(false);
            setAnimation("free");
            overlapCobweb = null;
        }
    }
}
