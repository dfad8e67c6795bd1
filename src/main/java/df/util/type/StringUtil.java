package df.util.type;

import java.util.ArrayList;
import java.util.List;

/**
 * Null-safe string helpers.
 */
public class StringUtil {

	public static boolean empty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean zero(String s) {
		return empty(s) || "0".equals(s.trim());
	}

	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static boolean equalsIgnoreCase(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	public static boolean startWith(String s, String prefix) {
		return s != null && prefix != null && s.startsWith(prefix);
	}

	public static boolean endsWith(String s, String suffix) {
		return s != null && suffix != null && s.endsWith(suffix);
	}

	public static boolean containsSubstring(String s, String sub) {
		return s != null && sub != null && s.contains(sub);
	}

	public static String connect(String a, String b) {
		return (a == null ? "" : a) + (b == null ? "" : b);
	}

	public static String valueOf(int i) {
		return String.valueOf(i);
	}

	/** Left-pads s with pad up to width, e.g. (2, '0', "5") gives "05". */
	public static String leftPadding(int width, char pad, String s) {
		StringBuilder sb = new StringBuilder(s == null ? "" : s);
		while (sb.length() < width) {
			sb.insert(0, pad);
		}
		return sb.toString();
	}

	/** Text after the last sep, or s itself without one. */
	public static String getLastSuffix(String s, String sep) {
		if (s == null || sep == null) {
			return s;
		}
		int index = s.lastIndexOf(sep);
		return index < 0 ? s : s.substring(index + sep.length());
	}

	/** Text before the last sep, or s itself without one. */
	public static String getLastPrefix(String s, String sep) {
		if (s == null || sep == null) {
			return s;
		}
		int index = s.lastIndexOf(sep);
		return index < 0 ? s : s.substring(0, index);
	}

	/** Literal split; empty pieces are kept. */
	public static String[] split(String s, String sep) {
		return split(s, sep, false);
	}

	/**
	 * Literal (not regex) split; with trim, each piece is trimmed and empty pieces are dropped.
	 * Never returns null.
	 */
	public static String[] split(String s, String sep, boolean trim) {
		List<String> pieces = new ArrayList<>();
		if (empty(s)) {
			return new String[0];
		}
		if (empty(sep)) {
			pieces.add(s);
		} else {
			int start = 0;
			int index;
			while ((index = s.indexOf(sep, start)) >= 0) {
				pieces.add(s.substring(start, index));
				start = index + sep.length();
			}
			pieces.add(s.substring(start));
		}
		List<String> result = new ArrayList<>();
		for (String piece : pieces) {
			if (trim) {
				piece = piece.trim();
				if (piece.length() == 0) {
					continue;
				}
			}
			result.add(piece);
		}
		return result.toArray(new String[0]);
	}

	/** Splits and trims each piece, dropping blank ones. */
	public static String[] splitWithoutBackspace(String s, String sep) {
		return split(s, sep, true);
	}
}
