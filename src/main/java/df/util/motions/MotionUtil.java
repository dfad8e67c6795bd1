package df.util.motions;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class MotionUtil {

    /**
     * 计算匀加速直线运动时长.
     * Vt^2 = v0^2 + 2as
     *
     * 抛物线运动时长(时长由指定坐标位置决定):
     * s = v0t + 1/2at^2
     *
     * @param v0x
     * @param v0y
     * @param vtx
     * @param vty
     * @param v0
     * @param a
     * @return
     */
    public static float toUniformAccelerationLinearMotionDuration(float v0x, float v0y, float vtx, float vty,
            float v0, float a) {
        // s is the straight-line distance between the two points; direction is ignored.
        Vector2 sv = new Vector2(v0x, v0y).sub(vtx, vty);
        float s = sv.len();

        float b = a * 0.5f;
        float b2 = b * 2;

        // 抛物线运动时长(时长由指定坐标位置决定):
        float t = v0 / b2;

        // This is the positive root of a/2 t^2 + v0 t - s = 0, written as sqrt((v0/a)^2 + 2s/a) -
        // v0/a. For example, s 100, v0 10 and a 320 give about 0.76 s. An a of 0 gives a
        // non-finite result.
        return (float)Math.sqrt(Math.pow(t, 2) + (s/b)) - t;
    }

    /**
     * 计算投射抛物, 当前物体飞行角度, 角度正切值 = 加数 / 被加数
     *
     * @see MathUtils#atan2(float, float)
     * @param vx
     *         x轴速度.
     * @param vy
     *         y轴速度.
     * @return
     * 角度.
     */
    public static float toProjectileMotionRotationDegree(float vx, float vy) {
        // atan2 gives degrees in (-180, 180], and subtracting 360 maps them to (-540, -180]. For
        // example, vx 1 and vy 1 give -315.
        return MathUtils.atan2(vy, vx) * MathUtils.radiansToDegrees - 360f;
    }

    public static void main(String[] args) {
        // Prints the case with start speed 10 next to the start-from-rest value sqrt(2s/a), which
        // is about 0.79 s.
        float t = MotionUtil.toUniformAccelerationLinearMotionDuration(0, 0, 100, 0, 10, 320);
        System.out.println("duration = " + t);

        double sq = Math.sqrt(100 / (320 * 0.5));
        System.out.println("sqrt = " + sq);
    }

    /**
     * 线性动作, 移动矢量距离.
     * s = v0 * t + 1/2 * a * t^2
     * @param acceleration
     *         加速度.
     * @param startSpeed
     *         初始速度.
     * @param t
     *         运动时长, 秒.
     * @return
     * 距离.
     */
    public static float toUniformAccelerationLinearMotionDeltaDistance(float acceleration,
            float startSpeed,
            float t) {
        // For example, a 10, v0 5 and t 2 give 30.
        return startSpeed * t + 0.5f * acceleration * t * t;
    }

    public static float toLinearMotionDeltaDistance(float speed, float t) {
        return speed * t;
    }

    /**
     * dir is expected to be 1 or -1.
     */
    public static float toLinearMotionDeltaDistance(float speed, float t, int dir) {
        return speed * t * dir;
    }

    /**
     * 计算标准匀加速直线运动初始速度.
     * v = s / t - 1/2 * a * t
     *
     * @param s
     *         距离变化量.
     * @param acceleration
     *         加速度.
     * @param t
     *         时长.
     * @return
     * 起始速度.
     */
    public static float toUniformAccelerationLinearMotionStartSpeed(float s, float acceleration,
            float t) {
        // Non-positive durations return 0 instead of dividing by zero.
        if (t <= 0) {
            return 0;
        }
        // For example, s 100, a 10 and t 2 give 40; check: 40*2 + 10*4/2 = 100.
        return (s - acceleration * 0.5f * t * t) / t;
    }

    /**
     * 计算变速直线运动, 匀减速度.
     * a = v0^2 / 2s
     * @param s
     *         总距离.
     * @param v0
     *         起始速度
     * @return
     * 减速加速度.
     */
    public static float toUniformDecelerationLinearMotionAcceleration(float s, float v0) {
        // For example, v0 20 and s 100 give 2. An s of 0 is not guarded.
        return v0 * v0 / (2 * s);
    }

    public static float toUniformDecelerationLinearMotionStartSpeed(float s, float acceleration,
            float t) {
        if (t <= 0) {
            return 0;
        }
        // For example, s 100, a 10 and t 2 give 60; check: 60*2 - 10*4/2 = 100.
        return (s + acceleration * 0.5f * t * t) / t;
    }

    /**
     *
     * s = v0t - 1/2 * a * t * t
     * @param acceleration
     *         加速度.(减速)
     * @param startSpeed
     *         初始速度
     * @param t
     *         时长, 秒.
     * @return
     * 距离变化量.
     */
    public static float toUniformDecelerationLinearMotionDeltaDistance(float acceleration,
            float startSpeed,
            float t) {
        // Not clamped at t = v0/a, so later times give shrinking distances.
        return startSpeed * t - 0.5f * acceleration * t * t;
    }

    /**
     * 获取滑行时长.
     * t = v0 / a
     * @param acceleration
     *         减速加速度.
     * @param startSpeed
     *         初速度.
     * @return
     * 滑行时长.
     */
    public static float toUniformDecelerationLinearMotionDuration(float acceleration,
            float startSpeed) {
        // For example, a 2 and v0 20 give 10 s.
        return startSpeed / acceleration;
    }
}
