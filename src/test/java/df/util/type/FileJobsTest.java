/*
 * Exercises FileUtil's open, exists, read and close helpers and ZipDecompress on real files in a
 * JUnit TemporaryFolder, which is fresh for each test. The zip helper builds archives from name
 * and text pairs. Expected contents are read back independently as UTF-8 bytes, so the checks do
 * not depend on FileUtil.
 */
package df.util.type;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** FileUtil open, exists, read, close; ZipDecompress. */
public class FileJobsTest {
    /**
     * The mix of ASCII and multibyte UTF-8 characters makes any wrong decoding show up as a
     * mismatch.
     */
    private static final String TEXT = "Bus 巴士";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), UTF_8);
    }

    @Test
    public void fileUtilOpensChecksAndReadsAFile() throws Exception {
        File dir = tmp.newFolder("save");
        // openFile only joins the folder and the name; the file does not exist until bytes are
        // written to it.
        File file = FileUtil.openFile(dir.getPath(), "note.txt");
        assertEquals(new File(dir, "note.txt"), file);
        assertFalse(FileUtil.isFileExisted(file.getPath()));
        Files.write(file.toPath(), TEXT.getBytes(UTF_8));
        assertTrue(FileUtil.isFileExisted(file.getPath()));

        assertEquals(TEXT, FileUtil.readString(file.getPath()));
        // A null encoding still decodes TEXT correctly.
        assertEquals(TEXT, FileUtil.readString(file.getPath(), null));
        assertEquals(TEXT, FileUtil.readString(file));
        assertEquals(TEXT, FileUtil.readString(new FileInputStream(file)));
    }

    @Test
    public void fileUtilFallsBackOnABadEncodingGivesEmptyTextWhenMissingAndClosesQuietly() throws Exception {
        // An unknown charset name does not throw, and the text still decodes to TEXT. A missing
        // file yields "" rather than an exception.
        assertEquals(TEXT, FileUtil.readString(new ByteArrayInputStream(TEXT.getBytes(UTF_8)), "no-such-charset"));
        assertEquals("", FileUtil.readString(new File(tmp.getRoot(), "missing.txt").getPath(), "UTF-8"));

        File file = tmp.newFile("written.txt");
        FileWriter writer = new FileWriter(file);
        writer.write("x");
        // The "x" is found in the file afterwards, so close has flushed the writer's buffer.
        FileUtil.close(writer);
        assertEquals("x", read(file));
        InputStream in = new FileInputStream(file);
        FileUtil.close(in);
        // Reading the stream after close throws IOException, which shows the stream was really
        // closed. Closing null must then pass without an exception.
        try {
            in.read();
            fail("stream still open");
        } catch (IOException expected) {
        }
        FileUtil.close((InputStream) null);
    }

    private File zip(String... namesAndTexts) throws IOException {
        File zip = tmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The arguments are read in pairs, so an odd count would index past the end of the
            // array.
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                if (namesAndTexts[i + 1] != null) {
                    out.write(namesAndTexts[i + 1].getBytes(UTF_8));
                }
                out.closeEntry();
            }
        }
        return zip;
    }

    @Test
    public void zipDecompressExtractsFoldersAndFiles() throws Exception {
        // "maps/" is an empty folder entry, while "sounds/horn.txt" has no folder entry, so unzip
        // must create that parent folder itself.
        File zip = zip("maps/", null, "maps/level1.tmx", "<map/>", "readme.txt", TEXT, "sounds/horn.txt", "honk");
        File out = new File(tmp.getRoot(), "out");
        // The target folder "out" does not exist yet; it is passed with a trailing separator.
        new ZipDecompress(zip.getPath(), out.getPath() + File.separator).unzip();
        assertEquals("<map/>", read(new File(out, "maps/level1.tmx")));
        assertEquals(TEXT, read(new File(out, "readme.txt")));
        assertEquals("honk", read(new File(out, "sounds/horn.txt")));
    }

    @Test
    public void zipDecompressSkipsUnsafeNamesReplacesOldFilesAndSurvivesAMissingArchive() throws Exception {
        File out = tmp.newFolder("deep", "out");
        // The old text is longer than "new", so writing over the file without truncating it would
        // leave a tail and fail the exact match below.
        Files.write(new File(out, "readme.txt").toPath(), "an older and longer text".getBytes(UTF_8));
        // Each of these names climbs out of the target with "..": directly, through a subfolder,
        // and with a backslash. None of them may land in out or in its parent.
        File zip = zip("../escape1.txt", "x", "maps/../../escape2.txt", "x", "..\\escape3.txt", "x",
                "readme.txt", "new");
        new ZipDecompress(zip.getPath(), out.getPath() + File.separator).unzip();
        assertEquals("new", read(new File(out, "readme.txt")));
        assertArrayEquals(new String[]{"readme.txt"}, out.list());
        assertArrayEquals(new String[]{"out"}, out.getParentFile().list());

        // A missing archive must not throw.
        new ZipDecompress(new File(tmp.getRoot(), "missing.zip").getPath(), out.getPath() + File.separator).unzip();
    }
}
