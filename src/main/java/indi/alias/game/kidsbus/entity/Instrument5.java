/*
 * A draggable fuel nozzle is dragged until its body overlaps the sleeve position reported by
 * BusSelectionView. It then tweens onto the sleeve, and startFilling starts the toolbar's gas
 * counter and the fuel music. State moves from isMoveToFilling to isFilling. During either phase,
 * touch down resumes and touch up pauses the fill animation, the music and the counter. When the
 * counter's "counting" animation finishes, the nozzle drops its listeners, returns to its start
 * shifted 120 units left, fades out and advances the maintenance view to its next step before
 * removing itself.
 */
package indi.alias.game.kidsbus.entity;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import df.util.Util;
import df.util.engine.gdx.ActionsUtil;
import df.util.engine.gdx.CommonDragListener;
import df.util.type.LogUtil;

import indi.alias.game.kidsbus.AudioManager;
import indi.alias.game.kidsbus.view.BusMaintenanceView;
import indi.alias.game.kidsbus.view.BusSelectionView;

public class Instrument5 extends Instrument {

    public static final String TAG = Util.toTAG(Instrument5.class);

    /**
     * True from the moment the nozzle overlaps the sleeve until startFilling runs. While set, drag
     * and dragStop do nothing, so the snap tween is not disturbed or reset.
     */
    private boolean isMoveToFilling;

    /**
     * True from startFilling until the gas counter's counting animation completes.
     */
    private boolean isFilling;

    /**
     * The last value passed to pauseFilling. startFilling reads it, so a finger lifted during the
     * 0.5 s snap tween makes filling start paused.
     */
    private boolean isPauseFilling;

    public Instrument5(BusMaintenanceView view) {
        super(view, "instrument_5");

        addListener(new CommonDragListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                // Only resumes once snapping or filling has begun. Before that, a touch is an
                // ordinary drag start handled by the superclass.
                if (Instrument5.this.isFilling() || Instrument5.this.isMoveToFilling()) {
                    Instrument5.this.pauseFilling(false);
                    AudioManager.getInstance().playMusic("audio/music/fuel.mp3", true);
                }
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                // Lifting the finger mid-fill pauses everything. The fill resumes only on the next
                // touchDown on the nozzle.
                if (Instrument5.this.isFilling() || Instrument5.this.isMoveToFilling()) {
                    Instrument5.this.pauseFilling(true);
                    AudioManager.getInstance().pauseMusic("audio/music/fuel.mp3");
                }
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void dragStop(InputEvent event, float x, float y,
                                 int pointer) {
                // Returns the nozzle only when it never reached the sleeve. Touch is disabled for
                // the 0.5 s return, so a new drag cannot fight the reset tween, and the completion
                // runnable re-enables it.
                if (!Instrument5.this.isMoveToFilling()
                        && !Instrument5.this.isFilling()
                        && Instrument5.this.isTouchable()) {
                    Instrument5.this.setTouchable(Touchable.disabled);
                    resetEntity(Instrument5.this, 0.5f, new Runnable() {
                        @Override
                        public void run() {
                            Instrument5.this.setTouchable(Touchable.enabled);
                        }
                    });
                }
            }

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                if (Instrument5.this.isTouchable() &&
                        !Instrument5.this.isMoveToFilling()
                        && !Instrument5.this.isFilling()) {
                    dragEntity(Instrument5.this, x, y);
                    BusSelectionView busSelectionView = (BusSelectionView) busMaintenanceView.getCurrentView();
                    Vector2 sleevePosition = busSelectionView.getSleevePosition();
                    float sleeveX = sleevePosition.x;
                    float sleeveY = sleevePosition.y;
                    // snap onto the sleeve and start filling once it is reached
                    if (Instrument5.this.overlapBody(sleeveX, sleeveY)) {
                        // Set before queuing the snap action so later drag events during the tween
                        // fail the guard above and do not queue a second snap sequence.
                        Instrument5.this.setMoveToFilling(true);
                        addAction(Actions.sequence(
                                Actions.moveTo(sleeveX, sleeveY, 0.5f, Interpolation.pow2Out),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        Instrument5.this.startFilling();
                                    }
                                })
                        ));
                    }
                }
            }
        });
    }

    public boolean isMoveToFilling() {
        return isMoveToFilling;
    }

    public void setMoveToFilling(boolean moveToFilling) {
        isMoveToFilling = moveToFilling;
    }

    public boolean isFilling() {
        return isFilling;
    }

    /**
     * Starts paused or running depending on isPauseFilling. For example, releasing during the snap
     * tween calls pauseFilling(true), so here the nozzle shows "free", the music stays paused and
     * the counter is paused until the next touchDown.
     */
    public void startFilling() {
        final GasCounter gasCounter = busMaintenanceView.getToolbar().getGasCounter();
        gasCounter.setCounting(true);
        if (isPauseFilling) {
            AudioManager.getInstance().pauseMusic("audio/music/fuel.mp3");
            setAnimation("free", true);
            gasCounter.setPause(true);
        } else {
            AudioManager.getInstance().playMusic("audio/music/fuel.mp3", true);
            setAnimation("filling", true);
            gasCounter.setPause(false);
        }
        // The non-looping "counting" animation's completion callback ends the whole fuelling step,
        // so the fill lasts exactly as long as that animation plays.
        gasCounter.setAnimation("counting", false, new Runnable() {
            @Override
            public void run() {
                Instrument5.this.isFilling = false;
                Instrument5.this.setAnimation("free");
                // Removing the drag listener stops later touches from toggling pause or music
                // after the fill has finished.
                clearListeners();
                setTouchable(Touchable.disabled);
                AudioManager.getInstance().pauseMusic("audio/music/fuel.mp3");
                ActionsUtil.resetEntity(Instrument5.this, 1f, new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d(TAG, "resetEntityWithFadeout ...");
                        // The start position is moved 120 units left after the first return, so
                        // the fade-out reset targets a point beside the original spot.
                        Instrument5.this.setFirstX(Instrument5.this.getFirstX() - 120);
                        ActionsUtil.resetEntityWithFadeout(Instrument5.this, new Runnable() {
                            @Override
                            public void run() {
                                // Only after the fade-out are all musics disposed, the view
                                // stepped forward and the nozzle removed from the stage.
                                AudioManager.getInstance().disposeAllMusics(true);
                                busMaintenanceView.nextStep();
                                remove();
                            }
                        });
                    }
                });
                // The gas counter slides horizontally to x 1580 over one second and then removes
                // itself.
                gasCounter.addAction(Actions.sequence(
                        Actions.moveTo(1580f, gasCounter.getY(), 1f, Interpolation.pow2Out),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                gasCounter.remove();
                            }
                        })
                ));
            }
        });
        // Switches state from snapping to filling. touchDown and touchUp keep their pause handling
        // because they accept either flag.
        isMoveToFilling = false;
        isFilling = true;
    }

    /**
     * Toggles the nozzle between "free" and looping "filling", records the flag for startFilling
     * and pauses or resumes the gas counter. Music is left to the caller.
     */
    public void pauseFilling(boolean pauseFilling) {
        if (pauseFilling) {
            setAnimation("free");
        } else {
            setAnimation("filling", true);
        }
        isPauseFilling = pauseFilling;
        busMaintenanceView.getToolbar().getGasCounter().setPause(pauseFilling);
    }

}
