/*
 * Mud piece that shrinks each frame while it is marked working and not yet cleaned. After
 * maxCleanedSeconds of working time it fades out over 0.1 s and removes itself from its parent.
 */
package indi.alias.game.kidsbus.entity;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class Cobweb extends Mud {

    private boolean isCleaned;
    private boolean isWorking;
    private float maxCleanedSeconds = 3;
    private float deltaState;

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!isWorking) return;
        if (isCleaned) return;
        deltaState += delta;
        // The 0.6 scale loss is spread over maxCleanedSeconds. With 3 s and a 1/60 s frame, scale
        // drops about 0.0033 per frame, so a cobweb starting at scale 1 ends near 0.4.
        float scale = 0.6f / maxCleanedSeconds * delta;
        setScale(getScaleX() - scale, getScaleY() - scale);
        // Setting cleaned and clearing working makes the early returns skip later frames, so the
        // fade-and-remove action is queued only once.
        if (deltaState >= maxCleanedSeconds) {
            deltaState = 0;
            isWorking = false;
            isCleaned = true;
            addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    remove();
                }
            })));
        }
    }

    public boolean isWorking() {
        return isWorking;
    }

    public void setWorking(boolean working) {
        isWorking = working;
    }

    public boolean isCleaned() {
        return isCleaned;
    }

    public void setCleaned(boolean cleaned) {
        isCleaned = cleaned;
    }
}
