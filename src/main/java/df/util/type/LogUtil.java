package df.util.type;

import df.util.log.Logger;
import df.util.log.SystemOutLogger;

/**
 * Log facade: joins its parts without separators and hands the line to the logger. A trailing
 * Throwable part is logged with its stack trace.
 */
public class LogUtil {
	public static final String TAG = "LogUtil";

	/** Guards costly special and verbose lines at their callers. */
	public static boolean isLogSpecial = false;
	public static boolean isLogVerbose = false;

	private static Logger logger = SystemOutLogger.getInstance();

	public static void v(String tag, Object... parts) {
		logger.v(tag, join(parts), toThrowable(parts));
	}

	public static void d(String tag, Object... parts) {
		logger.d(tag, join(parts), toThrowable(parts));
	}

	public static void i(String tag, Object... parts) {
		logger.i(tag, join(parts), toThrowable(parts));
	}

	public static void e(String tag, Object... parts) {
		logger.e(tag, join(parts), toThrowable(parts));
	}

	/** Error out: never suppressed. */
	public static void eout(String tag, Object... parts) {
		logger.e(tag, join(parts), toThrowable(parts));
	}

	/** Reports a bug condition, with the current stack; never throws. */
	public static void exception(String tag, Object... parts) {
		logger.e(tag, join(parts), new Exception(join(parts)));
	}

	static String join(Object... parts) {
		StringBuilder sb = new StringBuilder();
		if (parts != null) {
			for (Object part : parts) {
				sb.append(part);
			}
		}
		return sb.toString();
	}

	private static Throwable toThrowable(Object... parts) {
		if (parts != null && parts.length > 0 && parts[parts.length - 1] instanceof Throwable) {
			return (Throwable) parts[parts.length - 1];
		}
		return null;
	}
}
