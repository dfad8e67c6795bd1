/*
 * Moves a point at constant speed along one axis, X in mode 0 or Y in mode 1, in the direction
 * given by `moveDir`. `prepare` records the speed, mode and direction and captures the start
 * point. Each `transforming` sets the position to start + speed * elapsed * direction on the
 * chosen axis and holds the other coordinate. `reset` clears the start point and speed, so
 * `prepare` must come before the first step.
 */
package df.util.motions;

import com.badlogic.gdx.math.Vector2;

/**
 * 匀速度直线运动.
 */
public class UniformLinearMotion extends BaseVariableMotion {
    /** 匀速度 */
    private float linearSpeed;

    /** 初始坐标 */
    private Vector2 startPosition;
    /** 结束坐标 */
    private Vector2 endPosition;
    /** 线性模式. (0: x, 1: y) */
    private int linearMode;

    /**
     * Sign factor, -1 or 1, applied to every computed span.
     */
    private int moveDir;

    public UniformLinearMotion() {
    }

    public UniformLinearMotion(VariableMotionListener listener) {
        super(listener);
    }

    /**
     * @param startX
     * @param startY
     * @param linearSpeed
     *            匀速度值.
     * @param moveDir
     *            -1, 1
     * @param linearMode
     *            线性模式.
     *            <ul>
     *            <li>0: startY不变, 变更startX
     *            <li>1: startX不变, 变更startY
     *            </ul>
     */
    public void prepare(float startX, float startY, float linearSpeed,
            int moveDir, int linearMode) {
        super.prepare(startX, startY);
        // `reset` nulls the start point and zeroes the speed, so the assignments below must follow
        // it.
        reset();

        this.linearSpeed = linearSpeed;

        this.linearMode = linearMode;
        this.moveDir = moveDir;

        this.startPosition = new Vector2(startX, startY);
    }

    @Override
    public void transforming(float seconds) {
        // The start point is null before `prepare` and after any later `reset`.
        if (this.startPosition == null) {
            throw new NullPointerException("Please invoke motion prepare before motionTransforming.");
        }

        if (this.linearMode == 0) {
            float startX = getStartX();
            // For example, speed 50, direction -1 and 0.2 s elapsed give startX - 10.
            float currentX = startX + linearSpeed * this.stateSeconds * moveDir;
            float deltaX = currentX - getX();

            // 设置position与delta坐标
            setPosition(currentX, startPosition.y);
            setTransformDelta(deltaX, 0);
        }
        else if (this.linearMode == 1) {
            float startY = getStartY();
            float currentY = startY + linearSpeed * this.stateSeconds * moveDir;
            float deltaY = currentY - getY();

            // 设置position与delta坐标
            setPosition(startPosition.x, currentY);
            setTransformDelta(0, deltaY);
        }

        // Added after the position is computed, so the first call leaves the point at the start
        // with a zero delta.
        this.stateSeconds += seconds;

    }

    /**
     * 通过指定距离转化为时长.
     * @param distance
     * @return
     */
    public float getDurationSecondsByMoveDistance(float distance) {
        // Ignores `moveDir`. For example, a distance of 100 at speed 50 gives 2 s.
        return distance / linearSpeed;
    }

    @Override
    public void reset() {
        super.reset();
        this.startPosition = null;
        // After a reset, every span and position stays at the start until `prepare` sets a speed
        // again.
        this.linearSpeed = 0;
    }

    @Override
    public float calculateMotionSpan(float seconds) {
        return linearSpeed * seconds * moveDir;
    }
}
