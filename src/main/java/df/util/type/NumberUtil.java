package df.util.type;

public class NumberUtil {

	/** A Number's int value, a String parsed, else 0. */
	public static int toInt(Object o) {
		if (o instanceof Number) {
			return ((Number) o).intValue();
		}
		return toInt(o == null ? null : o.toString(), 0);
	}

	public static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}
}
