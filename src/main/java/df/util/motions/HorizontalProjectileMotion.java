/*
 * Simulates a horizontal throw by combining two independent motions. A horizontal part is either
 * uniform speed or uniform deceleration, and a vertical part starts from rest and accelerates
 * toward decreasing Y. Each `prepare` builds both parts from the same start point. `transforming`
 * advances both by the same seconds and copies X from the horizontal part and Y from the vertical
 * part into this motion. `getXByY` runs the vertical formula backwards to find the X that matches
 * a given height.
 */
package df.util.motions;

/**
 * 水平投掷动作|平抛动作. 水平抛物线运动.
 *
 */
public class HorizontalProjectileMotion extends BaseVariableMotion {
    public static final String TAG = HorizontalProjectileMotion.class.getName();

    /** X轴直线运动  */
    private BaseVariableMotion linearMotionX;
    /** X轴匀速运动  */
    private UniformLinearMotion uniformLinearMotion;
    /** X轴匀减速运动  */
    private UniformDecelerationLinearMotion decelerationLinearMotion;
    /**
     * The vertical part, driven directly by `transforming` rather than by its own `update`.
     */
    private UniformAccelerationLinearMotion accelerationLinearMotion;

    private float speedX, accelerationY;

    public HorizontalProjectileMotion(VariableMotionListener listener) {
        super(listener);
    }

    /**
     * Rolling方式模拟抛物线偏移.
     *
     * @param startX
     * @param startY
     * @param speedX
     *         X轴方向速度.
     * @param moveDir
     *         X轴移动方向.
     * @param fallAcceleration
     *         下落加速度.
     */
    public void prepare(float startX, float startY, float speedX,
            int moveDir, float fallAcceleration) {
        // This `reset` also resets the parts built by any earlier `prepare`, before new ones
        // replace them.
        super.prepare(startX, startY);
        reset();

        this.speedX = speedX;

        // 下落加速度
        this.accelerationY = Math.abs(fallAcceleration);

        // 定义水平方向匀速直线运动 (线性模式 0: X轴)
        this.uniformLinearMotion = new UniformLinearMotion();
        // Linear mode 0 moves along X only, holding `startY`.
        this.uniformLinearMotion.prepare(startX, startY, speedX, moveDir,
            0);
        this.linearMotionX = this.uniformLinearMotion;

        // 定义下落加速度 (线性模式 1: Y轴)
        this.accelerationLinearMotion = new UniformAccelerationLinearMotion();
        // Starting speed 0, mode 1 (Y axis), direction -1. With acceleration 10, after 1 s the
        // span is 0.5*10*1*1*-1 = -5, so y = startY - 5.
        this.accelerationLinearMotion.prepare(startX, startY,
            0, accelerationY,
            1, -1);
    }

    public void prepare(float startX, float startY, float speedX,
            int moveDir, float decelerationX,
            float accY) {
        super.prepare(startX, startY);
        reset();

        this.speedX = speedX;

        // 下落加速度
        this.accelerationY = Math.abs(accY);

        // 定义水平方向匀减速直线运动 (线性模式 0: X轴)
        this.decelerationLinearMotion = new UniformDecelerationLinearMotion();
        // `decelerationX` is the deceleration in mode 0 with `limitTime` true, so X stops changing
        // once speed reaches zero. For example, `speedX` 100 and `decelerationX` 50 stop X after
        // 100/50 = 2 s.
        this.decelerationLinearMotion.prepare(startX, startY,
            speedX,
            moveDir,
            decelerationX,
            0,
            true);
        this.linearMotionX = this.decelerationLinearMotion;

        // 定义下落加速度 (线性模式 1: Y轴)
        this.accelerationLinearMotion = new UniformAccelerationLinearMotion();
        this.accelerationLinearMotion.prepare(startX, startY,
            0, accelerationY,
            1, -1);
    }

    @Override
    public void transforming(float seconds) {
        // Both parts get the same seconds and each evaluates at its own elapsed time before adding
        // them, so the two stay in step.
        linearMotionX.transforming(seconds);
        float currentX = linearMotionX.getX(), deltaX = linearMotionX.getDeltaX();

        accelerationLinearMotion.transforming(seconds);
        float currentY = accelerationLinearMotion.getY(), deltaY = accelerationLinearMotion
                .getDeltaY();

        // X and Y come from different parts. The delta likewise combines the horizontal part's X
        // change with the vertical part's Y change.
        setPosition(currentX, currentY);
        setTransformDelta(deltaX, deltaY);

        // Own elapsed time, kept in step with the parts' clocks.
        this.stateSeconds += seconds;
    }

    /**
     * 当y变更时,需要重新计算x的变更值.
     *
     * e.g.
     * TODO: 当X轴上的变更仅通过time进行. 若有碰撞等事件发生后,x可能与计时模拟器计算的结果存在差异..
     * 若碰撞发生,则联动发生,包括x轴,y轴运动都将变更,不可独立运动.
     *
     * @param y
     * y轴坐标.
     * @return
     * x轴坐标.
     */
    public float getXByY(float y) {
        // 距离起始press位置下落距离.
        float fallDistance = Math.abs(y - accelerationLinearMotion.getStartY());

        // Inverts the vertical motion. With acceleration 10 and a fall of 20, t = (sqrt(0 +
        // 2*10*20) - 0)/10 = 2 s. A uniform X speed of 30 with direction 1 then gives a span of
        // 60, returned as startX + 60.
        float durationSeconds = accelerationLinearMotion
                .calculateDurationSecondsByMoveDistance(fallDistance);
        float spanX = linearMotionX.calculateMotionSpan(durationSeconds);

        return linearMotionX.getStartX() + spanX;
    }

    @Override
    public void reset() {
        super.reset();

        // The null checks cover the first `prepare`, whose `reset` runs before any part exists.
        if (linearMotionX != null) {
            linearMotionX.reset();
        }

        if (accelerationLinearMotion != null) {
            accelerationLinearMotion.reset();
        }
    }

    @Override
    public float calculateMotionSpan(float seconds) {
        return 0;
    }

}
