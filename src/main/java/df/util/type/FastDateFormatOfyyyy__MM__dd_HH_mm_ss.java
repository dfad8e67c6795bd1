/*
 * Formats a Date as "yyyy/MM/dd HH:mm:ss" text and parses exactly that fixed layout back, using
 * the deprecated local-time getters and setters of Date. format appends each field with the
 * two-digit ones zero-padded through StringUtil.leftPadding. parse reads the digits at fixed
 * offsets and ignores the separator characters. A null, empty or wrong-length input gives null and
 * leaves the ParsePosition index unchanged, and DateFormat.parse(String) then throws
 * ParseException.
 */
package df.util.type;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.util.Date;

class FastDateFormatOfyyyy__MM__dd_HH_mm_ss extends DateFormat {

    protected final String pattern = "yyyy/MM/dd HH:mm:ss";

    FastDateFormatOfyyyy__MM__dd_HH_mm_ss() {
        ;
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
        toAppendTo.append(date.getYear() + 1900);
        toAppendTo.append("/");
        // getMonth is zero-based, so March (2) is written as "03".
        toAppendTo.append(StringUtil.leftPadding(2, '0', String.valueOf(date.getMonth() + 1)));
        toAppendTo.append("/");
        toAppendTo.append(StringUtil.leftPadding(2, '0', String.valueOf(date.getDate())));
        toAppendTo.append(" ");
        toAppendTo.append(StringUtil.leftPadding(2, '0', String.valueOf(date.getHours())));
        toAppendTo.append(":");
        toAppendTo.append(StringUtil.leftPadding(2, '0', String.valueOf(date.getMinutes())));
        toAppendTo.append(":");
        toAppendTo.append(StringUtil.leftPadding(2, '0', String.valueOf(date.getSeconds())));
        fieldPosition.setBeginIndex(0);
        fieldPosition.setEndIndex(19);
        return toAppendTo;
    }

    @Override
    public Date parse(String source, ParsePosition pos) {
        if (StringUtil.zero(source)) {
            return null;
        }
        if (source.length() != 19) {
            return null;
        }
        // Starts from the first day of a month at 00:00:00.000, so no field of the current time
        // (milliseconds, or a day the parsed month lacks) is left over or rolls the month.
        Date date = new Date(70, 0, 1);
        // The Date setters are lenient, so an out-of-range field such as day 31 in a 30-day month
        // rolls into the next month instead of failing.
        date.setYear(Integer.parseInt(source.substring(0, 4)) - 1900);
        date.setMonth(Integer.parseInt(source.substring(5, 7)) - 1);
        date.setDate(Integer.parseInt(source.substring(8, 10)));
        date.setHours(Integer.parseInt(source.substring(11, 13)));
        date.setMinutes(Integer.parseInt(source.substring(14, 16)));
        date.setSeconds(Integer.parseInt(source.substring(17, 19)));
        // Reports all 19 characters as consumed, so the non-null result is accepted by
        // DateFormat.parse(String).
        pos.setIndex(19);
        return date;
    }

}
