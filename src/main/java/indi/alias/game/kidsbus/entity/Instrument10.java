/*
 * Spray tool for the cleaning view. Dragging moves it and picks the first dirt whose position
 * falls inside its spray_body box, and act then marks that dirt as working and loops the spray
 * animation until the dirt reports it can be cleaned. overlapDirt and isWorking carry the state
 * from the drag listener to the per-frame act. Once every dirt in the view's list is cleanable,
 * the tool locks itself, slides back and fades out, puts an arrow tip on each dirt and moves the
 * view to the next step.
 */
package indi.alias.game.kidsbus.entity;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import df.util.engine.gdx.ActionsUtil;
import df.util.engine.gdx.CommonDragListener;

import indi.alias.game.kidsbus.view.BusCleaningView;
import indi.alias.game.kidsbus.view.BusMaintenanceView;

import java.util.List;

/**
 * 工具10.
 * 喷洒污渍
 */
public class Instrument10 extends Instrument {

    /**
     * Dirt found under the spray box by the last drag that hit one; act switches it off and sets
     * this back to null once isWorking is false.
     */
    private Dirt overlapDirt;
    private boolean isWorking;

    public Instrument10(BusMaintenanceView busMaintenanceView) {
        super(busMaintenanceView, "instrument_10");
        setPlaySpeed(2f);
        setScale(0.8f);
        addListener(new CommonDragListener() {
            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                super.drag(event, x, y, pointer);
                if (!isTouchable())
                    return;
                dragEntity(Instrument10.this, x, y);
                Rectangle bodyRectangle = getWorldBoundingBoxRect("spray_body");
                List<Dirt> dirts = ((BusCleaningView) busMaintenanceView.getCurrentView())
                        .getDirtList();
                for (Dirt dirt : dirts) {
                    if (bodyRectangle.contains(dirt.getX(), dirt.getY())) {
                        // Only one dirt is sprayed at a time: moving onto a different dirt turns
                        // the old one off before it is replaced.
                        if (overlapDirt != null && overlapDirt != dirt) overlapDirt.setWorking(false);
                        overlapDirt = dirt;
                        isWorking = true;
                        break;
                    }
                }
            }


            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                super.dragStop(event, x, y, pointer);
                if (!isTouchable())
                    return;
                // Clearing the flag makes the next act frame switch the dirt off and forget it.
                isWorking = false;
                resetEntity(Instrument10.this);
                setAnimation("free");
            }
        });
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (overlapDirt == null)
            return;
        if (isWorking) {
            // Spraying of this dirt is done; clearing isWorking here sends the next frame to the
            // else branch below, which releases the dirt.
            if (overlapDirt.isCanBeCleaned()) {
                // 喷洒完成，可以清洗了
                isWorking = false;
                setAnimation("free");
            } else {
                overlapDirt.setWorking(true);
                if (!isAnimation("spray")) {
                    setAnimation("spray", true);
                }
            }

            // This check runs in the same frame the overlapped dirt turns cleanable, after
            // isWorking was cleared above, and the drag listener is removed on success, so the
            // exit sequence is queued once.
            List<Dirt> dirts = ((BusCleaningView) busMaintenanceView.getCurrentView()).getDirtList();
            boolean isAllSprayed = true;
            for (Dirt dirt: dirts) {
                if (!dirt.isCanBeCleaned()) {
                    isAllSprayed = false;
                    break;
                }
            }
            if (isAllSprayed) {
                setTouchable(Touchable.disabled);
                clearListeners();
                clearActions();
                ActionsUtil.resetEntity(Instrument10.this, 1f, new Runnable() {
                    @Override
                    public void run() {
                        // The stored first X is shifted 120 units left before the fade-out reset,
                        // so that reset no longer uses the tool's original start position.
                        setFirstX(getFirstX() - 120);
                        ActionsUtil.resetEntityWithFadeout(Instrument10.this, new Runnable() {
                            @Override
                            public void run() {
                                // Arrow tips are placed on every dirt before the tool is removed
                                // and the view moves on.
                                for (Dirt dirt: ((BusCleaningView)
                                        busMaintenanceView.getCurrentView()).getDirtList()) {
                                    busMaintenanceView.addArrowTipList(dirt.getX(), dirt.getY());
                                }
                                remove();
                                busMaintenanceView.nextStep();
                            }
                        });
                    }
                });
            }
        } else {
            setAnimation("free");
            overlapDirt.setWorking(false);
            overlapDirt = null;
        }

    }
}
