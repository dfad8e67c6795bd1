/*
 * Stores string pairs in a plain-text file, one "key<separator>value" entry per CRLF-terminated
 * line. A read scans the lines in order and returns the value of the first key that matches. A
 * save reads every well-formed entry into a HashMap, puts the new pair over any entry with the
 * same key, then rewrites the whole file, so line order is not kept. When keySecurity is
 * non-empty, the key and value are XORed with its bytes and stored as hex strings, and a read
 * reverses the same two steps before comparing keys.
 */
package df.util.type;

import df.util.Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * 用PlainText来存储少量KeyValue配置文件
 */
public final class KeyValueFile {

    private static final String TAG = Util.toTAG(KeyValueFile.class);

    private static final String NEXT_LINE  = "\r\n";
    /**
     * String.split treats this literal as a regular expression, so reads and saves split lines
     * with its regex meaning.
     */
    private static final String KEY_VALUE_SEPARATOR = "@#9!%1pnwoshixabxo025845=@";

    // ==============================================================================
    /**
     * 从文件中通过Key获得对应的Value
     */
    public static String readKeyValueFromFile(String fileName, String key, String defaultValue) {
        return readKeyValueFromFile(fileName, key, defaultValue, null);
    }

    public static String readKeyValueFromFile(String fileName, String wantKey, String defaultValue, String keySecurity) {
        try {
            File file = new File(fileName);
            // A missing file returns the default without creating the file; a save creates it.
            if (!file.exists()) {
                return defaultValue;
            }

            BufferedReader br = new BufferedReader(new FileReader(fileName));
            for (String strLine; (strLine = br.readLine()) != null;) {
                if (LogUtil.isLogVerbose) {
                    LogUtil.v(TAG, "strLine = ", strLine);
                }
                if (!StringUtil.containsSubstring(strLine, KEY_VALUE_SEPARATOR)) {
                    continue;
                }
                String[] kv = strLine.trim().split(KEY_VALUE_SEPARATOR);
                if (LogUtil.isLogVerbose) {
                    LogUtil.v(TAG, "kv = ", ObjectUtil.toString(kv));
                }
                // split drops trailing empty strings, so a line like "key<separator>" yields one
                // part and is skipped, as are lines holding the separator more than once.
                if (kv.length != 2) {
                    continue;
                }
                String realKey = kv[0].trim();
                String realVal = kv[1].trim();
                // Stored keys are hex-decoded and XORed back before comparison, so wantKey must be
                // passed in plain form. A hex string that fails to decode becomes an empty array
                // and so an empty key.
                if (!StringUtil.empty(keySecurity)) {
                    byte[] v;
                    v = fromHexStringToBytes(realKey);
                    v = encryptAndUncrypt(v, keySecurity.getBytes());
                    realKey = new String(v);
                    v = fromHexStringToBytes(realVal);
                    v = encryptAndUncrypt(v, keySecurity.getBytes());
                    realVal = new String(v);
                }
                if (LogUtil.isLogVerbose) {
                    String tag = TAG;
                    LogUtil.v(tag, "wantKey = ", wantKey + ", defaultValue = ", defaultValue);
                    LogUtil.v(tag, "realKey = ", realKey, ", realVal = ", realVal);
                }
                // Stored keys were trimmed on save but wantKey is not, so " a " does not find the
                // entry saved for key "a".
                if (StringUtil.equals(realKey, wantKey)) {
                    // 键值相等, 返回该值
                    defaultValue = realVal;
                    break;
                }
            }
            br.close();
            return defaultValue;
        } catch (Exception e) {
            LogUtil.eout(TAG + "readKeyValueFromFile ", e);
        }
        return defaultValue;
    }

    // ==============================================================================
    /**
     * 保存Key-Value到文件中,如果文件当中有, 则覆盖原来的KEY
     */
    public static boolean saveKeyValueIntoFile(String fileName, String key, String value) {
        return saveKeyValueIntoFile(fileName, key, value, null);
    }

    public static boolean saveKeyValueIntoFile(String fileName, String key, String value, String keySecurity) {
        try {
            // An empty key or value writes nothing and returns false.
            if (StringUtil.empty(key) || StringUtil.empty(value)) {
                return false;
            }
            key = key.trim();
            value = value.trim();
            File file = new File(fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            Map<String, String> wantSave = new HashMap<String, String>();
            // 追加数据,或覆盖输出数据
            String strLine = "";
            BufferedReader br = new BufferedReader(new FileReader(fileName));
            while ((strLine = br.readLine()) != null) {
                if (!StringUtil.containsSubstring(strLine, KEY_VALUE_SEPARATOR)) {
                    continue;
                }
                String[] kv = strLine.trim().split(KEY_VALUE_SEPARATOR);
                // Existing entries are kept in their stored form, still hex-encoded if they were
                // saved with a keySecurity, and are written back unchanged.
                if (!StringUtil.empty(kv[0]) && kv.length == 2) {
                    final String k = kv[0].trim();
                    final String v = kv[1].trim();
                    wantSave.put(k, v);
                }
            }
            br.close();
            // 将数据按格式输出
            BufferedWriter bw = new BufferedWriter(new FileWriter(fileName));
            String input = "";
            if (!StringUtil.empty(keySecurity)) {
                byte[] v;
                // getBytes uses the platform default charset for the key, value and keySecurity,
                // and the read side decodes with the same default.
                v = encryptAndUncrypt(key.getBytes(), keySecurity.getBytes());
                key = fromByteToHexString(v);
                v = encryptAndUncrypt(value.getBytes(), keySecurity.getBytes());
                value = fromByteToHexString(v);
            }
            // An existing entry with the same trimmed (and encoded) key is replaced.
            wantSave.put(key.trim(), value.trim());
            for (Map.Entry<String, String> kv : wantSave.entrySet()) {
                input += kv.getKey() + KEY_VALUE_SEPARATOR + kv.getValue() + NEXT_LINE;
            }
            bw.write(input);
            bw.flush();
            bw.close();
            return true;
        } catch (Exception e) {
            LogUtil.eout(TAG + "saveKeyValueIntoFile ", e);
        }
        return false;
    }

    // ==============================================================================
    /*
     * 此处没有加密策略
     */
    private static byte[] encryptAndUncrypt(byte[] bytes, byte[] security) {
        // Changes the array passed in and returns it. Only the i = 0 pass can satisfy the bound,
        // so each byte j below both lengths is XORed with security[j]. For example
        // {0x10,0x20,0x30} with {0x01,0x02} gives {0x11,0x22,0x30}, and applying it again restores
        // the input. An empty security array leaves the bytes as they were.
        int size = bytes.length;
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < security.length; j++) {
                byte b = security[j];
                if (i * size + j < size) {
                    bytes[i * size + j] ^= b;
                }
            }
        }
        return bytes;
    }

    private static byte[] fromHexStringToBytes(String hexString) {
        try {
            byte[] v;
            v = ByteUtil.hexStringToBytes(hexString);
            return v;
        } catch (Exception e) {
            LogUtil.eout(TAG, "fromHexStringToBytes e ", e);
        }
        // A failed conversion is logged and gives an empty array rather than an exception.
        return new byte[0];
    }

    private static String fromByteToHexString(byte[] v) {
        try {
            return ByteUtil.byteToHexString(v);
        } catch (Exception e) {
            LogUtil.eout(TAG + "fromByteToHexString  ", e);
        }
        // A failed conversion is logged and gives "" rather than an exception.
        return "";
    }
}
