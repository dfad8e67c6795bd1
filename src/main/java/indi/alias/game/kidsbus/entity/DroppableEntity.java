/*
 * Skeleton entity that stores the dropped flag for the Droppable contract. It can be built from a
 * skeleton name or from an existing skeleton entity, each passed straight to the superclass.
 */
package indi.alias.game.kidsbus.entity;

import df.util.engine.entity.SkeletonEntity;

public class DroppableEntity extends SkeletonEntity implements Droppable {

    private boolean isDropped;

    public DroppableEntity(String skeletonName) {
        super(skeletonName);
    }

    public DroppableEntity(SkeletonEntity skeletonEntity) {
        super(skeletonEntity);
    }

    @Override
    public boolean isDropped() {
        return isDropped;
    }

    @Override
    public void setDropped(boolean dropped) {
        isDropped = dropped;
    }
}
