/*
 * Holds the state shared by every motion: start point, current position, last-step delta, elapsed
 * seconds and a state of 0 (initial), 1 (running) or 2 (ended). `update` drives a step: it ignores
 * an ended motion, moves state 0 to 1, calls the subclass `transforming`, then reports the new
 * position and delta to the listener. Subclasses compute positions in `transforming` and store
 * them through `setPosition` and `setTransformDelta`. A subclass `prepare` must run before the
 * first update.
 */
package df.util.motions;

public abstract class BaseVariableMotion implements VariableMotion {

    private VariableMotionListener listener;

    private float startX, startY;
    private float x, y;
    private float deltaX, deltaY;

    /**
     * Time accumulated by subclasses. Each `transforming` reads it before adding the step's
     * seconds.
     */
    protected float stateSeconds;

    /** 动作状态: 0 初始, 1 运行中, 2 终止 */
    private int currentMotionState;

    public BaseVariableMotion() {
    }

    public BaseVariableMotion(VariableMotionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setListener(VariableMotionListener listener) {
        this.listener = listener;
    }

    /**
     * Does not clear `stateSeconds`, so subclass `prepare` methods call `reset` after this.
     */
    protected void prepare(float startX, float startY) {
        this.startX = startX;
        this.startY = startY;

        this.x = startX;
        this.y = startY;

        currentMotionState = 0;
    }

    /**
     * 根据动作的过渡时间和状态变量更新位移, 并
     * 通知Listener对应的变换事件.
     * @param seconds
     *         过渡时间, 单位: 秒.
     */
    @Override
    public void update(float seconds) {
        // Once ended, further updates change nothing and send no callbacks.
        if (isState(2)) {
            return;
        }

        // 构建
        if (isState(0)) {
            setMotionState(1);
        }

        // The motion advances even without a listener. Only the notifications below depend on one.
        transforming(seconds);

        if (listener == null) {
            return;
        }

        listener.motionTransforming(this, x, y, deltaX, deltaY);

        // If `transforming` set state 2 during this step, `motionEnd` follows the final
        // `motionTransforming` in the same update.
        if (isState(2)) {
            // 终止
            listener.motionEnd(this);
        }
    }

    @Override
    public void end() {
        // Only changes the state, so the next `update` returns at once and no `motionEnd` callback
        // follows.
        setMotionState(2);
    }

    @Override
    public void reset() {
        // Returns to state 0 with zero elapsed time, so the next update restarts the motion.
        setMotionState(0);
        stateSeconds = 0;
    }

    @Override
    public void setMotionState(int state) {
        this.currentMotionState = state;
    }

    @Override
    public int getMotionState() {
        return currentMotionState;
    }

    @Override
    public boolean isState(int state) {
        return state == currentMotionState;
    }

    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setTransformDelta(float deltaX, float deltaY) {
        this.deltaX = deltaX;
        this.deltaY = deltaY;
    }

    public float getDeltaX() {
        return deltaX;
    }

    public float getDeltaY() {
        return deltaY;
    }

    public abstract float calculateMotionSpan(float seconds);

}
