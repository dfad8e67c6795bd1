package indi.alias.game.kidsbus.entity;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.esotericsoftware.spine.Bone;

import df.util.Util;
import df.util.engine.entity.SkeletonEntity;

import indi.alias.game.kidsbus.AudioManager;

public class ArrowDomkrat extends SkeletonEntity {
    public static final String TAG = Util.toTAG(ArrowDomkrat.class);

    private BusFixTyre busFixTyre;
    private DomkratEnter domkratEnter;
    private float deltaDegree;

    public ArrowDomkrat() {
        super("arrow_domkrat");
        // The pivot is captured once at construction, so every later drag angle is measured around
        // this fixed point.
        final Vector2 center = getBody().getCenter(new Vector2());
        addListener(new InputListener() {
            private float lastDegree;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Zero means no previous sample, so the first drag after a press gives a delta of
                // 0 instead of a jump from a stale angle.
                lastDegree = 0;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                lastDegree = 0;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                AudioManager.getInstance().playMusic("audio/music/bridgeDown.mp3", false);
                // Passing (dx, dy) to atan2 measures the angle from the vertical axis; the result
                // is turned into degrees and negated, e.g. a point straight right of the centre
                // gives atan2(1, 0) = 90°, so -90.
                float degree = -(float) ((MathUtils.atan2(x - center.x, y - center.y)) * 180 / Math.PI);
                // A measured angle of exactly 0 is also treated as a first sample and gives no
                // delta.
                if (lastDegree == 0) lastDegree = degree;
                deltaDegree = degree - lastDegree;
                lastDegree = degree;
            }
        });
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Any nonzero delta left by the last drag counts as active turning for this frame.
        if (Math.abs(deltaDegree) > 0) {
            if (busFixTyre != null && domkratEnter != null) {
                busFixTyre.setArrowDomkratWorking(true);
                domkratEnter.setArrowDomkratWorking(true);
                // If either part has stopped working, the delta is dropped without rotating the
                // arrow.
                if (!busFixTyre.isWorking() || !domkratEnter.isWorking()) {
                    deltaDegree = 0;
                    return;
                }
                if (!busFixTyre.isEndWorking() && !domkratEnter.isEndWorking()) {
                    Bone rootBone = skeleton.getRootBone();
                    rootBone.setRotation(rootBone.getRotation() + deltaDegree);
                }
                // Once both parts have finished, both are stopped and the arrow is hidden, so it
                // takes no further drags.
                if (busFixTyre.isEndWorking() && domkratEnter.isEndWorking()) {
                    busFixTyre.setWorking(false);
                    domkratEnter.setWorking(false);
                    setVisible(false);
                }
            }
            // Cleared every frame so each drag delta is applied once; holding the finger still
            // adds no more rotation.
            deltaDegree = 0;
        } else {
            // With no drag this frame, both parts are told the arrow is idle.
            if (busFixTyre != null && domkratEnter != null) {
                busFixTyre.setArrowDomkratWorking(false);
                domkratEnter.setArrowDomkratWorking(false);
            }
        }
    }

    /**
     * 上升，轮子和千斤顶一起上升
     */
    public void toRise(BusFixTyre busFixTyre, Bus bus, DomkratEnter domkratEnter) {
        // Both parts get the same 0.25 value, so the wheel and the jack move in step.
        busFixTyre.toRise(bus, .25f);
        domkratEnter.toRise(.25f);
        this.busFixTyre = busFixTyre;
        this.domkratEnter = domkratEnter;
    }

    /**
     * 下降，轮子和千斤顶一起下降
     */
    public void toDown(BusFixTyre busFixTyre, Bus bus, DomkratEnter domkratEnter) {
        busFixTyre.toDown(bus, .25f);
        domkratEnter.toDown( .25f);
        this.busFixTyre = busFixTyre;
        this.domkratEnter = domkratEnter;
    }

    /**
     * True only between a drag sample and the next act, because act resets deltaDegree to zero.
     */
    public boolean isWorking() {
        return Math.abs(deltaDegree) > 0;
    }

    public float getDeltaDegree() {
        return deltaDegree;
    }
}
