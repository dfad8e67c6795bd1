/*
 * Turns Math.random() into helpers that pick among fixed options, draw ranged ints and floats or a
 * symmetric double, and run percent or one-in-N chance checks; each call stands alone and shares
 * no state.
 */
package df.util.type;

import df.util.Util;

public class RandomUtil {
	public static final String TAG = Util.toTAG(RandomUtil.class);

	public static int toRandomOption(int option1, int option2) {
		int i = 0;

		// Math.random() is in [0,1), so doubling and truncating gives 0 or 1 with even chance.
		i = (int) (2.0D * Math.random());
		switch (i) {
			case 0:
				return option1;
			case 1:
				return option2;
			default:
				return option2;
		}
	}

	public static int toRandomOption(int option1, int option2, int option3) {
		int i = 0;
		i = (int) (3.0D * Math.random());
		switch (i) {
			case 0:
				return option1;
			case 1:
				return option2;
		}
		return option3;
	}

	public static double toRandomDoubleOfTwoSide(float bound) {
		// Result lies in [-bound, bound), e.g. 2 gives values from -2 up to but not
		// including 2.
		return 2.0F * bound * Math.random() + 0.0D - bound;
	}

	public static int toRandomInt(int min, int max) {
		// Adding one makes max inclusive: min 1 and max 6 scale by 6 and truncate to 1 through 6.
		return (int) (min + Math.random() * (max - min + 1));
	}

	public static float toRandomFloat(float min, float max) {
		// Unlike toRandomInt, max is excluded here.
		return (float) (min + Math.random()
				* (max - min));
	}

	public static boolean isPercentOf(int percent) {
		// Draws 0 through 99, so percent 30 is true for 0 to 29, a 30% chance.
		int i = toRandomInt(0, 99);
		return (i < percent);
	}

	public static boolean isSelectedFrom(int count) {
		// True for one of count equally likely values, so chance 1/count.
		int i = toRandomInt(0, count - 1);
		return (i == 0);
	}

	public static boolean isSelectedFrom2() {
		return isSelectedFrom(2);
	}

	public static boolean isSelectedFrom3() {
		return isSelectedFrom(3);
	}

	public static boolean isSelectedFrom4() {
		return isSelectedFrom(4);
	}

}
