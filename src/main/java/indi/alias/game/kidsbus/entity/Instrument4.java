/*
 * Wiping tool for the selection view. Each drag moves it, marks every unwiped drib under its body
 * as being cleaned with the cleaning sound, and marks every other unwiped drib as not. The first
 * drag after the view reports all dribs wiped starts the exit: the tool locks, slides back, then
 * fades out while the star effect plays. The star callback pauses the game through the application
 * handler and moves to the next step, whose own callback puts an arrow tip near the sleeve
 * position. Letting go returns the tool over one second, with touch off during the return.
 */
package indi.alias.game.kidsbus.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import df.util.Util;
import df.util.engine.gdx.CommonDragListener;

import indi.alias.game.kidsbus.AudioManager;
import indi.alias.game.kidsbus.MainApplication;
import indi.alias.game.kidsbus.view.BusMaintenanceView;
import indi.alias.game.kidsbus.view.BusSelectionView;

/**
 * 工具4.
 * 擦拭污渍
 */
public class Instrument4 extends Instrument {

    public static final String TAG = Util.toTAG(Instrument4.class);

    public Instrument4(final BusMaintenanceView busMaintenanceView) {
        super(busMaintenanceView, "instrument_4");
        addListener(new CommonDragListener() {
            Instrument4 self = Instrument4.this;

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                if (!self.isTouchable())
                    return;
                // Touch stays off during the one-second return, so the tool cannot be grabbed
                // again until it is back.
                self.setTouchable(Touchable.disabled);
                resetEntity(self, 1f, new Runnable() {
                    @Override
                    public void run() {
                        self.setTouchable(Touchable.enabled);
                    }
                });

            }

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                if (!self.isTouchable())
                    return;
                dragEntity(self, x, y);
                BusSelectionView selectionView = (BusSelectionView) busMaintenanceView.getCurrentView();
                boolean isAllWiped = selectionView.isAllDribWiped();
                // Checked before wiping, so the exit only starts on a drag event after the last
                // drib is already wiped.
                if (isAllWiped) {
                    // 关闭触摸事件
                    self.setTouchable(Touchable.disabled);
                    resetEntity(self, 1f, new Runnable() {
                        @Override
                        public void run() {
                            self.setFirstX(self.getFirstX() - 120);
                            resetEntityWithFadeout(self, new Runnable() {
                                @Override
                                public void run() {
                                    AudioManager.getInstance().disposeAllMusics(true);
                                    busMaintenanceView.getToolbar().setCurrentStepCheckedAnimation();
                                    self.remove();
                                }
                            });
                            // Called right after the fade-out is scheduled, not from its callback,
                            // so the star effect does not wait for the tool to leave.
                            busMaintenanceView.playStarEffect(new Runnable() {
                                @Override
                                public void run() {
                                    MainApplication.mHandler.gamePause(1, "清洗结束");
                                    busMaintenanceView.nextStep(new Runnable() {
                                        @Override
                                        public void run() {
                                            Vector2 position = ((BusSelectionView) busMaintenanceView
                                                    .getCurrentView()).getSleevePosition();
                                            // The arrow tip is placed at a fixed offset of -111 in
                                            // x and +28 in y from the sleeve position the new view
                                            // reports.
                                            busMaintenanceView.addArrowTipList(position.x - 111,
                                                    position.y + 28);
                                        }
                                    });
                                }
                            });
                        }
                    });
                } else {
                    // 擦拭Drib
                    for (Drib drib : selectionView.getDribList()) {
                        if (drib.isWiped()) {
                            continue;
                        }
                        // Each drib's flag is set on every drag event, so a drib stops being
                        // cleaned as soon as the tool moves off it.
                        if (overlapBody(drib.getX(), drib.getY())) {
                            AudioManager.getInstance().playMusic("audio/music/cleaning.mp3", false);
                            drib.setBeingCleaned(true);
                        } else {
                            drib.setBeingCleaned(false);
                        }
                    }
                }
            }
        });
    }
}
