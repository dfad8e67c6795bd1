/*
 * A draggable tyre pump. While it is dragged, it looks for the first broken wheel overlapping its
 * "filling_rect" box and records that wheel with isWorking. Each frame, act uses these two fields
 * to drive the pump and counter animations, the wheel's working state and the airflow music. When
 * the overlapped wheel stops being broken, pumping stops. When no wheel is broken, the pump locks
 * itself, returns and fades out, then advances the view, and the pump counter slides off screen.
 */
package indi.alias.game.kidsbus.entity;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import df.util.engine.gdx.ActionsUtil;
import df.util.engine.gdx.CommonDragListener;

import indi.alias.game.kidsbus.AudioManager;
import indi.alias.game.kidsbus.view.BusMaintenanceView;
import indi.alias.game.kidsbus.view.BusSelectionView;

public class Instrument7 extends Instrument {

    /**
     * The wheel last found under the pump's filling box. While it is null, act returns straight
     * after the superclass update.
     */
    private WheelForPump overlapWheel = null;
    /**
     * Cleared on every drag event and set only when a broken wheel overlaps, so moving off a wheel
     * makes the next act stop pumping.
     */
    private boolean isWorking = false;

    public Instrument7(BusMaintenanceView busMaintenanceView) {
        super(busMaintenanceView, "instrument_7");
        addListener(new CommonDragListener() {
            private Instrument7 self = Instrument7.this;

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                super.drag(event, x, y, pointer);
                dragEntity(self, x, y);
                isWorking = false;
                BusSelectionView busSelectionView = (BusSelectionView) Instrument7.this.busMaintenanceView.getCurrentView();
                for (WheelForPump wheel : busSelectionView.getWheels()) {
                    if (wheel.isBroken() && wheel.overlapBody(self.getWorldBoundingBoxRect("filling_rect"))) {
                        // When moving directly from one broken wheel to another, the previous
                        // wheel's working state is switched off before the reference is replaced.
                        if (overlapWheel != null && overlapWheel != wheel) overlapWheel.setWorking(false);
                        overlapWheel = wheel;
                        isWorking = true;
                        break;
                    }
                }
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                super.dragStop(event, x, y, pointer);
                // Returning the pump also clears isWorking, so the next act stops the wheel and
                // counter and clears overlapWheel.
                if (self.isTouchable()) {
                    isWorking = false;
                    resetEntity(self, 1f, null);
                }
            }
        });
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (overlapWheel == null) {
            return;
        }

        final PumpCounter pumpCounter = busMaintenanceView.getToolbar().getPumpCounter();

        if (isWorking) {
            if (overlapWheel.isBroken()) {
                // Switches the counter only from "normal", so running every frame does not restart
                // its "filling" animation. The pump's own animation is guarded the same way below.
                if (pumpCounter.isAnimation("normal")) {
                    pumpCounter.setAnimation("filling");
                }
                overlapWheel.setWorking(true);
                if (!isAnimation("filling")) {
                    setAnimation("filling", true);
                }
                pumpCounter.setPause(false);
                AudioManager.getInstance().playMusic("audio/music/airStream.mp3", true);
            } else {
                // The overlapped wheel is no longer broken, so pumping stops. Because isWorking is
                // now false, the next frame takes the outer else branch and clears overlapWheel.
                setAnimation("free");
                isWorking = false;
                pumpCounter.setPause(true);
                pumpCounter.setAnimation("normal");
                AudioManager.getInstance().pauseMusic("audio/music/airStream.mp3");
            }

            // Runs on every frame while isWorking is true, including the frame on which the last
            // wheel stopped being broken, since it sits outside the inner if/else.
            boolean allWheelsFixed = true;
            BusSelectionView busSelectionView = (BusSelectionView) busMaintenanceView.getCurrentView();
            for (WheelForPump wheel : busSelectionView.getWheels()) {
                if (wheel.isBroken()) {
                    allWheelsFixed = false;
                    break;
                }
            }

            if (allWheelsFixed) {
                // Touch, listeners and pending actions are cleared before the return, so no drag
                // or leftover action competes with the reset tween.
                setTouchable(Touchable.disabled);
                clearListeners();
                clearActions();
                ActionsUtil.resetEntity(Instrument7.this, 1f, new Runnable() {
                    @Override
                    public void run() {
                        // The start position moves 120 units left before the fade-out reset, as
                        // with the other instruments.
                        Instrument7.this.setFirstX(Instrument7.this.getFirstX() - 120);
                        ActionsUtil.resetEntityWithFadeout(Instrument7.this, new Runnable() {
                            @Override
                            public void run() {
                                AudioManager.getInstance().disposeAllMusics(true);
                                remove();
                                busMaintenanceView.nextStep(new Runnable() {
                                    @Override
                                    public void run() {
                                        busMaintenanceView.getToolbar().addSkeletonAttachment(pumpCounter, "pump_counter");
                                    }
                                });
                            }
                        });
                    }
                });
                // The counter stops counting, drops to y −200 over one second and removes itself.
                // The nextStep callback later attaches it to the toolbar's "pump_counter" slot.
                pumpCounter.setCounting(false);
                pumpCounter.addAction(Actions.sequence(
                        Actions.moveTo(pumpCounter.getX(), -200, 1f, Interpolation.pow2Out),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                pumpCounter.remove();
                            }
                        })
                ));
            }
        } else {
            // Reached once after isWorking is cleared. It silences the airflow, stops the wheel,
            // pauses the counter and resets overlapWheel so later frames return early.
            AudioManager.getInstance().pauseMusic("audio/music/airStream.mp3");
            overlapWheel.setWorking(false);
            pumpCounter.setPause(true);
            setAnimation("free");
            overlapWheel = null;
        }
    }
}
