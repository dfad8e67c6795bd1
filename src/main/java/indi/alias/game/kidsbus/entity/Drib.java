/*
 * Drop entity that loops a "flicker" animation and is wiped by accumulated cleaning time. On each
 * frame where isBeingCleaned was set, it adds the frame time and fades alpha toward 0.6. After
 * maxCleanedSeconds it is marked wiped, fades out over 0.3 s and removes itself.
 */
package indi.alias.game.kidsbus.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import df.util.engine.entity.SkeletonEntity;

/**
 * @Desc 滴
 */
public class Drib extends SkeletonEntity {
    private boolean isWiped;
    private float maxCleanedSeconds = 1.5f;
    private float stateSeconds;
    private boolean isBeingCleaned;

    public Drib() {
        super("drib");
        setAnimation("flicker", true);
    }

    public boolean isBeingCleaned() {
        return isBeingCleaned;
    }

    public void setBeingCleaned(boolean beingCleaned) {
        isBeingCleaned = beingCleaned;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (isWiped) return;
        if (!isBeingCleaned) return;
        stateSeconds += delta;
        Color color = getColor();
        if (color.a > 0.6f) {
            // Alpha drops at 1/1.5, about 0.67 per second, so from 1 it reaches the 0.6 floor
            // after about 0.6 s of cleaning.
            float alpha = 1 / maxCleanedSeconds * delta;
            color.a -= alpha;
        }
        // Once isWiped is set, the early return stops later ticks, so the fade is queued once.
        if (stateSeconds >= maxCleanedSeconds) {
            isWiped = true;
            addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    remove();
                }
            })));
        }
        // The flag is cleared every frame, so cleaning counts only while a caller sets it again
        // each frame.
        isBeingCleaned = false;
    }

    public boolean isWiped() {
        return isWiped;
    }

    public void setWiped(boolean wiped) {
        isWiped = wiped;
    }
}
