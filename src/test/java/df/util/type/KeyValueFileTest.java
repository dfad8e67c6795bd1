/*
 * Exercises KeyValueFile's one-pair-per-line store in settings.txt inside a fresh temporary
 * folder. The tests cover replacing a saved key, trimming of keys and values, and pairs encoded
 * with a security key that plain reads cannot find. Missing, malformed or undecodable entries fall
 * back to the caller's default.
 */
package df.util.type;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** KeyValueFile read and save, with and without a security key. */
public class KeyValueFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String file() {
        return new File(tmp.getRoot(), "settings.txt").getPath();
    }

    private String text() throws Exception {
        // Reads with the platform's default charset, which is enough for the ASCII checks made on
        // it.
        return new String(Files.readAllBytes(new File(file()).toPath()));
    }

    @Test
    public void savedPairsAreReadBackAndASecondSaveReplacesTheValue() {
        String f = file();
        assertTrue(KeyValueFile.saveKeyValueIntoFile(f, "coins", "10"));
        // Spaces around the key and the value are trimmed, so " bus " saved with " 3 " reads back
        // as "3" under "bus".
        assertTrue(KeyValueFile.saveKeyValueIntoFile(f, " bus ", " 3 "));
        // Saving an existing key replaces its value rather than adding a second entry.
        assertTrue(KeyValueFile.saveKeyValueIntoFile(f, "coins", "25"));
        assertEquals("25", KeyValueFile.readKeyValueFromFile(f, "coins", "0"));
        assertEquals("3", KeyValueFile.readKeyValueFromFile(f, "bus", "0"));
    }

    @Test
    public void aSecurityKeyStoresOnlyEncodedPairs() throws Exception {
        String f = file();
        assertTrue(KeyValueFile.saveKeyValueIntoFile(f, " coins ", "25", "k3y"));
        assertTrue(KeyValueFile.saveKeyValueIntoFile(f, "bus", "3", "k3y"));
        assertEquals("25", KeyValueFile.readKeyValueFromFile(f, "coins", "0", "k3y"));
        assertEquals("3", KeyValueFile.readKeyValueFromFile(f, "bus", "0", "k3y"));
        // The file text is the failure message, so a failing run shows what was stored; the plain
        // key must not appear in it.
        assertFalse(text(), text().contains("coins"));
        // A read without the security key does not find the encoded entry.
        assertEquals("none", KeyValueFile.readKeyValueFromFile(f, "coins", "none"));
    }

    @Test
    public void missingOrUnreadableEntriesGiveTheDefaultAndEmptyOnesAreRefused() throws Exception {
        String f = file();
        assertEquals("def", KeyValueFile.readKeyValueFromFile(f, "coins", "def"));
        assertFalse(KeyValueFile.saveKeyValueIntoFile(f, "", "1"));
        assertFalse(KeyValueFile.saveKeyValueIntoFile(f, "coins", null));

        assertTrue(KeyValueFile.saveKeyValueIntoFile(f, "coins", "7"));
        // The separator is taken from the written file, as the text between "coins" and "7\r\n",
        // so the test does not fix its value; lines end in CRLF.
        String sep = text().substring("coins".length(), text().indexOf("7\r\n"));
        // Appends a line with no separator and a "sound" line whose value is empty; neither may
        // give a value.
        Files.write(new File(f).toPath(), ("no separator\r\nsound" + sep + "\r\n").getBytes(), StandardOpenOption.APPEND);
        assertEquals("def", KeyValueFile.readKeyValueFromFile(f, "music", "def"));
        assertEquals("def", KeyValueFile.readKeyValueFromFile(f, "sound", "def"));
        // A read with a security key cannot decode the plain "coins" entry, so it gives the
        // default.
        assertEquals("def", KeyValueFile.readKeyValueFromFile(f, "coins", "def", "k3y"));

        assertTrue(KeyValueFile.saveKeyValueIntoFile(f, "bus", "2"));
        // After the next save, only the coins and bus pairs are left: the appended malformed lines
        // are dropped when the file is rewritten.
        assertEquals("coins" + sep + "7", text().replace("bus" + sep + "2", "").trim());
    }
}
