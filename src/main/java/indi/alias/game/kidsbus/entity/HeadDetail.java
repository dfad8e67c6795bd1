/*
 * Droppable skeleton part that starts in the "normal" animation and tracks available, broken and
 * fixed flags. When built from another DroppableEntity, that entity is kept as the bad
 * counterpart, and each setDropped call is mirrored onto it. isPicked is read from the "silyet"
 * animation rather than from a flag.
 */
package indi.alias.game.kidsbus.entity;

public class HeadDetail extends DroppableEntity {

    private DroppableEntity badHeadDetail;
    private boolean isAvailable;
    private boolean isBroken;
    private boolean isFixed;

    public HeadDetail(String skeletonName) {
        super(skeletonName);
        setAnimation("normal");
    }

    public HeadDetail(DroppableEntity skeletonEntity) {
        super(skeletonEntity);
        setAnimation("normal");
        badHeadDetail = skeletonEntity;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public boolean isBroken() {
        return isBroken;
    }

    public boolean isPicked() {
        return isAnimation("silyet");
    }

    public boolean isFixed() {
        return isFixed;
    }

    public void setFixed(boolean fixed) {
        isFixed = fixed;
    }

    public void setBroken(boolean broken) {
        isBroken = broken;
    }

    @Override
    public void setDropped(boolean dropped) {
        super.setDropped(dropped);
        // The counterpart is null when the part was built from a skeleton name, so mirroring
        // applies only to the entity-based constructor.
        if (badHeadDetail != null) {
            badHeadDetail.setDropped(dropped);
        }
    }

    public void reset() {
        setAnimation("normal");
        setBroken(false);
        setFixed(false);
        // reset goes through setDropped, so the counterpart's dropped flag is cleared as well.
        setDropped(false);
        setAvailable(false);
    }
}
