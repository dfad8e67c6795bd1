/*
 * Extracts each entry of a zip archive file into a target directory given as a path string,
 * skipping entries whose name holds a ".." segment. The target path is joined to entry names by
 * plain concatenation, so it needs a trailing separator: "out/" with "a.txt" gives "out/a.txt",
 * while "out" gives "outa.txt". Errors are logged, not thrown. A failure while writing one entry
 * is logged and the loop moves on, while a failure opening or stepping through the archive ends
 * the extraction.
 */
package df.util.type;

import df.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipDecompress {
    public static final String TAG = Util.toTAG(ZipDecompress.class);
    private String zipFile;
    private String location;

    public ZipDecompress(String zipFile, String locationParam) {
        this.zipFile = zipFile;
        this.location = locationParam;
        // Creates the target directory up front, so it exists even when the archive holds no entry.
        dirChecker("");
    }

    public void unzip() {
        try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry zipEntry = null;
            while (null != (zipEntry = zipInputStream.getNextEntry())) {
                if (!isSafeEntryName(zipEntry.getName())) {
                    LogUtil.d(TAG, "skip unsafe zip entry, name = ", zipEntry.getName());
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    dirChecker(zipEntry.getName());
                } else {
                    // Parent directories are made here too, as an archive need not hold an entry
                    // for each of them.
                    String tmpFileName = location + zipEntry.getName();
                    try {
                        File file = new File(tmpFileName);
                        if (null != file.getParentFile()) file.getParentFile().mkdirs();
                        // An existing file is deleted and written again from scratch.
                        if (file.exists()) file.delete();
                        FileOutputStream fileOutputStream = new FileOutputStream(tmpFileName);
                        int byteCount = 0;
                        byte[] buffer = new byte[8 * 1024];
                        // read gives -1 at the end of the current entry, which ends this loop;
                        // closeEntry then readies the stream for getNextEntry.
                        while (0 < (byteCount = zipInputStream.read(buffer))) {
                            fileOutputStream.write(buffer, 0, byteCount);
                        }
                        zipInputStream.closeEntry();
                        fileOutputStream.close();
                    } catch (Exception ex) {
                        LogUtil.eout(TAG, "write file failure, tmpFileName = " + tmpFileName, ex);
                    }
                }
            }
        } catch (Exception ex) {
            LogUtil.eout(TAG, "unzip failure", ex);
        }
    }

    // rejects entry names that would climb out of the target location
    private static boolean isSafeEntryName(String name) {
        // Splits on both "/" and "\\", so "a\\..\\b" is rejected as well as "a/../b". Only an
        // exact ".." segment counts, so a name like "..data/x" passes.
        for (String part : name.split("[/\\\\]")) {
            if ("..".equals(part)) return false;
        }
        return true;
    }

    private void dirChecker(String dirChildName) {
        // With an empty child name this makes the target directory itself; mkdirs also creates any
        // missing parents.
        File file = new File(location + dirChildName);
        if (!file.isDirectory()) file.mkdirs();
    }
}
