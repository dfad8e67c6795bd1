/*
 * Bubble tool for the selection view. Every drag event while the tool is touchable moves it and
 * asks the view to add a bubble at it. When the view reports all bubbles added, the tool disables
 * touch, slides back, shifts its stored first X left and fades out, then stops all music and
 * advances to the next step before removing itself. Letting go returns it to its start over one
 * second and then re-enables touch.
 */
package indi.alias.game.kidsbus.entity;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import df.util.engine.gdx.CommonDragListener;

import indi.alias.game.kidsbus.AudioManager;
import indi.alias.game.kidsbus.view.BusMaintenanceView;
import indi.alias.game.kidsbus.view.BusSelectionView;

/**
 * 工具2.
 * 添加泡泡
 */
public class Instrument2 extends Instrument {

    public Instrument2(BusMaintenanceView busMaintenanceView) {
        super(busMaintenanceView, "instrument_2");
        addListener(new CommonDragListener() {
            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                if (!isTouchable())
                    return;
                resetEntity(Instrument2.this, 1f, new Runnable() {
                    @Override
                    public void run() {
                        setTouchable(Touchable.enabled);
                    }
                });
            }

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                if (isTouchable()) {
                    dragEntity(Instrument2.this, x, y);
                    BusSelectionView selectionView = (BusSelectionView) busMaintenanceView.getCurrentView();
                    // 添加泡泡
                    selectionView.addBubble(Instrument2.this);
                    // Touch is disabled before the return so later drag events cannot add more
                    // bubbles or queue a second exit.
                    if (selectionView.isAllBubblesAdded()) {
                        setTouchable(Touchable.disabled);
                        resetEntity(Instrument2.this, 1f, new Runnable() {
                            @Override
                            public void run() {
                                setFirstX(getFirstX() - 120);
                                // Chained in the return's callback, so the fade-out begins only
                                // after the one-second return completes.
                                resetEntityWithFadeout(Instrument2.this, new Runnable() {
                                    @Override
                                    public void run() {
                                        AudioManager.getInstance().disposeAllMusics(true);
                                        busMaintenanceView.nextStep();
                                        remove();
                                    }
                                });
                            }
                        });
                    }
                    // Outside step 2 of the view, the tool stops accepting touch after this drag
                    // event.
                    if (!busMaintenanceView.isStep(2)) {
                        setTouchable(Touchable.disabled);
                    }
                } else {
                    dragStop(event, x, y, pointer);
                }
            }
        });
    }
}
