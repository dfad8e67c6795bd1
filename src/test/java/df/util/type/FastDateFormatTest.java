/*
 * Checks a DateFormat fixed to the pattern "yyyy/MM/dd HH:mm:ss": it formats and parses that
 * pattern, and refuses text of any other length.
 */
package df.util.type;

import static org.junit.Assert.*;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

/** FastDateFormatOfyyyy__MM__dd_HH_mm_ss format and parse. */
public class FastDateFormatTest {
    private final DateFormat format = new FastDateFormatOfyyyy__MM__dd_HH_mm_ss();

    @Test
    public void formatsAndParsesTheFixedPattern() throws Exception {
        // GregorianCalendar months count from 0, so 1 is February; the output pads every field to
        // two digits.
        Date date = new GregorianCalendar(2024, 1, 9, 7, 5, 3).getTime();
        assertEquals("2024/02/09 07:05:03", format.format(date));
        assertEquals(date, format.parse("2024/02/09 07:05:03"));
    }

    @Test
    public void parseRejectsEmptyTextAndOtherLengths() {
        ParsePosition position = new ParsePosition(0);
        assertNull(format.parse(null, position));
        assertNull(format.parse("", position));
        // Unpadded fields make the text shorter than 19 characters, so it is refused; none of the
        // refusals move the ParsePosition.
        assertNull(format.parse("2024/2/9 7:05:03", position));
        assertEquals(0, position.getIndex());
        try {
            // The one-argument parse turns a refusal into a ParseException.
            format.parse("2024-02-09");
            fail("parsed a short date");
        } catch (ParseException expected) {
        }
    }
}
