package df.util.type;

public class BooleanUtil {

	public static boolean toBoolean(String s) {
		return toBoolean(s, false);
	}

	/** "true" or "false" in any case, else def. */
	public static boolean toBoolean(String s, boolean def) {
		if (s != null) {
			s = s.trim();
			if ("true".equalsIgnoreCase(s)) {
				return true;
			}
			if ("false".equalsIgnoreCase(s)) {
				return false;
			}
		}
		return def;
	}
}
