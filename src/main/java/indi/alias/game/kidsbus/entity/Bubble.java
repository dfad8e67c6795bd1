/*
 * Spine bubble that can carry a Drib. washOut marks the bubble as washed out, freezes its
 * animation by setting play speed to zero, and fades and shrinks it before removing it. The
 * attached Drib is returned to the caller at once, without waiting for the animation. isAdded is a
 * flag that callers set and read.
 */
package indi.alias.game.kidsbus.entity;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import df.util.engine.entity.SkeletonEntity;

public class Bubble extends SkeletonEntity {
    /**
     * 是否被洗出
     */
    private boolean isOut;
    private boolean isAdded;
    private Drib drib;

    public Bubble() {
        super("bubble");
    }

    public Drib getDrib() {
        return drib;
    }

    public void setDrib(Drib drib) {
        this.drib = drib;
    }

    public Drib washOut() {
        isOut = true;
        setPlaySpeed(0);
        // The fade lasts 0.5 s and the scale 0.7 s; parallel waits for the longer one, so the
        // bubble is removed after 0.7 s.
        addAction(
                Actions.sequence(
                        Actions.parallel(Actions.fadeOut(.5f), Actions.scaleTo(0, 0, .7f))
                        , Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                remove();
                            }
                        })
                )
        );
        return drib;
    }

    public boolean isOut() {
        return isOut;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }
}
