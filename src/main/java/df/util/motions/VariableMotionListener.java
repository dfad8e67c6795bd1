/*
 * Receives a VariableMotion's position and change per step, and its end.
 */
package df.util.motions;

public interface VariableMotionListener {

	void motionTransforming(VariableMotion motion, float x, float y, float deltaX, float deltaY);

	void motionEnd(VariableMotion motion);
}
