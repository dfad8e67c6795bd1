/*
 * Encodes and decodes flat strings of type=value pairs joined by ":", such as "a=1:b=true". It
 * also edits single entries by parsing the string into a map, changing the map, and encoding it
 * again. All map encoding goes through toTypeValueString(Map), which picks a formatter by the
 * runtime class of each value. Decoding splits on the two delimiters into typed maps, and the
 * lookup methods then read those maps through MapUtil. The refresh and inc methods rebuild the
 * whole string each time, and pair order follows the map's key iteration, which for the HashMaps
 * built here is unspecified.
 */
package df.util.type;

import df.util.Util;

import java.util.HashMap;
import java.util.Map;

public class TypeValueUtil {
    public static final String TAG = Util.toTAG(TypeValueUtil.class);

    /**
     * Separates one pair from the next; DELIM_TYPE_AND_VALUE separates a type from its value
     * inside a pair. Both are written as they are, with no escaping of the types or values placed
     * around them.
     */
    public static final String DELIM_TYPE_VALUE_PAIR = ":";
    public static final String DELIM_TYPE_AND_VALUE = "=";

    // ====================================================================
    // gen type~value string
    // ====================================================================
    public static String toTypeValueString(final String type, final String value) {
        // A type that StringUtil.empty reports as empty gives "" and the value is dropped. A null
        // value is turned into the text "null" by Java string concatenation, so ("speed", "3")
        // gives "speed=3" and ("speed", null) gives "speed=null".
        String result = "";
        if (!StringUtil.empty(type)) result = type + DELIM_TYPE_AND_VALUE + value;
        return result;
    }

    /**
     * The int, float and boolean variants follow the same empty-type rule and use Java's own
     * string conversion: ("n", 5) gives "n=5", ("f", 1.5f) gives "f=1.5" and ("b", true) gives
     * "b=true".
     */
    public static String toTypeValueStringAsInt(final String type, int value) {
        String result = "";
        if (!StringUtil.empty(type)) result = type + DELIM_TYPE_AND_VALUE + value;
        return result;
    }

    public static String toTypeValueStringAsFloat(final String type, float value) {
        String result = "";
        if (!StringUtil.empty(type)) result = type + DELIM_TYPE_AND_VALUE + value;
        return result;
    }

    public static String toTypeValueStringAsBoolean(final String type, boolean value) {
        String result = "";
        if (!StringUtil.empty(type)) result = type + DELIM_TYPE_AND_VALUE + value;
        return result;
    }

    public static String toTypeValueStringAsBoolean(final String type1, boolean value1,
                                                    final String type2, boolean value2) {
        // The pairs go through a HashMap, so a repeated type keeps only its later value and the
        // output order need not match the argument order: ("a", true, "a", false) encodes as
        // "a=false".
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(type1, value1);
        map.put(type2, value2);
        return toTypeValueString(map);
    }

    public static String toTypeValueStringAsBoolean(final String type1, boolean value1,
                                                    final String type2, boolean value2,
                                                    final String type3, boolean value3) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(type1, value1);
        map.put(type2, value2);
        map.put(type3, value3);
        return toTypeValueString(map);
    }

    public static String toTypeValueStringAsBoolean(final String type1, boolean value1,
                                                    final String type2, boolean value2,
                                                    final String type3, boolean value3,
                                                    final String type4, boolean value4) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(type1, value1);
        map.put(type2, value2);
        map.put(type3, value3);
        map.put(type4, value4);
        return toTypeValueString(map);
    }

    /**
     * A ":" is appended before every pair except the first, so an empty map gives "". Only
     * Integer, Boolean, Float and String values are encoded. Any other value, null included (null
     * fails every instanceof), is handed to LogUtil.exception instead of being formatted.
     */
    public static String toTypeValueString(final Map<String, ? extends Object> typeValueMap) {
        StringBuilder result = new StringBuilder();
        for (String type : typeValueMap.keySet()) {
            Object value = typeValueMap.get(type);
            if (result.length() > 0) {
                result.append(DELIM_TYPE_VALUE_PAIR);
            }
            if (value instanceof Integer) {
                result.append(toTypeValueStringAsInt(type, (Integer) value));
            } else if (value instanceof Boolean) {
                result.append((toTypeValueStringAsBoolean(type, (Boolean) value)));
            } else if (value instanceof Float) {
                result.append((toTypeValueStringAsFloat(type, (Float) value)));
            } else if (value instanceof String) {
                result.append(toTypeValueString(type, (String) value));
            } else {
                LogUtil.exception(TAG, "BUG: illegal value type, value = ", value);
            }
        }
        // The log call is gated so that its varargs and the map's text are only built when special
        // logging is on.
        if (LogUtil.isLogSpecial) {
            LogUtil.v(TAG, "string = ", result, ", map = ", typeValueMap);
        }
        return result.toString();
    }

    // ====================================================================
    // type -> value, type -> TypeQuery
    // ====================================================================
    public static int toValueAsInt(Map<String, Integer> map, final String type, int defaultValue) {
        // The map overloads pass the lookup straight to MapUtil; the Enum overloads hand the enum
        // itself to MapUtil rather than a name taken from it here.
        return MapUtil.toValueAsInt(map, type, defaultValue);
    }

    public static int toValueAsInt(Map<String, Integer> map,
                                   final Enum typeQuery, int defaultValue) {
        return MapUtil.toValueAsInt(map, typeQuery, defaultValue);
    }

    public static int toValueAsInt(final String typeValueString,
                                   final String type, int defaultValue) {
        // The whole string is parsed again on every call, so several lookups on one string are
        // cheaper through toTypeValueMapAsInt once and the map overloads.
        Map<String, Integer> map = toTypeValueMapAsInt(typeValueString);
        return MapUtil.toValueAsInt(map, type, defaultValue);
    }

    public static int toValueAsInt(final String typeValueString,
                                   final Enum typeQuery, int defaultValue) {
        Map<String, Integer> map = toTypeValueMapAsInt(typeValueString);
        return MapUtil.toValueAsInt(map, typeQuery, defaultValue);
    }

    public static boolean toValueAsBoolean(Map<String, Boolean> map,
                                           final String type, boolean defaultValue) {
        return MapUtil.toValueAsBoolean(map, type, defaultValue);
    }

    public static boolean toValueAsBoolean(Map<String, Boolean> map,
                                           final Enum typeQuery, boolean defaultValue) {
        return MapUtil.toValueAsBoolean(map, typeQuery, defaultValue);
    }

    public static boolean toValueAsBoolean(final String typeValueString,
                                           final String typeQuery, boolean defaultValue) {
        Map<String, Boolean> map = toTypeValueMapAsBoolean(typeValueString);
        return MapUtil.toValueAsBoolean(map, typeQuery, defaultValue);
    }

    public static boolean toValueAsBoolean(final String typeValueString,
                                           final Enum typeQuery, boolean defaultValue) {
        Map<String, Boolean> map = toTypeValueMapAsBoolean(typeValueString);
        return MapUtil.toValueAsBoolean(map, typeQuery, defaultValue);
    }

    // ====================================================================
    // string -> map
    // ====================================================================
    public static Map<String, String> toTypeValueMap(final String typeValueString) {
        // Splits the input into pair pieces on ":" and each piece on "=". Only pieces that split
        // into exactly two parts are kept. When a type repeats, the later pair overwrites the
        // earlier one, so "a=1:a=2" maps a to "2". A failure on one pair is logged and the loop
        // goes on with the rest.
        Map<String, String> result = new HashMap<>();
        String[] typeValueList = StringUtil.splitWithoutBackspace(typeValueString, DELIM_TYPE_VALUE_PAIR);
        for (String pairString : typeValueList) {
            String[] typeValuePair = StringUtil.splitWithoutBackspace(pairString, DELIM_TYPE_AND_VALUE);
            if (typeValuePair.length == 2) {
                try {
                    String type = typeValuePair[0];
                    String value = typeValuePair[1];
                    // Guards against a null part from the split, since HashMap would otherwise
                    // store it as a null key.
                    if (type != null) result.put(type, value);
                } catch (Throwable t) {
                    LogUtil.e(TAG, "toTypeValueMap, ", t);
                }
            }
        }
        if (LogUtil.isLogSpecial) {
            LogUtil.v(TAG, "toTypeValueMap, ", "string = ", typeValueString, ", map = ", result);
        }
        return result;
    }

    public static Map<String, Integer> toTypeValueMapAsInt(final String typeValueString) {
        Map<String, Integer> result = new HashMap<>();
        String[] typeValueList = StringUtil.splitWithoutBackspace(typeValueString, DELIM_TYPE_VALUE_PAIR);
        for (String pairString : typeValueList) {
            String[] typeValuePair = StringUtil.splitWithoutBackspace(pairString, DELIM_TYPE_AND_VALUE);
            if (typeValuePair.length == 2) {
                try {
                    String type = typeValuePair[0];
                    // 0 is given as NumberUtil.toInt's fallback, and the pair is put either way,
                    // so a value it cannot read still leaves its type present in the map rather
                    // than dropping it.
                    int value = NumberUtil.toInt(typeValuePair[1], 0);
                    if (type != null) result.put(type, value);
                } catch (Throwable t) {
                    LogUtil.e(TAG, "toTypeValueMapAsInt ", t);
                }
            }
        }
        if (LogUtil.isLogSpecial) {
            LogUtil.v(TAG, "toTypeValueMapAsInt ", "string = ", typeValueString, ", map = ", result);
        }
        return result;
    }

    public static Map<String, Boolean> toTypeValueMapAsBoolean(final String typeValueString) {
        Map<String, Boolean> result = new HashMap<>();
        String[] typeValueList = StringUtil.splitWithoutBackspace(typeValueString, DELIM_TYPE_VALUE_PAIR);
        for (String pairString : typeValueList) {
            String[] typeValuePair = StringUtil.splitWithoutBackspace(pairString, DELIM_TYPE_AND_VALUE);
            if (typeValuePair.length == 2) {
                try {
                    String type = typeValuePair[0];
                    // false is given as BooleanUtil.toBoolean's fallback, and the pair is put
                    // whatever the text was, just as in the int version.
                    boolean value = BooleanUtil.toBoolean(typeValuePair[1], false);
                    if (type != null) result.put(type, value);
                } catch (Throwable t) {
                    LogUtil.e(TAG, "toTypeValueMapAsBoolean ", t);
                }
            }
        }
        if (LogUtil.isLogSpecial) {
            LogUtil.v(TAG, "toTypeValueMapAsBoolean ", "string = ", typeValueString, ", map = ", result);
        }
        return result;
    }

    // ====================================================================
    // refresh type~value map
    // ====================================================================
    public static String refreshTypeValueMapAsInt(final Map<String, Integer> result,
                                                  final String type, int value) {
        // Writes into the caller's own map, so that map must be modifiable and stays changed after
        // the call. The returned string encodes every entry of the map, not only the one just set.
        result.put(type, value);
        return toTypeValueString(result);
    }

    public static String refreshTypeValueMapAsInt(Map<String, Integer> result,
                                                  final Enum typeQuery, int value) {
        // Enum keys are stored under name(), so Level.EASY with 3 becomes the pair "EASY=3" and is
        // read back by the same name.
        result.put(typeQuery.name(), value);
        return toTypeValueString(result);
    }

    // ====================================================================
    // refresh type~value string as int
    // ====================================================================
    public static String refreshTypeValueStringAsInt(final String typeValueString,
                                                     final String type, int value) {
        // Parses, sets and re-encodes. Every other pair in the string passes through int parsing
        // on the way, so each is written back as the int NumberUtil.toInt returned for it, not as
        // its original text.
        Map<String, Integer> map = toTypeValueMapAsInt(typeValueString);
        return refreshTypeValueMapAsInt(map, type, value);
    }

    public static String refreshTypeValueStringAsInt(final String typeValueString,
                                                     final Enum typeQuery, int value) {
        Map<String, Integer> map = toTypeValueMapAsInt(typeValueString);
        return refreshTypeValueMapAsInt(map, typeQuery, value);
    }

    // ====================================================================
    // increase type value string as int
    // ====================================================================
    public static String incTypeValueStringAsInt(final String typeValueString,
                                                 final String type, int inc) {
        Map<String, Integer> map = toTypeValueMapAsInt(typeValueString);
        // A missing type counts from 0, so incrementing "b" in "a=2" adds "b=1", and incrementing
        // "a" by 3 gives "a=5". Unboxing cannot meet null here because the parser only puts int
        // values. The addition wraps on int overflow.
        int value = map.containsKey(type) ? map.get(type) : 0;
        value += inc;
        return refreshTypeValueMapAsInt(map, type, value);
    }

    public static String incTypeValueStringAsInt(final String typeValueString, final String type) {
        // Steps by 1.
        return incTypeValueStringAsInt(typeValueString, type, 1);
    }

    public static String incTypeValueStringAsInt(final String typeValueString,
                                                 final Enum typeQuery, int inc) {
        return incTypeValueStringAsInt(typeValueString, typeQuery.name(), inc);
    }

    public static String incTypeValueStringAsInt(final String typeValueString,
                                                 final Enum typeQuery) {
        return incTypeValueStringAsInt(typeValueString, typeQuery.name(), 1);
    }

    // ====================================================================
    // refresh type~value map or string as Boolean
    // ====================================================================
    public static String refreshTypeValueMapAsBoolean(final Map<String, Boolean> result,
                                                      final String type, boolean value) {
        result.put(type, value);
        return toTypeValueString(result);
    }

    public static String refreshTypeValueMapAsBoolean(Map<String, Boolean> result,
                                                      final Enum typeQuery, boolean value) {
        result.put(typeQuery.name(), value);
        return toTypeValueString(result);
    }

    public static String refreshTypeValueStringAsBoolean(final String typeValueString,
                                                         final String type, boolean value) {
        // Every other pair is run through BooleanUtil.toBoolean with false as fallback before the
        // string is encoded again.
        Map<String, Boolean> map = toTypeValueMapAsBoolean(typeValueString);
        return refreshTypeValueMapAsBoolean(map, type, value);
    }

    public static String refreshTypeValueStringAsBoolean(final String typeValueString,
                                                         final Enum typeQuery, boolean value) {
        Map<String, Boolean> map = toTypeValueMapAsBoolean(typeValueString);
        return refreshTypeValueMapAsBoolean(map, typeQuery, value);
    }

}
