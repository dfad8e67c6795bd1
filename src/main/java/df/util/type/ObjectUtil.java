package df.util.type;

import java.util.Arrays;

public class ObjectUtil {

	/** Readable text; arrays are listed element by element. */
	public static String toString(Object o) {
		if (o instanceof Object[]) {
			return Arrays.deepToString((Object[]) o);
		}
		return String.valueOf(o);
	}
}
