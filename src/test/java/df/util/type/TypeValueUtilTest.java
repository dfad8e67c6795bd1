/*
 * Exercises TypeValueUtil's text of "type=value" pairs joined by ":". The tests cover building
 * that text from a map, parsing it into maps of strings, ints or booleans, reading one value by a
 * string or enum key, and refreshing or incrementing one int value. Malformed pairs are dropped,
 * and bad values fall back to 0, false or the default given.
 */
package df.util.type;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** TypeValueUtil build, parse, refresh, increment. */
public class TypeValueUtilTest {
    /**
     * The constant names are the keys looked up in the text, such as coins=10.
     */
    private enum Item { coins, stars }

    /**
     * Takes keys and values alternately; the unchecked cast lets one helper build the String,
     * Integer or Boolean maps that are compared.
     */
    private static <V> Map<String, V> map(Object... typesAndValues) {
        Map<String, V> map = new HashMap<>();
        for (int i = 0; i < typesAndValues.length; i += 2) {
            @SuppressWarnings("unchecked") V value = (V) typesAndValues[i + 1];
            map.put((String) typesAndValues[i], value);
        }
        return map;
    }

    @Test
    public void buildsParsesRefreshesAndIncrements() {
        // Integer, Boolean, Float and String values are all written out and come back as their
        // string forms.
        String built = TypeValueUtil.toTypeValueString(map("coins", 10, "music", true, "speed", 0.5f, "bus", "school"));
        assertEquals(map("coins", "10", "music", "true", "speed", "0.5", "bus", "school"), TypeValueUtil.toTypeValueMap(built));
        assertEquals(10, TypeValueUtil.toValueAsInt(built, Item.coins, 0));
        assertTrue(TypeValueUtil.toValueAsBoolean(built, "music", false));

        // Refreshing adds stars=5, which was absent. Incrementing coins by 15 gives 10 + 15 = 25,
        // and with no amount the missing "level" starts at 1.
        String refreshed = TypeValueUtil.refreshTypeValueStringAsInt("coins=10:stars=2", Item.stars, 5);
        assertEquals(map("coins", 10, "stars", 5), TypeValueUtil.toTypeValueMapAsInt(refreshed));
        String increased = TypeValueUtil.incTypeValueStringAsInt(refreshed, Item.coins, 15);
        increased = TypeValueUtil.incTypeValueStringAsInt(increased, "level");
        assertEquals(map("coins", 25, "stars", 5, "level", 1), TypeValueUtil.toTypeValueMapAsInt(increased));
        String switched = TypeValueUtil.refreshTypeValueStringAsBoolean("music=true", "sound", false);
        assertEquals(map("music", true, "sound", false), TypeValueUtil.toTypeValueMapAsBoolean(switched));
    }

    @Test
    public void malformedPairsAreDroppedAndBadValuesFallBack() {
        // "b" has no "=", and "c=2=3" has two, so both are dropped. " d = 4 " is trimmed, and the
        // empty pieces from "::" are skipped.
        assertEquals(map("a", "1", "d", "4"), TypeValueUtil.toTypeValueMap("a=1:b:c=2=3: d = 4 ::"));
        // A non-number value keeps its key with 0, and "yes" is read as false.
        assertEquals(map("n", 0, "m", 7), TypeValueUtil.toTypeValueMapAsInt("n=x:m=7"));
        assertEquals(map("on", false), TypeValueUtil.toTypeValueMapAsBoolean("on=yes"));
        assertEquals(3, TypeValueUtil.toValueAsInt("", "a", 3));
        assertEquals(3, TypeValueUtil.toValueAsInt("b=1", Item.coins, 3));
        // An empty type yields empty text.
        assertEquals("", TypeValueUtil.toTypeValueString("", "v"));
        // A Double value is left out of the built text, so only a survives.
        String withBadValue = TypeValueUtil.toTypeValueString(map("a", 1, "b", 2.5d));
        assertEquals(map("a", "1"), TypeValueUtil.toTypeValueMap(withBadValue));
    }
}
