/*
 * Spine bucket that catches a DroppableEntity on its mud bone. dropEntity snaps the entity to that
 * bone, plays drop_mud with the caller's callback, attaches the entity's skeleton to the mud slot
 * and detaches the entity from its previous parent. From then on act keeps the entity no larger
 * than the bone, places it on the bone and advances it each frame itself.
 */
package indi.alias.game.kidsbus.entity;

import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.SkeletonAttachment;

import df.util.Util;
import df.util.engine.entity.SkeletonEntity;
import df.util.type.LogUtil;

public class Bucket extends SkeletonEntity {
    private static final String TAG = Util.toTAG(Bucket.class);
    private Bone mudBone;
    private Slot mudSlot;

    private DroppableEntity droppableEntity;

    public Bucket() {
        this("bucket");
    }

    public Bucket(String name) {
       super(name);
       // Both lookups run once here, so the skeleton must contain a bone and a slot named mud.
       mudBone = findBone("mud");
       mudSlot = findSlot("mud");
    }

    public void dropEntity(DroppableEntity droppableEntity, Runnable finishRunnable) {
        this.droppableEntity = droppableEntity;
        //把掉落物的坐标设置到桶上mud骨骼的位置
        float worldX = mudBone.getWorldX();
        // World coordinates of the bone as of its last update are used for the initial snap; act
        // repeats this every frame.
        float worldY = mudBone.getWorldY();
        LogUtil.d(TAG, "droppableEntity position[", worldX, ",", worldY, "]");
        this.droppableEntity.setPosition(worldX, worldY);
        setAnimation("drop_mud", false, finishRunnable);
        //把mud attachment设置上去
        SkeletonAttachment attachment = new SkeletonAttachment("drop_mud");
        // Through the SkeletonAttachment, the entity's skeleton is drawn in the bucket's mud slot,
        // so it renders as part of the bucket.
        attachment.setSkeleton(droppableEntity.getSkeleton());
        mudSlot.setAttachment(attachment);
        //最后从原来的父节点中移除
        droppableEntity.remove();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (droppableEntity != null) {
            // Takes the smaller of the entity scale and the bone's world scale on each axis, so
            // the entity can shrink with the bone but never grow back; e.g. entity 1.0 and bone
            // 0.6 give 0.6, and a later bone scale of 0.8 keeps 0.6.
            float scaleX = droppableEntity.getScaleX() <= mudBone.getWorldScaleX() ?
                    droppableEntity.getScaleX() :
                    mudBone.getWorldScaleX();
            float scaleY = droppableEntity.getScaleY() <= mudBone.getWorldScaleY() ?
                    droppableEntity.getScaleY() :
                    mudBone.getWorldScaleY();
            droppableEntity.setScale(scaleX, scaleY);
            droppableEntity.setPosition(mudBone.getWorldX(), mudBone.getWorldY());
            // The entity was removed from its parent, so only this call keeps its actions and
            // animation running.
            droppableEntity.act(delta);
        }
    }

    public DroppableEntity getDroppableEntity() {
        return droppableEntity;
    }

    public void setDroppableEntity(DroppableEntity droppableEntity) {
        this.droppableEntity = droppableEntity;
    }

    public Slot getMudSlot() {
        return mudSlot;
    }
}
