/*
 * Reads an int or boolean from a map, giving the default for a null map, a missing key or a null
 * value; the Enum forms look up by the constant's name.
 */
package df.util.type;

import java.util.Map;

public class MapUtil {

	public static int toValueAsInt(Map<String, Integer> map, String key, int def) {
		Integer value = map == null ? null : map.get(key);
		return value == null ? def : value;
	}

	public static int toValueAsInt(Map<String, Integer> map, Enum<?> key, int def) {
		return toValueAsInt(map, key.name(), def);
	}

	public static boolean toValueAsBoolean(Map<String, Boolean> map, String key, boolean def) {
		Boolean value = map == null ? null : map.get(key);
		return value == null ? def : value;
	}

	public static boolean toValueAsBoolean(Map<String, Boolean> map, Enum<?> key, boolean def) {
		return toValueAsBoolean(map, key.name(), def);
	}
}
