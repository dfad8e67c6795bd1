/*
 * Dirt passes through two stages. In BeSprayed, once set working, it keeps working every frame
 * while its alpha fades toward 0.6. After maxSprayedSeconds it switches to the "clean" animation
 * at full alpha, stops working and enters BeCleaned. In BeCleaned, time counts only on frames
 * where it was marked working; past maxCleanedSeconds it is flagged cleaned, fades out and removes
 * itself. deltaState is shared by both stages and reset at each transition.
 */
package indi.alias.game.kidsbus.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * @Desc 污垢
 */
public class Dirt extends Mud {

    private boolean isWorking;
    private float maxSprayedSeconds = 3;
    /** 最大清洁时间. */
    private float maxCleanedSeconds = 1.5f;

    public enum DirtState {
        BeSprayed, BeCleaned
    }

    private float deltaState;
    private boolean isCleaned;
    private DirtState currentState;

    public Dirt() {
        setCurrentState(DirtState.BeSprayed);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!isWorking) return;
        deltaState += delta;
        Color color = getColor();
        // Alpha falls only while it is above 0.6. Starting from 1, BeSprayed loses 0.2 per second
        // and reaches the floor after 2 s of its 3 s. BeCleaned loses 0.4 per second and reaches
        // it after 1 s of 1.5 s.
        if (color.a > 0.6f) {
            float maxSeconds = currentState == DirtState.BeSprayed ? maxSprayedSeconds : maxCleanedSeconds;
            float alpha = 0.6f / maxSeconds * delta;
            color.a -= alpha;
        }

        if (currentState == DirtState.BeSprayed) {
            if (deltaState > maxSprayedSeconds) {
                deltaState = 0;
                setAnimation("clean");
                // Alpha is restored to 1, and working is cleared, so the cleaning stage waits for
                // a new setWorking(true) and fades again from full.
                getColor().a = 1f;
                setWorking(false);
                setCurrentState(DirtState.BeCleaned);
            }
        } else if (currentState == DirtState.BeCleaned) {
            if (deltaState > maxCleanedSeconds) {
                deltaState = 0;
                setWorking(false);
                setCleaned(true);
                addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        remove();
                    }
                })));
            }
            // Working is cleared on every BeCleaned frame, so cleaning progresses only while a
            // caller sets it working again each frame. Frames without that call add no time.
            isWorking = false;
        }
    }

    public boolean isCleaned() {
        return isCleaned;
    }

    public void setCleaned(boolean cleaned) {
        isCleaned = cleaned;
    }

    public boolean isWorking() {
        return isWorking;
    }

    public void setWorking(boolean working) {
        isWorking = working;
    }

    /** 是否可以被清洗了. */
    public boolean isCanBeCleaned() {
        return currentState == DirtState.BeCleaned;
    }

    public DirtState getCurrentState() {
        return currentState;
    }

    public void setCurrentState(DirtState currentState) {
        this.currentState = currentState;
    }
}
