/*
 * Static helpers that close streams quietly, check or open files, and read a whole file or stream
 * into a String. Each reader sends its input through readInputStream, which pulls every byte into
 * memory and closes the stream at end of input, and then decodes the bytes with a named charset.
 * Errors are logged rather than thrown: the readers return "", openFile returns null and
 * isFileExisted returns false.
 */
package df.util.type;

import df.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件类库
 */
@SuppressWarnings("unused")
public class FileUtil {

    public static final String TAG = Util.toTAG(FileUtil.class);

    public static final String SEP = File.separator;

    public static final String DEFAULT_ENCODE = "UTF-8";

    // ==============================================================================
    public static void close(FileWriter fileWriter) {
        if (fileWriter != null) {
            try {
                fileWriter.close();
            } catch (IOException e) {
            }
        }
    }

    public static void close(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
    }

    public static void close(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
            }
        }
    }

    // ==============================================================================
    /**
     * 是否存在该外部文件
     */
    public static boolean isFileExisted(String filename) {
        // A missing file returns false from exists() without logging; the log below runs only when
        // constructing the File throws, as new File(null) does.
        try {
            File file = new File(filename);
            return file.exists();
        } catch (Exception e) {
        }
        LogUtil.eout(TAG, "external file not existed, path = " + filename);
        return false;
    }

    /**
     * 打开该文件
     */
    public static File openFile(String path, String name) {
        // Joins the two parts with the platform separator, for example "data" and "a.txt" give
        // "data/a.txt" on Unix.
        return openFile(path + SEP + name);
    }

    /**
     * 打开该文件
     */
    public static File openFile(String filePath) {
        try {
            // A null path makes the File constructor throw NullPointerException, which is logged
            // before null is returned.
            return new File(filePath);
        } catch (Exception e) {
            LogUtil.eout(TAG, "openFileForWrite, ", "failure", e);
        }
        return null;
    }

    // ==============================================================================
    public static byte[] readInputStream(InputStream inputStream) throws Exception {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Copies in 1024-byte chunks until read returns -1, so a stream of any length is held
        // entirely in memory.
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
        inputStream.close();
        return outputStream.toByteArray();
    }

    public static String readString(String filename, String encodeFormat) {
        try {
            // A null encoding falls back to UTF-8. An unknown charset name makes new String throw,
            // and that call then returns "".
            if (encodeFormat == null) {
                encodeFormat = DEFAULT_ENCODE;
            }
            File file = new File(filename);
            FileInputStream inputStream = new FileInputStream(file);
            byte[] buffer = readInputStream(inputStream);
            return new String(buffer, encodeFormat);
        } catch (Exception e) {
            LogUtil.eout(TAG, "readString, ", e);
        }
        return "";
    }

    public static String readString(String filename) {
        try {
            File file = new File(filename);
            FileInputStream inputStream = new FileInputStream(file);
            byte[] buffer = readInputStream(inputStream);
            return new String(buffer, DEFAULT_ENCODE);
        } catch (Exception e) {
            LogUtil.eout(TAG, "readString, ", e);
        }
        return "";
    }

    public static String readString(File file) {
        try {
            FileInputStream inputStream = new FileInputStream(file);
            byte[] buffer = readInputStream(inputStream);
            return new String(buffer, DEFAULT_ENCODE);
        } catch (Exception e) {
            LogUtil.eout(TAG, "readString, ", e);
        }
        return "";
    }

    public static String readString(InputStream inputStream, String encodeFormat) {
        byte[] buffer = null;
        try {
            LogUtil.v(TAG, "readString", ", encodeFormat = ", encodeFormat);
            buffer = readInputStream(inputStream);
            // new String throws only for an unsupported charset name; malformed bytes are replaced
            // instead. So the fallback runs for a bad name, a read failure or a null name, for
            // example "XYZ" retries with UTF-8.
            return new String(buffer, encodeFormat);
        } catch (Exception e) {
            LogUtil.eout(TAG, "readString, encodeFormat = ", encodeFormat, ", e = ", e);
            // 尝试utf-8 或 gb18030字符编码
            String newFormat = DEFAULT_ENCODE;
            if (StringUtil.equalsIgnoreCase(encodeFormat, DEFAULT_ENCODE)) {
                // A request that was already UTF-8 is retried as GB18030; every other name is
                // retried as UTF-8.
                newFormat = "GB18030";
            }
            try {
                // Decodes the bytes already read; a failed read leaves buffer null and gives "".
                return new String(buffer, newFormat);
            } catch (Exception e1) {
                LogUtil.eout(TAG, "readString, try twice. encodeFormat = ", encodeFormat, ", newFormat = ", newFormat, ", e = ", e);
            }
        }
        return "";
    }

    public static String readString(InputStream inputStream) {
        return readString(inputStream, DEFAULT_ENCODE);
    }

}
