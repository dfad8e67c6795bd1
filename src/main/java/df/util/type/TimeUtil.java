package df.util.type;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	/** The current time in the given SimpleDateFormat pattern. */
	public static String toString(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** Today as a number, e.g. 20241217. */
	public static long toLongOfyyyyMMdd() {
		return Long.parseLong(toString("yyyyMMdd"));
	}

	/** Now as digits only, e.g. 20241217221305. */
	public static String toStringOfyyyyMMddHHmmss() {
		return toString("yyyyMMddHHmmss");
	}
}
