package df.util.motions;

/**
 * 匀减速运动.
 *
 *
 */
public class UniformDecelerationLinearMotion extends BaseVariableMotion {
    public static final String TAG = UniformDecelerationLinearMotion.class.getName();

    public UniformDecelerationLinearMotion() {
    }

    public UniformDecelerationLinearMotion(VariableMotionListener listener) {
        super(listener);
    }

    /**
     * 加速度
     */
    private float acceleration;
    /**
     * 开始速度
     */
    private float startSpeed;
    /**
     * 走完总时间
     */
    private float moveDurationSeconds;
    /**
     * 是否受moveDurationSeconds影响
     */
    private boolean limitTime;
    /**
     * Sign of the displacement, 1 or -1.
     */
    private int moveDir;

    /**
     * 当前速度
     */
    private float currentSpeed;

    /**
     * 线性模式. (0: x, 1: y)
     */
    private int linearMode;

    /**
     * 匀减速直线运动.
     *
     * @param startX
     * @param startY
     * @param startSpeed
     *            初速度.
     * @param distance
     */
    public void prepare(float startX, float startY, float startSpeed,
            int moveDir, float distance,
            int linearMode) {
        super.prepare(startX, startY);
        // reset() clears moveDurationSeconds and limitTime, so both are assigned after it.
        reset();

        this.linearMode = linearMode;
        this.startSpeed = startSpeed;
        // For example, v0 20 and distance 100 give a of 2 and a stop after 10 s at exactly 100. A
        // distance of 0 is not guarded.
        this.acceleration = calculateAcceleration(startSpeed, distance);
        this.moveDurationSeconds = calculateMoveDurationSeconds(startSpeed, 0,
            acceleration);
        this.limitTime = true;

        this.moveDir = moveDir;
    }

    /**
     * 匀减速直线运动.
     *
     * @param startX
     * @param startY
     * @param startSpeed
     *            初速度.
     * @param acceleration
     *            加速度值,正值||负值.
     * @param moveDir
     *            acceleration减速根据方向和与目标的距离动态计算.
     *            如在上升时受到重力加速度影响, 减速值为正, 下坠时则减速值为负值.
     */
    public void prepare(float startX, float startY, float startSpeed,
            int moveDir, float acceleration,
            int linearMode,
            boolean limitTime) {
        super.prepare(startX, startY);
        reset();

        this.linearMode = linearMode;
        this.startSpeed = startSpeed;
        // Used as given. The stop time is startSpeed / acceleration, and limitTime decides whether
        // the motion halts there.
        this.acceleration = acceleration;
        this.moveDurationSeconds = calculateMoveDurationSeconds(startSpeed, 0,
            acceleration);
        this.limitTime = limitTime;

        this.moveDir = moveDir;
    }

    /**
     * 根据时间计算速度变量.
     *
     * @param seconds
     *            匀变速运动时长,秒.
     */
    @Override
    public void transforming(float seconds) {
        boolean stateTerminate = false;
        // 若途渡时间大于moveDuration, 则时间以moveDuration累计, currentSpeed为0速度.
        if (limitTime && moveDurationSeconds <= stateSeconds) {
            stateSeconds = moveDurationSeconds;
            stateTerminate = true;
        }

        if (linearMode == 0) {
            // Uses time before this call's seconds is added, so the first update reports the start
            // point with zero delta.
            float delta = calculateMotionSpan(this.stateSeconds);
            float startX = getStartX(), startY = getStartY(), lastX = getX(),
            currX = startX + delta;

            // 设置position与delta坐标
            setPosition(currX, startY);
            setTransformDelta(currX - lastX, 0);
        } else if (linearMode == 1) {
            float delta = calculateMotionSpan(this.stateSeconds);
            float startX = getStartX(), startY = getStartY(), lastY = getY(),
            currY = startY + delta;

            // 设置position与delta坐标
            setPosition(startX, currY);
            setTransformDelta(0, currY - lastY);
        }

        // At the clamped time this is 0. Without limitTime it goes negative past the stop time.
        currentSpeed = calculateCurrentSpeed(startSpeed, acceleration, stateSeconds);

        // 时间耗尽, 运动停止. 注意: 此处Listener在终止前已回调motionTransforming基
        // 类方法, 因此终止事件回调必须置于stateTransforming回调后执行.
        if (stateTerminate) {
            end();
        }

        // 添加变量时间.
        stateSeconds += seconds;
    }

    /**
     * 重置变量.
     */
    @Override
    public void reset() {
        // acceleration, startSpeed, moveDir and linearMode keep their values.
        super.reset();
        this.moveDurationSeconds = 0;
        this.limitTime = false;
        this.currentSpeed = 0;
    }

    public float getCurrentSpeed() {
        return currentSpeed;
    }

    public float getAcceleration() {
        return acceleration;
    }

    /**
     * 根据指定的距离变化量与初始速度计算移动的总时长(秒).
     * t = (v0 - sqrt(v0^2 - 2as)) / a
     *
     * @param distance
     *            移动距离.
     * @return 总时长, 秒.
     */
    public float calculateDurationSecondsByMoveDistance(float distance) {
        float t;
        double ds = Math.sqrt(Math.pow(startSpeed, 2) - acceleration * 2 * distance);
        // This is the smaller root of s = v0 t - a t^2 / 2, the first time the distance is
        // reached. For example, v0 20, a 2 and distance 64 give 4 s. Distances beyond v0^2 / (2a)
        // give NaN.
        t = (float) ((startSpeed - ds) / acceleration);
        return t;
    }

    @Override
    public float calculateMotionSpan(float seconds) {
        // Clamped here too, so callers outside transforming, such as getXByY, get the stopped
        // distance. For example, v0 20, a 2 and 15 s give 100.
        if (limitTime && seconds >= moveDurationSeconds) {
            seconds = moveDurationSeconds;
        }
        // s = v0t - 1/2 * a * t * t
        return (startSpeed * seconds - 0.5f * this.acceleration * seconds * seconds) * moveDir;
    }

    public float getMoveDurationSeconds() {
        return moveDurationSeconds;
    }

    /**
     * v = v0 - at
     *
     * @param v0
     * @param acceleration
     * @param seconds
     * @return
     */
    private float calculateCurrentSpeed(float v0, float acceleration, float seconds) {
        return v0 - this.acceleration * seconds;
    }

    /**
     * t = -(vt - v0) / a
     *
     * @param v0
     *            初速度.
     * @param vt
     *            终速度.
     * @param acceleration
     *            减速系数.
     * @return
     */
    private float calculateMoveDurationSeconds(float v0, float vt, float acceleration) {
        // With vt 0 this is v0 / a, the time to stop.
        return -(vt - v0) / acceleration;
    }

    /**
     * 根据最大位移与初速度, 计算加速度（减速）值.
     * a = v0 * v0 / s * 0.5
     * @param startSpeed
     * @param totalDistance
     * @return
     */
    public float calculateAcceleration(float startSpeed, float totalDistance) {
        return (startSpeed * startSpeed) / 2 / totalDistance;
    }
}
