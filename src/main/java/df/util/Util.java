package df.util;

public class Util {

	/**
	 * Log tag of a class: its simple name. Runs in static initialisers, so it never throws.
	 */
	public static String toTAG(Class<?> c) {
		return c == null ? "null" : c.getSimpleName();
	}
}
