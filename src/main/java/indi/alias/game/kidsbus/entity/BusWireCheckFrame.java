/*
 * Image that shows a frame texture from the cache manager and forwards scene2d position and
 * rotation change notifications to optional Runnable callbacks, so other code can follow the frame
 * as it moves or turns.
 */
package indi.alias.game.kidsbus.entity;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import indi.alias.game.kidsbus.CacheManager;

public class BusWireCheckFrame extends Image {
    private Runnable positionChangeListener;
    private Runnable rotationChangeListener;

    public BusWireCheckFrame() {
        super(CacheManager.getInstance().getTexture("images/bus_selection/frame_04.png"));
    }

    public void setPositionChangeListener(Runnable positionChangeListener) {
        this.positionChangeListener = positionChangeListener;
    }

    public void setRotationChangeListener(Runnable rotationChangeListener) {
        this.rotationChangeListener = rotationChangeListener;
    }

    @Override
    protected void positionChanged() {
        // scene2d calls this hook after the actor moves. With no listener set, nothing happens.
        if (positionChangeListener != null) {
            positionChangeListener.run();
        }
    }

    @Override
    protected void rotationChanged() {
        if (rotationChangeListener != null) {
            rotationChangeListener.run();
        }
    }
}
