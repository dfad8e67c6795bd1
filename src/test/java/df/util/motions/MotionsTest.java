/*
 * Drives each motion type with a recording listener, one update of STEP seconds at a time, until
 * the motion reports its end. The tests then check the last position, the summed deltas, the
 * elapsed time and the update count. Every run goes through Listener.drive, which allows exactly
 * one motionEnd. The last test works out a jump with JumpUtil and then checks that a decelerating
 * motion built from those numbers stops at the computed top.
 */
package df.util.motions;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;

import java.util.function.Predicate;

import org.junit.Test;

/** The motions driving their listener to the end, and JumpUtil planning a jump. */
public class MotionsTest {
    /**
     * STEP is the time given to each update, and E is the float tolerance for every comparison.
     */
    private static final float STEP = 0.25f, E = 1e-3f;

    /** Records what the motion reports; ends the motion itself when told to stop, as a caller would. */
    static class Listener implements VariableMotionListener {
        /**
         * Checked after each transform, with the listener's fields already holding that update's
         * values; when it holds, the listener ends the motion at that point.
         */
        final Predicate<Listener> stop;
        /**
         * sumDx and sumDy add up every reported delta, so their totals must equal the end point
         * minus the start point.
         */
        float x, y, sumDx, sumDy;
        int updates, ends;

        Listener(Predicate<Listener> stop) {
            this.stop = stop;
        }

        @Override
        public void motionTransforming(VariableMotion motion, float x, float y, float dx, float dy) {
            this.x = x;
            this.y = y;
            sumDx += dx;
            sumDy += dy;
            updates++;
            if (stop.test(this)) {
                motion.end();
            }
        }

        @Override
        public void motionEnd(VariableMotion motion) {
            ends++;
        }

        /**
         * Elapsed time is the number of update calls times STEP. The cap of 1000 reported updates
         * stops a motion that keeps moving but never ends, and the assertion below then fails.
         */
        float drive(VariableMotion motion) {
            float seconds = 0;
            while (ends == 0 && updates < 1000) {
                motion.update(STEP);
                seconds += STEP;
            }
            assertEquals(1, ends);
            return seconds;
        }
    }

    @Test
    public void uniformMotionMovesUntilItsListenerEndsItThenIgnoresUpdatesUntilPreparedAgain() {
        // Starting at x 100 and moving 40 over 2 s (5 px per step), x reaches 60 after 8 moving
        // steps.
        Listener listener = new Listener(l -> l.x <= 60);
        UniformLinearMotion motion = new UniformLinearMotion(listener);
        motion.prepare(100, 50, 20, -1, 0);
        listener.drive(motion);
        // The getDurationSecondsByMoveDistance(40) / STEP term gives 2 / 0.25 = 8 moving steps.
        // The extra one is the first update after prepare, which reports the start point unmoved
        // (see the second run below), making 9.
        assertEquals(1 + motion.getDurationSecondsByMoveDistance(40) / STEP, listener.updates, 0);
        assertEquals(60, listener.x, E);
        assertEquals(50, listener.y, E);
        assertEquals(-40, listener.sumDx, E);
        // After the end, a further update must report nothing: ends stays 1 and updates stays 9.
        motion.update(STEP);
        assertEquals(1, listener.ends);
        assertEquals(9, listener.updates);

        Listener again = new Listener(l -> l.y >= 55);
        motion.setListener(again);
        // The same motion object, prepared again, runs with the new listener; here x stays 0 while
        // y climbs from 50 to 55.
        motion.prepare(0, 50, 10, 1, 1);
        motion.update(STEP);
        assertEquals(50, again.y, E);
        again.drive(motion);
        assertEquals(55, again.y, E);
        assertEquals(0, again.x, E);
        // A motion that was never prepared throws NullPointerException on its first update.
        try {
            new UniformLinearMotion(listener).update(STEP);
            fail("ran without prepare");
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void acceleratedMotionEndsItselfOnItsTarget() {
        Listener listener = new Listener(l -> false);
        UniformAccelerationLinearMotion motion = new UniformAccelerationLinearMotion(listener);
        // From (10, 10) to (40, 50) is a 3-4-5 triangle, so the path is 50 long.
        motion.prepare(new Vector2(10, 10), new Vector2(40, 50), 5, 2);
        float seconds = listener.drive(motion);
        assertEquals(5, motion.getMoveDuration(), E); // 5 t + t^2 = 50
        // Twenty steps of 0.25 s cover the 5 s of travel, plus the first update, which reports the
        // start.
        assertEquals(5 + STEP, seconds, E);
        assertEquals(40, listener.x, E);
        assertEquals(50, listener.y, E);
        assertEquals(30, listener.sumDx, E);
        assertEquals(40, listener.sumDy, E);
    }

    @Test
    public void deceleratedMotionStopsAfterItsDistance() {
        Listener listener = new Listener(l -> false);
        UniformDecelerationLinearMotion motion = new UniformDecelerationLinearMotion(listener);
        // Braking from speed 20 to 0 over a distance of 100 averages speed 10, so it takes 10 s,
        // plus the first reporting update.
        motion.prepare(0, 30, 20, -1, 100, 0);
        float seconds = listener.drive(motion);
        assertEquals(10 + STEP, seconds, E);
        assertEquals(-100, listener.x, E);
        assertEquals(30, listener.y, E);
        assertEquals(0, motion.getCurrentSpeed(), E);
    }

    @Test
    public void projectileMotionFallsAlongItsCurveUntilItLands() {
        Listener listener = new Listener(l -> l.y <= 60);
        HorizontalProjectileMotion motion = new HorizontalProjectileMotion(listener);
        motion.prepare(0, 100, 30, -1, 20); // x = -30 t, y = 100 - 10 t^2
        // With y = 100 - 10 t^2, y reaches 60 at t = 2 s, which is exactly 8 steps, and x is then
        // -30 * 2 = -60.
        listener.drive(motion);
        assertEquals(-60, listener.x, E);
        assertEquals(60, listener.y, E);
        // getXByY inverts the curve: y 60 maps back to x -60.
        assertEquals(-60, motion.getXByY(60), E);

        Listener braking = new Listener(l -> l.y <= 0);
        motion.setListener(braking);
        motion.prepare(0, 100, 30, 1, 10, 20); // x slows to a stop at 45 after 3 s
        // y only reaches 0 after about 3.16 s, once x has already stopped, so the landing x is the
        // stopping point, 30*3 - 5*9 = 45.
        braking.drive(motion);
        assertEquals(45, braking.x, E);
        assertEquals(45, motion.getXByY(0), E);
    }

    @Test
    public void jumpUtilPlansAJumpThatAMotionFliesToTheTop() {
        float g = 20, height = 40;
        // A start speed of sqrt(2 * 20 * 40) = 40 reaches height 40. It rises for 40 / 20 = 2 s,
        // and after 4 s it is back at y 0.
        float vy = JumpUtil.toStartSpeedY(g, height);
        assertEquals(40, vy, E);
        assertEquals(height, JumpUtil.toRiseDistanceY(g, vy), E);
        float rise = JumpUtil.toRiseDuration(g, vy);
        assertEquals(rise, JumpUtil.toFallDuration(-g, height), E);
        assertEquals(height, JumpUtil.toFallDistanceY(g, rise), E);
        assertEquals(0, JumpUtil.toDeltaDistanceY(g, vy, 2 * rise), E);
        // Covering 60 across the 4 s flight needs a horizontal speed of 15.
        float vx = JumpUtil.toStartSpeedX(60, 2 * rise);
        assertEquals(60, JumpUtil.toDeltaDistanceX(vx, 2 * rise), E);

        Listener listener = new Listener(l -> false);
        UniformDecelerationLinearMotion up = new UniformDecelerationLinearMotion(listener);
        // This motion flies up from (0, 0) at vy and slows by g until it stops at the top after
        // the 2 s rise.
        up.prepare(0, 0, vy, 1, g, 1, true);
        float seconds = listener.drive(up);
        assertEquals(rise + STEP, seconds, E);
        assertEquals(height, listener.y, E);
    }
}
