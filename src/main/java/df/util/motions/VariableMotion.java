package df.util.motions;

/**
 * A motion that changes with time; update() drives it and reports to its listener.
 */
public interface VariableMotion {

	void setListener(VariableMotionListener listener);

	void update(float seconds);

	void transforming(float seconds);

	void end();

	void reset();

	void setMotionState(int state);

	int getMotionState();

	boolean isState(int state);
}
