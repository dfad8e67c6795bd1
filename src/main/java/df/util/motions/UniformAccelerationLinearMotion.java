/*
 * Moves a point under constant acceleration along X (mode 0), along Y (mode 1), or in a straight
 * line toward a target (mode 2). Every step recomputes the position in closed form from the start
 * point and the accumulated time, using s = v0*t + 0.5*a*t*t multiplied by `moveDir`. The delta is
 * the difference from the previous position. Only mode 2 has a precomputed duration: it clamps
 * time to that duration and ends the motion there.
 */
package df.util.motions;

import com.badlogic.gdx.math.Vector2;

/**
 * 匀加速运动
 *
 */
public class UniformAccelerationLinearMotion extends BaseVariableMotion {
    public static final String TAG = UniformAccelerationLinearMotion.class.getName();

    /** 加速度 */
    private float acceleration;
    /** 加速或减速方向(1 || -1) */
    private int moveDir;
    /** 开始速度 */
    private float startSpeed;
    /** 线性模式. (0: x, 1: y, 2: vector) */
    private int linearMode;
    /** 走完总时间 */
    private float moveDuration;

    boolean moveEnd;

    /** end position. */
    private float endX, endY;

    /**
     * Scratch vector reused by each mode-2 step to hold the offset from start.
     */
    private Vector2 calculateVector = new Vector2();

    public UniformAccelerationLinearMotion() {
    }

    public UniformAccelerationLinearMotion(VariableMotionListener listener) {
        super(listener);
    }

    /**
     *
     * @param startX
     * @param startY
     * @param acceleration
     *         Negative values or possitive values , 已作绝对值处理.
     * @param startSpeed
     *         大于0的初始速度值 */
    public void prepare(float startX, float startY, float startSpeed,
            float acceleration, int linearMode,
            int moveDir) {
        super.prepare(startX, startY);
        // `reset` runs after the start point is set and before the parameters, so it only clears
        // state and elapsed time.
        reset();

        // Only the magnitude is kept. Direction comes from `moveDir`, so a negative acceleration
        // still speeds the motion up.
        this.acceleration = Math.abs(acceleration);
        this.linearMode = linearMode;
        this.startSpeed = startSpeed;
        this.moveDir = moveDir;
    }

    public void prepare(Vector2 from, Vector2 to, float startSpeed, float acceleration) {
        super.prepare(from.x, from.y);
        reset();

        this.acceleration = Math.abs(acceleration);
        this.startSpeed = startSpeed;
        // Direction comes from the start-to-target vector, so the span is kept positive.
        this.moveDir = 1;

        this.endX = to.x;
        this.endY = to.y;
        this.linearMode = 2;

        // For a distance of 100, v0 10 and a 320: t0 = 10/320 = 0.03125, and sqrt(0.03125² +
        // 100/160) - 0.03125 ≈ 0.76 s, the positive root of 160t² + 10t - 100 = 0.
        this.moveDuration = MotionUtil.toUniformAccelerationLinearMotionDuration(
            from.x, from.y, endX, endY,
            startSpeed, this.acceleration);
    }

    @Override
    public void transforming(float deltaSeconds) {
        if (linearMode == 0) {
            // The span is taken at the time before this step is added, so the first call leaves
            // the point at the start with a zero delta.
            float delta = calculateMotionSpan(stateSeconds);
            float startX = getStartX(), startY = getStartY(), lastX = getX(),
            currX = startX + delta;
            setPosition(currX, startY);
            setTransformDelta(currX - lastX, 0);
        } else if (linearMode == 1) {
            float delta = calculateMotionSpan(stateSeconds);
            float startX = getStartX(), startY = getStartY(), lastY = getY(),
            currY = startY + delta;
            setPosition(startX, currY);
            setTransformDelta(0, currY - lastY);
        } else if (linearMode == 2) {
            float startX = getStartX(), startY = getStartY(), lastX = getX(), lastY = getY();

            // 若途渡时间大于moveDuration, 则时间以moveDuration累计, 距离不变.
            if (stateSeconds >= moveDuration) {
                // Time is clamped so the final step lands exactly on the target distance, and the
                // motion is marked ended.
                stateSeconds = moveDuration;
                setMotionState(2);
            }

            float delta = calculateMotionSpan(stateSeconds);

            // The span is turned into a vector along start-to-target. If start equals target, the
            // length is 0, the vector stays zero and the point does not move.
            float len = calculateVector.set(endX, endY).sub(getStartX(), getStartY()).len();
            if (len > 0) {
                calculateVector.scl(delta / len);
            }

            float dx = calculateVector.x, dy = calculateVector.y;
            float currX = startX + dx, currY = startY + dy;

            setPosition(currX, currY);
            setTransformDelta(currX - lastX, currY - lastY);
        }

        // Time advances after the position is computed, so each position reflects the time before
        // this step.
        this.stateSeconds += deltaSeconds;
    }

    /**
     * 根据指定的距离变化量与初始速度计算移动的总时长(秒).
     * t = (sqrt(v0^2 + 2as) - v0) / a
     * @param distance
     *         移动距离.
     * @return
     * 总时长, 秒.
     */
    public float calculateDurationSecondsByMoveDistance(float distance) {
        float t = 0;
        {
            // Solves v0*t + 0.5*a*t*t = distance for t. For example, v0 0, a 10 and distance 20
            // give sqrt(400)/10 = 2 s.
            double ds = Math.sqrt(Math.pow(startSpeed, 2) + acceleration * 2 * distance);
            t = (float) ((ds - startSpeed) / acceleration);
        }
        return t;
    }

    @Override
    public float calculateMotionSpan(float seconds) {
        // For example, v0 10, a 320 and 0.5 s give 5 + 40 = 45, negated when `moveDir` is -1.
        return (startSpeed * seconds + 0.5f * acceleration * seconds * seconds) * moveDir;
    }

    @Override
    public void reset() {
        super.reset();
    }

    public float getMoveDuration() {
        return moveDuration;
    }
}
