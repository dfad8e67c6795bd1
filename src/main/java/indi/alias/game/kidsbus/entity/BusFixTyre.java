package indi.alias.game.kidsbus.entity;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.esotericsoftware.spine.Bone;

import df.util.engine.entity.SkeletonEntity;
import df.util.engine.entity.TouchHandler;

import indi.alias.game.kidsbus.AudioManager;
import indi.alias.game.kidsbus.model.GameData;
import indi.alias.game.kidsbus.view.BusFixTyreView;

public class BusFixTyre extends SkeletonEntity {

    private BusFixTyreView busFixTyreView;

    /**
     * Its rotation is copied each working frame onto the fixed bus's root bone, so the bus tilts
     * with the animation.
     */
    private Bone busBone;

    /**
     * True from toWork until setWorking(false).
     */
    private boolean isWorking;
    /**
     * Set from outside. While working, the skeleton advances only when this is true, so rise or
     * down pauses otherwise.
     */
    private boolean arrowDomkratWorking;
    /**
     * Factor on delta while working. For example, 2 plays the animation at twice speed.
     */
    private float multiDelta;

    private Bus fixBus;

    /**
     * Set by the completion callback of the current rise or down; cleared by each toWork and
     * writable from outside.
     */
    private boolean endWorking;

    public BusFixTyre(BusFixTyreView busFixTyreView) {
        super("bus_fix_02");

        this.busBone = findBone("position_bus");
        this.busFixTyreView = busFixTyreView;
    }

    /**
     * When not working, the skeleton advances normally. While working, nothing advances unless
     * arrowDomkratWorking is set. In that case a 0.016 s frame at multiDelta 2 advances 0.032 s,
     * and the bus root rotation is synced after the skeleton update.
     */
    @Override
    public void act(float delta) {
        if (isWorking) {
            if (arrowDomkratWorking) {
                super.act(delta * multiDelta);
                fixBus.getSkeleton().getRootBone().setRotation(busBone.getRotation());
            }
        } else {
            super.act(delta);
        }
    }

    public void toRise(Bus fixBus, float multiDelta) {
        toWork(fixBus, multiDelta, "rise");
    }

    public void toDown(Bus fixBus, float multiDelta) {
        toWork(fixBus, multiDelta, "down");
    }

    /**
     * Stores the bus and speed factor that act reads, clears endWorking, and plays the named
     * animation once; its completion callback sets endWorking.
     */
    private void toWork(Bus fixBus, float multiDelta, String animationName) {
        this.multiDelta = multiDelta;

        endWorking = false;

        this.fixBus = fixBus;
        setAnimation(animationName, false, new Runnable() {
            @Override
            public void run() {
                endWorking = true;
            }
        });
        isWorking = true;
    }

    /**
     * Places the new Domkrat by the position_domkrat_hint bone through setValueByBone.
     */
    public Domkrat generateDomkratHint() {
        return generateDomkrat("position_domkrat_hint");
    }

    /**
     * After a 0.3 s wait, moves the DomkratEnter to the world position of position_domkrat_adjust
     * over 0.5 s, then runs callback.
     */
    public void adjustDomkrat(DomkratEnter domkratEnter, final Runnable callback) {
        Bone bone = findBone("position_domkrat_adjust");
        float x = bone.getWorldX();
        float y = bone.getWorldY();
        domkratEnter.addAction(Actions.sequence(
                Actions.delay(0.3f),
                Actions.moveTo(x, y, 0.5f),
                Actions.run(callback)
        ));
    }

    private Domkrat generateDomkrat(String positionBoneName) {
        Domkrat domkrat = new Domkrat();
        setValueByBone(domkrat, positionBoneName);
        return domkrat;
    }

    /**
     * Skin comes from GameData's current bus, and placement comes from the position_bus bone.
     */
    public Bus generateBus() {
        Bus bus = new Bus();
        String skinName = GameData.getCurrentBus().getCurrentSkinName();
        bus.setSkin(skinName);
        setValueByBone(bus, "position_bus");
        return bus;
    }

    public void setArrowDomkratWorking(boolean working) {
        arrowDomkratWorking = working;
    }

    public boolean isWorking() {
        return isWorking;
    }

    /**
     * Only a change from true to false triggers follow-up. Ending rise arms wheel removal, and
     * ending down schedules the view's end after 1.5 s. The check runs before isWorking is
     * overwritten so the change can be seen.
     */
    public void setWorking(boolean working) {
        if (isWorking && !working) {
            if (isAnimation("rise")) {
                prepareToRemoveOldTyre();
            } else if (isAnimation("down")) {
                addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        busFixTyreView.end();
                    }
                })));
            }
        }
        isWorking = working;
    }

    /**
     * Arms a one-shot touch on the bus's touch_wheel_left slot and loops fix_tyre_2. The handler
     * removes itself first, so a second tap cannot spawn another wheel. It builds a broken Wheel
     * with the wheel_left bone's world position, scale and rotation, and adds it to the bus's
     * parent. The bus plays fix_tyre_3 while the wheel flies to x = -width and up by its own
     * height over 1.5 s; then addNewWheel reuses the same actor.
     */
    private void prepareToRemoveOldTyre() {
        fixBus.addSlotTouchListener("touch_wheel_left", new TouchHandler() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                fixBus.removeSlotTouchListener("touch_wheel_left");

                Bone wheelLeftBone = fixBus.findBone("wheel_left");
                float boneX = wheelLeftBone.getWorldX();
                float boneY = wheelLeftBone.getWorldY();
                float boneScaleX = wheelLeftBone.getWorldScaleX();
                float boneScaleY = wheelLeftBone.getWorldScaleY();
                float worldRotation = wheelLeftBone.localToWorldRotation(wheelLeftBone.getRotation());
                final Wheel leftWheel = new Wheel();
                leftWheel.setSkin("1");
                leftWheel.setAnimation("broken");
                leftWheel.setPosition(boneX, boneY);
                leftWheel.setScale(boneScaleX, boneScaleY);
                leftWheel.getSkeleton().getRootBone().setRotation(worldRotation);
                fixBus.getParent().addActor(leftWheel);

                leftWheel.addAction(Actions.parallel(Actions.sequence(Actions.moveTo(0 - leftWheel.getWidth(), leftWheel.getY() + leftWheel.getHeight(), 1.5f, Interpolation.pow2In), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        addNewWheel(leftWheel);
                    }
                })), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        fixBus.setAnimation("fix_tyre_3");
                    }
                })));

                return true;
            }
        });
        fixBus.setAnimation("fix_tyre_2", true);
    }

    /**
     * Turns the thrown-off wheel into the new one. After its normal animation ends, its rotation
     * is reset to 0, it waits 0.8 s, slides to x = its width over 0.8 s, records that spot as its
     * first position and becomes draggable.
     */
    private void addNewWheel(final Wheel wheel) {

        wheel.setAnimation("normal", false, new Runnable() {
            @Override
            public void run() {
                float duration = 0.8f;
                final float targetX = 0;
                wheel.getSkeleton().getRootBone().setRotation(0);
                wheel.addAction(Actions.sequence(Actions.delay(duration), Actions.moveTo(targetX + wheel.getWidth(), wheel.getY(), duration, Interpolation.pow2Out), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        wheel.setFirstPosition(wheel.getX(), wheel.getY());
                        wheel.addListener(new DragListener() {

                            // Pointer position at drag start in the wheel's local space. Each drag
                            // shifts the wheel by the pointer's offset from it, keeping the
                            // grabbed point under the pointer.
                            float startX;
                            float startY;

                            @Override
                            public void dragStart(InputEvent event, float x, float y, int pointer) {
                                super.dragStart(event, x, y, pointer);
                                startX = x;
                                startY = y;
                            }

                            @Override
                            public void drag(InputEvent event, float x, float y, int pointer) {
                                super.drag(event, x, y, pointer);
                                wheel.setPosition(wheel.getX() - startX + x, wheel.getY() - startY + y);
                                Rectangle fixExtraWheelDropRect = fixBus.getWorldBoundingBoxRect("touch_wheel_left");
                                // Once the wheel overlaps the bus's touch_wheel_left box, it is
                                // sent to the wheel_left bone over 1 s. setWorking(true) blocks a
                                // repeat and keeps dragStop from snapping it back. Calling
                                // dragStop and cancel ends the drag at once.
                                if (wheel.overlapBody(fixExtraWheelDropRect) && !wheel.isWorking()) {
                                    Bone bone = fixBus.findBone("wheel_left");
                                    float boneX = bone.getWorldX();
                                    float boneY = bone.getWorldY();
                                    wheel.addAction(Actions.sequence(Actions.moveTo(boneX, boneY, 1f, Interpolation.pow2Out), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            AudioManager.getInstance().playSound("audio/sound/canIn.mp3");
                                            busPrepareToDown(wheel);
                                        }
                                    })));

                                    wheel.setWorking(true);
                                    dragStop(event, x, y, pointer);
                                    cancel();
                                }
                            }

                            @Override
                            public void dragStop(InputEvent event, float x, float y, int pointer) {
                                super.dragStop(event, x, y, pointer);
                                // A release anywhere else returns the wheel to its first position
                                // in 0.2 s.
                                if (!wheel.isWorking()) {
                                    wheel.addAction(Actions.moveTo(wheel.getFirstX(), wheel.getFirstY(), 0.2f, Interpolation.pow2Out));
                                }
                            }
                        });
                    }
                })));
            }
        });
    }

    /**
     * After fix_tyre_4 completes, the separate wheel actor is removed and the view's
     * busPrepareToDown is called.
     */
    private void busPrepareToDown(final Wheel wheel) {
        fixBus.setAnimation("fix_tyre_4", false, new Runnable() {
            @Override
            public void run() {
                wheel.remove();
                busFixTyreView.busPrepareToDown();
            }
        });
    }

    public boolean isEndWorking() {
        return endWorking;
    }

    public void setEndWorking(boolean endWorking) {
        this.endWorking = endWorking;
    }

    /**
     * act reads this every frame, so changing it mid-animation changes the speed at once.
     */
    public void setMultiDelta(float multiDelta) {
        this.multiDelta = multiDelta;
    }

}
