/*
 * Full-screen gas station scene that hosts a bus, wearing the current bus skin, as an attachment
 * and drives both through skeleton events and a touch on the pistol slot. Touching the pistol
 * plays "prepare", then "filling", then after 0.5 s shows the top banner and switches to the map
 * stage. Station animation events reshape the bus play speed, and act applies the resulting
 * per-frame change. enter restarts the bus at half speed and plays "enter" followed by a looping
 * "hint".
 */
package indi.alias.game.kidsbus.entity;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import df.util.engine.entity.SkeletonEntity;
import df.util.engine.entity.TouchHandler;

import indi.alias.game.kidsbus.Define;
import indi.alias.game.kidsbus.MainApplication;
import indi.alias.game.kidsbus.MainStage;
import indi.alias.game.kidsbus.model.GameData;

/**
 * @Desc 加油站
 */
public class GasStation extends SkeletonEntity {

    private float busPlaySpeedDelta;
    private boolean busSlowToStop;
    private Bus bus;
    private boolean busReverse;
    private boolean busReverseSlowToStop;
    private float maxMoveSeconds = 0.4f;
    private float maxReverseSeconds = 1.3f;
    private float maxReversePlaySpeed = 0.2f;

    public GasStation() {
        super("gas_station");
        setSize(Define.BASE_WIDTH, Define.BASE_HEIGHT);
        setPlaySpeed(0.5f);
        bus = new Bus();
        bus.setSkin(GameData.getCurrentBus().getCurrentSkinName());
        bus.setAnimation("enter_filling_gas", true);
        bus.setPlaySpeed(0.5f);
        addSkeletonAttachment(bus, "bus");

        addSlotTouchListener("touch_pistol", new TouchHandler() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Touches during prepare, filling or enter are consumed without restarting the
                // sequence, so repeated taps do not stack callbacks.
                if (isAnimation("prepare") //
                    || isAnimation("filling") //
                    || isAnimation("enter")) {
                    return true;
                }
                setAnimation("prepare", false, new Runnable() {
                    @Override
                    public void run() {
                        setAnimation("filling", false, new Runnable() {
                            @Override
                            public void run() {
                                addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        MainApplication.mHandler.setBannerTop(true);
                                        MainApplication.getInstance().changeView(MainStage.StageViewType.MapStage);
                                    }
                                })));
                            }
                        });
                    }
                });
                return false;
            }
        });

        addEventListener("event_slow_to_stop", new Runnable() {
            @Override
            public void run() {
                busSlowToStop = true;
                // The deceleration rate is (1 − current speed) / maxMoveSeconds. With the bus at
                // 0.5 and 0.4 s, the rate is 1.25 per second, so act brings the speed from 0.5 to
                // 0 in 0.4 s and keeps lowering it until another event changes the flags.
                busPlaySpeedDelta = (1f - bus.getPlaySpeed()) / maxMoveSeconds;
            }
        });

        addEventListener("event_reverse", new Runnable() {
            @Override
            public void run() {
                // The reverse ramp is 0.2 / 1.3, about 0.154 per second, starting from speed 0, so
                // it takes about 1.3 s to reach −0.2. It only has an effect in act while
                // busSlowToStop is also set.
                busPlaySpeedDelta = maxReversePlaySpeed / maxReverseSeconds;
                bus.setPlaySpeed(0);
                busReverse = true;
            }
        });



        addEventListener("event_stop", new Runnable() {
            @Override
            public void run() {
                // Clearing all three flags stops act from changing the speed, and the bus is held
                // at 0.
                busSlowToStop = false;
                busReverse = false;
                busReverseSlowToStop = false;
                bus.setPlaySpeed(0);
            }
        });
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Speed changes happen only while busSlowToStop is set. In reverse mode the speed first
        // falls to −maxReversePlaySpeed; then busReverseSlowToStop switches it to rising at the
        // same rate until event_stop arrives.
        if (busSlowToStop) {
            float playSpeed = bus.getPlaySpeed();
            if (busReverse) {
                if (busReverseSlowToStop) {
                    playSpeed += busPlaySpeedDelta * delta;
                } else {
                    playSpeed -= busPlaySpeedDelta * delta;
                    if (playSpeed <= -maxReversePlaySpeed) {
                        busReverseSlowToStop = true;
                    }
                }
            } else {
                playSpeed -= busPlaySpeedDelta * delta;
            }
            bus.setPlaySpeed(playSpeed);
        }
    }

    public void enter() {
        // The bus is set back to half speed so it moves again even if an earlier event_stop left
        // it at 0.
        bus.setPlaySpeed(0.5f);
        setAnimation("enter", false, new Runnable() {
            @Override
            public void run() {
                setAnimation("hint", true);
            }
        });
    }
}
