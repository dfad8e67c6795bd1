package df.util.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import df.util.type.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** U1: LogUtil levels through SystemOutLogger, and BaseLogger writing crashes to a file. */
public class LoggingTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A BaseLogger as an app would write one: quiet on the console, crash files under a folder. */
    static class FileLogger extends BaseLogger {
        FileLogger(File folder) {
            absolutePath = folder.getPath();
        }

        @Override public void uncaughtExceptionToFile(String appName) { initUncaughtExceptionHandler(appName); }
        @Override public void v(String t, String m) {}
        @Override public void v(String t, String m, Throwable e) {}
        @Override public void d(String t, String m) {}
        @Override public void d(String t, String m, Throwable e) {}
        @Override public void i(String t, String m) {}
        @Override public void i(String t, String m, Throwable e) {}
        @Override public void w(String t, String m) {}
        @Override public void w(String t, String m, Throwable e) {}
        @Override public void w(String t, Throwable e) {}
        @Override public void e(String t, String m) {}
        @Override public void e(String t, String m, Throwable e) {}
    }

    @Test
    public void logUtilLevelsPrintThroughSystemOutLoggerAndABugReportDoesNotThrow() {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream(), errBytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(outBytes, true));
        System.setErr(new PrintStream(errBytes, true));
        try {
            LogUtil.v("T", "map = ", Collections.singletonMap("a", 1), ", sb = ", new StringBuilder("x"));
            LogUtil.e("T", "toTypeValueMap, ", new IllegalStateException("bad pair"));
            LogUtil.exception("T", "BUG: illegal value type, value = ", null);
            SystemOutLogger.getInstance().w("T", new RuntimeException("careful"));
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        String printed = outBytes.toString();
        assertTrue(printed, printed.contains("VERBOSE T : map = {a=1}, sb = x"));
        assertTrue(printed, printed.contains("ERROR T, error : toTypeValueMap, java.lang.IllegalStateException: bad pair"));
        assertTrue(printed, printed.contains("ERROR T, error : BUG: illegal value type, value = null"));
        assertTrue(printed, printed.contains("WARNING T : careful"));
        String traces = errBytes.toString();
        assertTrue(traces, traces.contains("IllegalStateException: bad pair"));
        assertTrue(traces, traces.contains("Exception: BUG: illegal value type"));
    }

    @Test
    public void baseLoggerAppendsCrashesToTheAppsFileOfTheDay() throws Exception {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        FileLogger logger = new FileLogger(tmp.getRoot());
        try {
            logger.uncaughtExceptionToFile("kidsbus");
            logger.writeExceptionToFile(new IllegalStateException("first crash"));
            Thread thread = new Thread(() -> {
                throw new IllegalArgumentException("uncaught crash");
            });
            thread.start();
            thread.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        File log = new File(tmp.getRoot(), "kidsbus/logs/kidsbus_error_" + day + ".log");
        String text = new String(Files.readAllBytes(log.toPath()));
        assertTrue(text, text.matches("(?s)\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n"
                + "java.lang.IllegalStateException: first crash.*\n"
                + "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\njava.lang.IllegalArgumentException: uncaught crash.*"));
    }

    @Test
    public void withoutALogFileNothingIsWrittenNorThrown() throws Exception {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        File notAFolder = tmp.newFile("plain");
        FileLogger logger = new FileLogger(notAFolder);
        try {
            logger.writeExceptionToFile(new IllegalStateException("before init"));
            logger.uncaughtExceptionToFile("kidsbus");
            logger.writeExceptionToFile(new IllegalStateException("folder failed"));
            assertSame(previous, Thread.getDefaultUncaughtExceptionHandler());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertNull(logger.logFile);
        assertEquals(0, notAFolder.length());
        assertFalse(new File(tmp.getRoot(), "kidsbus").exists());
    }
}
