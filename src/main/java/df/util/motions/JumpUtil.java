package df.util.motions;

/**
 * Only toFallDuration takes |g|. The others expect g > 0, and otherwise return NaN, infinity or a
 * negative value instead of throwing.
 */
public class JumpUtil {

    /**
     * 竖直方向起跳速度
     * v = sqrt(g * h * 2)
     * @param g
     *         z竖直方向上的重力加速度.(e.g. g = 10 m/s)
     * @param h
     *         垂直高度. (所有距离单位都是:厘米)
     * @return v = sqrt(g * h * 2)
     */
    public static float toStartSpeedY(float g, float h) {
        // For example, g 10 and h 5 give 10.
        return (float)Math.sqrt(g * 2 * h);
    }

    /**
     * 计算下坠时间
     * t = sqrt(h * 2 / g)
     * @param g
     *         z竖直方向上的重力加速度.(e.g. g = 10 m/s)
     * @param h
     *         下坠深度.
     * @return 下坠时间, 秒
     */
    public static float toFallDuration(float g, float h) {
        // For example, g 10 and h 5 give 1 s.
        return (float) Math.sqrt(h * 2 / Math.abs(g));
    }

    /**
     * 水平方向矢量距离.
     * @param vx
     *         V0水平方向速度.
     * @param t
     *        至顶点时间 , 秒.
     * @return x = vx * t
     */
    public static float toDeltaDistanceX(float vx, float t) {
        return vx * t;
    }

    /**
     * 垂直方向矢量距离.
     * @param g
     *         z竖直方向上的重力加速度.(e.g. g = 10 m/s)
     * @param vy
     *         V0初速度竖直方向速度
     * @param t
     *        至顶点时间 , 秒.
     * @return y = vy * t - 1/2 * g * t * t
     */
    public static float toDeltaDistanceY(float g, float vy, float t) {
        return vy * t - g * 0.5f * t * t;
    }

    /**
     * 下落垂直距离
     * h = 1/2 * g * t * t
     * @param g
     *         z竖直方向上的重力加速度.(e.g. g = 10 m/s)
     * @param t
     *         起跳高度出至落回初始跳点时间, 秒.
     * @return
     */
    public static float toFallDistanceY(float g, float t) {
        return g * t * t * 0.5f;
    }

    /**
     * 起跳至顶点时Y轴位移距离.
     * f = (vy * vy) / (2 * g)
     * @param g
     *         z竖直方向上的重力加速度.(e.g. g = 10 m/s)
     * @param vy
     *         V0初速度竖直方向速度
     * @return
     */
    public static float toRiseDistanceY(float g, float vy) {
        // For example, g 10 and vy 10 give 5, matching toStartSpeedY(10, 5).
        return (vy * vy) / (2 * g);
    }

    /**
     * y方向 , 坠落顶点时间
     * t = vy / g
     * @param g
     *         z竖直方向上的重力加速度.(e.g. g = 10 m/s)
     * @param vy
     *         V0初速度竖直方向速度
     * @return
     */
    public static float toRiseDuration(float g, float vy) {
        // For example, g 10 and vy 10 give 1 s.
        return vy / g;
    }

    /**
     * x方向 , 起跳初始水平方向速度.
     * vx = l / t
     * @param l
     *         水平方向位移距离.
     * @param t
     *         至顶点时间 , 秒.
     * @return vx = l / t
     */
    public static float toStartSpeedX(float l, float t) {
        // A t of 0 yields infinity or NaN, not an exception.
        return l/t;
    }
}
