/*
 * Spine bus whose skins are named by number; it can ramp its animation play speed over time and
 * step between skins. slowToStop and slowToRun set a per-second speed change and a duration, and
 * act adds that change each frame until the duration has passed. The skin methods parse the
 * current skin name as an integer and step within 1 to skins.size - 1. generateWheels creates two
 * pump wheels placed from the left and right wheel bones.
 */
package indi.alias.game.kidsbus.entity;

import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skin;

import df.util.engine.entity.SkeletonEntity;
import df.util.type.LogUtil;
import df.util.type.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class Bus extends SkeletonEntity {
    private boolean isChangePlaySpeed;
    private float playSpeedDelta;
    private float stateSeconds;
    private float changeDurationSeconds;

    public Bus() {
        super("bus");
        setSkin("1");
    }

    public Bus(SkeletonEntity copySkeletonEntity) {
        super(copySkeletonEntity);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Each frame adds playSpeedDelta * delta, so over the whole duration the total change
        // approaches playSpeedDelta * duration.
        if (isChangePlaySpeed) {
            stateSeconds += delta;
            // When the elapsed time reaches the duration, the ramp ends and the flag and timer are
            // reset for the next call.
            if (stateSeconds >= changeDurationSeconds) {
                isChangePlaySpeed = false;
                stateSeconds = 0;
                return;
            }
            setPlaySpeed(getPlaySpeed() + playSpeedDelta * delta);
        }
    }

    /**
     * 慢速停车
     *
     * @param changeDurationSeconds 变化的时间
     */
    public void slowToStop(float changeDurationSeconds) {
        this.changeDurationSeconds = changeDurationSeconds;
        isChangePlaySpeed = true;
        // The rate is chosen so speed reaches about zero at the end, e.g. speed 2 over 0.5 s gives
        // -4 per second.
        playSpeedDelta = -getPlaySpeed() / changeDurationSeconds;
        stateSeconds = 0;
    }

    /**
     * 慢速跑
     *
     * @param changeDurationSeconds 变化的时间
     */
    public void slowToRun(float changeDurationSeconds) {
        setPlaySpeed(0);
        this.changeDurationSeconds = changeDurationSeconds;
        isChangePlaySpeed = true;
        // The speed ramps from 0 toward 1, e.g. over 2 s it rises by 0.5 per second.
        playSpeedDelta = 1 / changeDurationSeconds;
        stateSeconds = 0;
    }

    public void nextSkin() {
        String skinName = getCurrentSkinName();
        Array<Skin> skins = skeletonData.getSkins();
        int skinNameNum = NumberUtil.toInt(skinName);
        LogUtil.d(TAG, "current skin name:", skinNameNum);
        // The skin number can only rise while below skins.size - 1; e.g. with 5 skins it stops at
        // 4.
        if (skinNameNum < skins.size - 1) {
            skinNameNum += 1;
            skeleton.setSkin(String.valueOf(skinNameNum));
        }
    }

    /**
     * Uses the same test as nextSkin, so it tells whether nextSkin would change the skin.
     */
    public boolean hasNextSkin() {
        String skinName = getCurrentSkinName();
        Array<Skin> skins = skeletonData.getSkins();
        int skinNameNum = NumberUtil.toInt(skinName);
        LogUtil.d(TAG, "current skin name:", skinNameNum);
        if (skinNameNum < skins.size - 1) {
            return true;
        }
        return false;
    }

    public void previousSkin() {
        String skinName = getCurrentSkinName();
        int skinNameNum = NumberUtil.toInt(skinName);
        // Skin 1 is the lowest number; at 1 or below the skin stays unchanged.
        if (skinNameNum > 1) {
            skinNameNum--;
            skeleton.setSkin(String.valueOf(skinNameNum));
        }
    }

    public boolean hasPreviousSkin() {
        String skinName = getCurrentSkinName();
        int skinNameNum = NumberUtil.toInt(skinName);
        if (skinNameNum > 1) {
            return true;
        }
        return false;
    }

    public List<WheelForPump> generateWheels() {
        List<WheelForPump> list = new ArrayList<WheelForPump>();
        list.add(generateWheel("wheel_left"));
        list.add(generateWheel("wheel_right"));
        return list;
    }

    private WheelForPump generateWheel(String boneName) {
        Bone bone = findBone(boneName);
        WheelForPump wheelForPump = new WheelForPump();
        // The wheel is placed from the bone, given skin 9, and named after the bone, so callers
        // can tell the left wheel from the right one by name.
        setValueByBone(wheelForPump, bone);
        wheelForPump.setSkin("9");
        wheelForPump.setName(boneName);
        return wheelForPump;
    }
}
