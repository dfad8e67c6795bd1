/*
 * Water tool for the selection view that washes bubbles off. Dragging moves it and starts the
 * looping wash animation with the water sound; lifting the finger switches back to free and pauses
 * the sound. Bubbles are not washed by the drag itself but by the runnable registered for the wash
 * event, which turns each bubble under the water_body box into a drib added to the view. When the
 * view reports the wash done during a drag, the tool locks, slides back, fades out, places arrow
 * tips on every drib and moves to the next step.
 */
package indi.alias.game.kidsbus.entity;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import df.util.Util;
import df.util.engine.gdx.CommonDragListener;

import indi.alias.game.kidsbus.AudioManager;
import indi.alias.game.kidsbus.view.BusMaintenanceView;
import indi.alias.game.kidsbus.view.BusSelectionView;

import java.util.List;

/**
 * 工具3.
 * 冲洗泡泡
 */
public class Instrument3 extends Instrument {

    public static final String TAG = Util.toTAG(Instrument3.class);

    public Instrument3(BusMaintenanceView busMaintenanceView) {
        super(busMaintenanceView, "instrument_3");
        setAnimation("free");
        setPlaySpeed(1.5f);
        // The view is cast once here, so the tool must be built while a BusSelectionView is
        // current, and every callback below keeps using that instance.
        final BusSelectionView busSelectionView = (BusSelectionView) busMaintenanceView.getCurrentView();
        addEventListener("wash", new Runnable() {
            @Override
            public void run() {
                List<Bubble> bubbleList = busSelectionView.getBubbleList();
                Rectangle bodyRect = getWorldBoundingBoxRect("water_body");
                // With no water_body box there is nothing to test, so the event is ignored.
                if (bodyRect == null)
                    return;
                for (Bubble bubble: bubbleList) {
                    // Bubbles already out are skipped, and washOut may return null, in which case
                    // nothing is added.
                    if (!bubble.isOut() && bodyRect.contains(bubble.getX(), bubble.getY())) {
                        Drib drib = bubble.washOut();
                        if (drib != null) {
                            busSelectionView.addDrib(drib);
                        }
                    }
                }
            }
        });
        addListener(new CommonDragListener() {
            Instrument3 self = Instrument3.this;

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                self.setAnimation("free");
                AudioManager.getInstance().pauseMusic("audio/music/water.mp3");
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                if (self.isTouchable()) {
                    resetEntity(self, 1f, new Runnable() {
                        @Override
                        public void run() {
                            self.setTouchable(Touchable.enabled);
                        }
                    });
                }
            }

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                if (self.isTouchable()) {
                    dragEntity(self, x, y);
                    // The animation and looping sound start once per touch; touchUp resets the
                    // animation to free, so the next drag restarts both.
                    if (!self.isAnimation("wash")) {
                        self.setAnimation("wash", true);
                        AudioManager.getInstance().playMusic("audio/music/water.mp3", true);
                    }
                    // Touch is disabled first so later drags skip this block and the exit sequence
                    // is queued once.
                    if (busSelectionView.isWashCleaned()) {
                        // 关闭触摸事件
                        self.setTouchable(Touchable.disabled);
                        self.setAnimation("free");
                        resetEntity(self, 1f, new Runnable() {
                            @Override
                            public void run() {
                                self.setFirstX(self.getFirstX() - 120);
                                resetEntityWithFadeout(self, new Runnable() {
                                    @Override
                                    public void run() {
                                        AudioManager.getInstance().disposeAllMusics(true);
                                        for (Drib drib : busSelectionView.getDribList()) {
                                            busMaintenanceView.addArrowTipList(drib.getX(), drib.getY());
                                        }
                                        busMaintenanceView.nextStep();
                                        self.remove();
                                    }
                                });
                            }
                        });
                    }
                }
            }
        });
    }
}
