package df.util.type;

import df.util.Util;

public class RandomUtil {
	public static final String TAG = Util.toTAG(RandomUtil.class);

	public static int toRandomOption(int paramInt1, int paramInt2) {
		int i = 0;

		// Math.random() is below 1, so i is only 0 or 1.
		i = (int) (2.0D * Math.random());
		switch (i) {
			case 0:
				return paramInt1;
			case 1:
				return paramInt2;
			default:
				return paramInt2;
		}
	}

	public static int toRandomOption(int paramInt1, int paramInt2, int paramInt3) {
		int i = 0;
		i = (int) (3.0D * Math.random());
		switch (i) {
			case 0:
				return paramInt1;
			case 1:
				return paramInt2;
		}
		return paramInt3;
	}

	public static double toRandomDoubleOfTwoSide(float paramFloat) {
		// Result lies in [-paramFloat, paramFloat), e.g. 2 gives values from -2 up to but not
		// including 2.
		return 2.0F * paramFloat * Math.random() + 0.0D - paramFloat;
	}

	public static int toRandomInt(int paramInt1, int paramInt2) {
		// Both bounds are inclusive, e.g. (3, 5) gives 3, 4 or 5.
		return (int) (paramInt1 + Math.random() * (paramInt2 - paramInt1 + 1));
	}

	public static float toRandomFloat(float paramFloat1, float paramFloat2) {
		return (float) (paramFloat1 + Math.random()
				* (paramFloat2 - paramFloat1));
	}

	public static boolean isPercentOf(int paramInt) {
		int i = toRandomInt(0, 99);
		return (i < paramInt);
	}

	public static boolean isSelectedFrom(int paramInt) {
		// True for one of paramInt equally likely values, so chance 1/paramInt.
		int i = toRandomInt(0, paramInt - 1);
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
