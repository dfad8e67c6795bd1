/*
 * Brush tool for the cleaning view. Each drag moves it and, for the first dirt under its body that
 * is cleanable but not yet cleaned, plays the brush sound and marks that dirt as working. The drag
 * sets isWorking; the next act frame uses it to check whether every dirt is cleaned and then
 * clears it, so the check runs only on frames that follow a drag. When all are cleaned the tool
 * locks itself, slides back and fades out, stops all music, puts arrow tips on the view's cobwebs
 * and moves to the next step.
 */
package indi.alias.game.kidsbus.entity;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import df.util.engine.gdx.ActionsUtil;
import df.util.engine.gdx.CommonDragListener;

import indi.alias.game.kidsbus.AudioManager;
import indi.alias.game.kidsbus.view.BusCleaningView;
import indi.alias.game.kidsbus.view.BusMaintenanceView;

import java.util.List;

/**
 * 工具11.
 * 刷洗污渍
 */
public class Instrument11 extends Instrument {

    private boolean isWorking;

    public Instrument11(BusMaintenanceView busMaintenanceView) {
        super(busMaintenanceView, "instrument_11");
        addListener(new CommonDragListener() {
            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                super.drag(event, x, y, pointer);
                if (!isTouchable())
                    return;
                isWorking = true;
                dragEntity(Instrument11.this, x, y);
                for (Dirt dirt: ((BusCleaningView) busMaintenanceView.getCurrentView()).getDirtList()) {
                    // Only dirt that is already cleanable and not yet clean can be brushed; the
                    // return stops after the first match, so one dirt is worked per drag event.
                    if (dirt.isCanBeCleaned() && !dirt.isCleaned()
                            && overlapBody(dirt.getX(), dirt.getY())) {
                        AudioManager.getInstance().playMusic("audio/music/brushUse.mp3", false);
                        dirt.setWorking(true);
                        return;
                    }
                }
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                super.dragStop(event, x, y, pointer);
                if (!isTouchable())
                    return;
                isWorking = false;
                resetEntity(Instrument11.this, 1f, new Runnable() {
                    @Override
                    public void run() {
                        setTouchable(Touchable.enabled);
                    }
                });
            }
        });
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (isWorking) {
            boolean isAllCleaned = true;
            for (Dirt dirt: ((BusCleaningView) busMaintenanceView.getCurrentView()).getDirtList()) {
                if (!dirt.isCleaned()) {
                    isAllCleaned = false;
                    break;
                }
            }
            // Listeners and actions are cleared so no later drag or pending return can interfere
            // with the exit sequence.
            if (isAllCleaned) {
                isWorking = false;
                setTouchable(Touchable.disabled);
                clearListeners();
                clearActions();
                ActionsUtil.resetEntity(Instrument11.this, 1f, new Runnable() {
                    @Override
                    public void run() {
                        setFirstX(getFirstX() - 120);
                        ActionsUtil.resetEntityWithFadeout(Instrument11.this, new Runnable() {
                            @Override
                            public void run() {
                                AudioManager.getInstance().disposeAllMusics(true);
                                List<Cobweb> cobwebs = ((BusCleaningView)busMaintenanceView.getCurrentView()).getCobwebs();
                                for (Cobweb cobweb: cobwebs) {
                                    busMaintenanceView.addArrowTipList(cobweb.getX(), cobweb.getY());
                                }
                                remove();
                                busMaintenanceView.nextStep();
                            }
                        });
                    }
                });
            }
            // Cleared every frame, so the all-cleaned check waits for the next drag event to set
            // the flag again.
            isWorking = false;
        }
    }
}
