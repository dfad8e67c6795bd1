/*
 * Converts between byte arrays and lowercase hex text, two digits per byte with the high nibble
 * first.
 */
package df.util.type;

public class ByteUtil {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/** Two hex digits per byte; throws on odd length or a bad digit. */
	public static byte[] hexStringToBytes(String hex) {
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("odd hex length: " + hex.length());
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int high = Character.digit(hex.charAt(2 * i), 16);
			int low = Character.digit(hex.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0) {
				throw new IllegalArgumentException("bad hex digit at " + 2 * i);
			}
			// E.g. "a5": high 10, low 5, giving 0xa5, stored as byte -91.
			bytes[i] = (byte) ((high << 4) | low);
		}
		return bytes;
	}

	public static String byteToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The mask after the shift drops sign extension, so byte -1 gives "ff" instead of a
			// negative index.
			sb.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
		}
		return sb.toString();
	}
}
