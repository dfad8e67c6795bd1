/*
 * Skeleton entity that plays at half speed and whose animation can be frozen. act advances the
 * skeleton normally and skips the update only on frames where both counting and pause are set.
 */
package indi.alias.game.kidsbus.entity;

import df.util.engine.entity.SkeletonEntity;

public class GasCounter extends SkeletonEntity {

    private boolean counting;
    private boolean pause;

    public GasCounter() {
        super("gas_counter");
        setPlaySpeed(0.5f);
    }

    @Override
    public void act(float delta) {
        if (!counting) {
            super.act(delta);
        } else {
            if (!pause) {
                super.act(delta);
            }
        }
    }

    public boolean isCounting() {
        return counting;
    }

    public void setCounting(boolean counting) {
        this.counting = counting;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }
}
