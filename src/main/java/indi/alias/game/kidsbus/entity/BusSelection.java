/*
 * Builds the selection scene's props from bones of the bus_selection skeleton: mud patches,
 * bubbles, a bucket and a bus. Numbered bones position_mud_N and position_bubble_N are collected
 * from 1 upward until the first missing number. Mud, bubble and bucket positions add this entity's
 * x and y to the bone's world position, while the bus is placed through setValueByBone. Drop and
 * sleeve positions are read once in the constructor and stay at zero if their bones are missing.
 */
package indi.alias.game.kidsbus.entity;

import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;

import df.util.engine.entity.SkeletonEntity;
import df.util.type.RandomUtil;
import df.util.type.StringUtil;

import indi.alias.game.kidsbus.Define;

import java.util.ArrayList;
import java.util.List;

public class BusSelection extends SkeletonEntity {

    /**
     * Set only in the constructor, so later moves of this entity do not change it.
     */
    private Vector2 dropPosition;
    private Vector2 sleevePosition;

    public BusSelection() {
        super("bus_selection");

        setSize(Define.BASE_WIDTH, Define.BASE_HEIGHT);

        dropPosition = new Vector2();
        Bone dropBone = findBone("position_drop");
        if (dropBone != null) {
            dropPosition.set(dropBone.getWorldX(), dropBone.getWorldY());
        }

        sleevePosition = new Vector2();
        Bone sleeveBone = findBone("position_sleeve");
        if (sleeveBone != null) {
            sleevePosition.set(sleeveBone.getWorldX(), sleeveBone.getWorldY());
        }

    }

    /**
     * Collection stops at the first gap, so bones 1, 2 and 4 yield only two positions.
     */
    public List<Mud> generateMudList() {
        List<Bone> boneList = new ArrayList<Bone>();

        // 先找点
        int index = 0;
        for (;;) {
            index++;
            String boneName = "position_mud_" + index;
            Bone bone = findBone(boneName);
            if (bone != null) {
                boneList.add(bone);
            } else {
                break;
            }
        }

        int size = boneList.size();

        List<Mud> mudList = new ArrayList<>();

        int tookCount = 0;
        // With six positions, indexes are drawn from 0..5, 0..4, 0..3 and 0..2, and the drawn
        // bones get skins "1" to "4" in draw order. With four or fewer, skins run from "1" in bone
        // order, and no bones give an empty list.
        if (size > 4) {
            // 超过四个随机抽4个
            final int maxTookCount = 4;
            int endIndex = size - 1;
            while (tookCount < maxTookCount) {
                int randomIndex = RandomUtil.toRandomInt(0, endIndex);
                Bone bone = boneList.get(randomIndex);
                String skinName = StringUtil.valueOf(++tookCount);
                addMud(mudList, bone, skinName);
                boneList.remove(randomIndex);
                // Recomputed after each removal so the next random index stays inside the shrunk
                // list.
                endIndex = boneList.size() - 1;
            }

        } else {
            // 直接全加到list里面
            for (Bone bone : boneList) {
                String skinName = StringUtil.valueOf(++tookCount);
                addMud(mudList, bone, skinName);
            }
        }

        return mudList;
    }

    public List<Bubble> generateBubbleList() {

        List<Bone> boneList = new ArrayList<Bone>();

        // 先找点
        int index = 0;
        for (;;) {
            index++;
            String boneName = "position_bubble_" + index;
            Bone bone = findBone(boneName);
            if (bone != null) {
                boneList.add(bone);
            } else {
                break;
            }
        }

        List<Bubble> result = new ArrayList<>();
        for (Bone bone : boneList) {
            Bubble bubble = new Bubble();
            bubble.setPosition(bone.getWorldX() + getX(), bone.getWorldY() + getY());
            result.add(bubble);
        }

        // 随机选择 drip 的气泡
        final int dribCount = 3;
        int bubbleCount = result.size();
        // Each bubble selected here gets a Drib at its own position. With five bubbles, the three
        // distinct picks come from 0..4, 0..3 and 0..2.
        if (bubbleCount <= dribCount) {
            for (Bubble bubble : result) {
                Drib drib = new Drib();
                drib.setPosition(bubble.getX(), bubble.getY());
                bubble.setDrib(drib);
            }
        } else {
            int selectedCount = 0;

            List<Bubble> productList = new ArrayList<>();
            productList.addAll(result);

            while (selectedCount < dribCount) {
                int randomIndex = RandomUtil.toRandomInt(0, productList.size() - 1);
                Bubble bubble = productList.get(randomIndex);
                Drib drib = new Drib();
                drib.setPosition(bubble.getX(), bubble.getY());
                bubble.setDrib(drib);
                productList.remove(randomIndex);

                selectedCount++;
            }
        }

        return result;
    }

    private void addMud(List<Mud> mudList, Bone bone, String skinName) {
        Mud mud = new Mud();
        mud.setSkin(skinName);
        mud.setPosition(bone.getWorldX() + getX(), bone.getWorldY() + getY());
        mudList.add(mud);
    }

    /**
     * Unlike mud, the bucket also takes the bone's world scale.
     */
    public Bucket generateBucket() {
        Bucket bucket = new Bucket();
        Bone bone = findBone("position_bucket");
        bucket.setPosition(bone.getWorldX() + getX(), bone.getWorldY() + getY());
        bucket.setScale(bone.getWorldScaleX(), bone.getWorldScaleY());
        return bucket;
    }

    public Bus generateBus() {
        Bus bus = new Bus();
        setValueByBone(bus , "position_bus");
        // The placed position becomes the bus's first position.
        bus.setFirstPosition(bus.getX(), bus.getY());
        return bus;
    }

    public Vector2 getDropPosition() {
        return dropPosition;
    }

    public Vector2 getSleevePosition() {
        return sleevePosition;
    }
}
