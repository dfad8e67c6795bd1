/*
 * Checks small helper types. LogUtil's output format is tested with System.out and System.err
 * captured. StringUtil is tested for null-safe comparisons and literal splitting, NumberUtil and
 * BooleanUtil for conversions with fallbacks, and RandomUtil for staying in range.
 */
package df.util.type;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** Rules the game rests on in the helper types. */
public class TypeRulesTest {

    @Test
    public void logUtilJoinsWithoutSeparatorsSpreadsAnArrayAndTracesATrailingThrowable() {
        // The original streams are restored in finally, so a failing call cannot leave later tests
        // writing into these buffers.
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream(), errBytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(outBytes, true));
        System.setErr(new PrintStream(errBytes, true));
        try {
            // The arguments are joined with no separator: the float prints as 12.0 and the boolean
            // as true, after "DEBUG T : ".
            LogUtil.d("T", "touch down", ", point[", 12.0f, ",", 34, "]", true);
            // A single String[] argument is printed as its elements, joined.
            LogUtil.i("T", new String[]{"Bone is not exist: ", "wheel"});
            // A trailing Throwable is printed by its toString on System.out and as a stack trace
            // on System.err.
            LogUtil.eout("T", "load failed ", new IllegalStateException("boom"));
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        String printed = outBytes.toString();
        assertTrue(printed, printed.contains("DEBUG T : touch down, point[12.0,34]true"));
        assertTrue(printed, printed.contains("INFO T : Bone is not exist: wheel"));
        assertTrue(printed, printed.contains(": load failed java.lang.IllegalStateException: boom"));
        assertTrue(errBytes.toString().contains("IllegalStateException: boom"));
    }

    @Test
    public void stringUtilIsNullSafeAndSplitsLiterallyTrimmingWithTheFlag() {
        assertTrue(StringUtil.empty(null));
        assertTrue(StringUtil.equals(null, null));
        assertFalse(StringUtil.equals("a", null));
        assertFalse(StringUtil.startWith(null, "a"));
        assertFalse(StringUtil.endsWith("a", null));

        // ":" is matched literally, and without the flag the pieces keep their spaces, as in "
        // false]".
        assertArrayEquals(new String[]{"music_bg[loop", " false]"}, StringUtil.split("music_bg[loop: false]", ":"));
        assertArrayEquals(new String[]{"loop", "false"}, StringUtil.split(" loop : false ", ":", true));
        // "." is not treated as a wildcard, and with the flag the empty piece between the two
        // commas is dropped.
        assertArrayEquals(new String[]{"a.b", "c"}, StringUtil.split("a.b,,c", ",", true));
        assertEquals(0, StringUtil.split(null, ",", true).length);
    }

    @Test
    public void numberAndBooleanConversionsFallBackAndRandomFloatsStayInRange() {
        assertEquals(2560, NumberUtil.toInt(Integer.valueOf(2560)));
        // A String object is parsed, null gives 0, and unparsable text gives the default given.
        assertEquals(7, NumberUtil.toInt((Object) "7"));
        assertEquals(0, NumberUtil.toInt((Object) null));
        assertEquals(5, NumberUtil.toInt("x", 5));

        // Matching ignores case. "maybe" is no boolean, so the default true holds, while "false"
        // overrides a default of true.
        assertTrue(BooleanUtil.toBoolean("TRUE"));
        assertFalse(BooleanUtil.toBoolean(null));
        assertTrue(BooleanUtil.toBoolean("maybe", true));
        assertFalse(BooleanUtil.toBoolean("false", true));

        // 200 draws, each of which must stay within [2.0, 3.5] inclusive.
        for (int i = 0; i < 200; i++) {
            float delay = RandomUtil.toRandomFloat(2.0f, 3.5f);
            assertTrue(delay >= 2.0f && delay <= 3.5f);
        }
        for (int i = 0; i < 2000; i++) {
            // 100 percent must hold on every one of the 2000 tries.
            assertTrue(RandomUtil.isPercentOf(100));
        }
    }
}
