/*
 * Instrument on the "instrument_1" skeleton that carries at most one DroppableEntity. Picking
 * stores the entity and plays "pick". Each position change of the hand moves the carried entity to
 * the hand's coordinates. Dropping clears the entity, sets isDropping and returns to "free".
 * isDropping stays true until a caller resets it; the bucket-drop callback in Instrument1 does
 * this.
 */
package indi.alias.game.kidsbus.entity;

import df.util.engine.entity.SkeletonEntity;

import indi.alias.game.kidsbus.view.BusMaintenanceView;

public class Hand extends Instrument {
    private DroppableEntity droppableEntity;
    private boolean isPicking;
    private boolean isDropping;

    public Hand() {
        super("instrument_1");
    }

    public Hand(BusMaintenanceView busMaintenanceView) {
        super(busMaintenanceView, "instrument_1");
    }

    public void pickEntity(DroppableEntity entity) {
        setAnimation("pick");
        this.droppableEntity = entity;
        isPicking = true;
    }

    public SkeletonEntity getDroppableEntity() {
        return droppableEntity;
    }

    public void dropEntity(Bucket bucket, Runnable runnable) {
        // The bucket receives the entity before the reference is cleared, and the runnable is
        // passed on unchanged.
        bucket.dropEntity(droppableEntity, runnable);
        this.droppableEntity = null;
        isPicking = false;
        isDropping = true;
        setAnimation("free");
    }

    /**
     * Releases the carried entity without a bucket. Once the reference is null, the entity no
     * longer follows the hand.
     */
    public void dropEntity() {
        this.droppableEntity = null;
        isPicking = false;
        isDropping = true;
        setAnimation("free");
    }

    public boolean isPicking() {
        return isPicking;
    }

    public void setPicking(boolean picking) {
        isPicking = picking;
    }

    @Override
    protected void positionChanged() {
        // The superclass hook runs first, then the carried entity is given the same x and y.
        super.positionChanged();
        if (droppableEntity != null) {
            droppableEntity.setPosition(getX(), getY());
        }
    }

    public boolean isDropping() {
        return isDropping;
    }

    public void setDropping(boolean dropping) {
        this.isDropping = dropping;
    }
}
