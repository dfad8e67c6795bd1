/*
 * Checks LogUtil's console output through SystemOutLogger by swapping System.out and System.err
 * for byte buffers, and BaseLogger's crash file through a FileLogger that silences every level.
 * The file tests save the default uncaught-exception handler and restore it in finally, because
 * uncaughtExceptionToFile can install a process-wide handler that would otherwise catch crashes in
 * later tests.
 */
package df.util.log;

import static org.junit.Assert.*;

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

/** LogUtil levels through SystemOutLogger, and BaseLogger writing crashes to a file. */
public class LoggingTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A BaseLogger as an app would write one: quiet on the console, crash files under a folder. */
    static class FileLogger extends BaseLogger {
        /**
         * absolutePath is the base folder; crash files go under it in appName/logs.
         */
        FileLogger(File folder) { absolutePath = folder.getPath(); }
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
        // The real streams are saved so finally restores them even if a log call throws.
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream(), errBytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(outBytes, true));
        System.setErr(new PrintStream(errBytes, true));
        try {
            LogUtil.v("T", "map = ", Collections.singletonMap("a", 1));
            // The null part is joined as the text null, and exception() logs a new Exception
            // carrying the message, whose trace goes to System.err.
            LogUtil.exception("T", "BUG: value = ", null);
            SystemOutLogger.getInstance().w("T", new RuntimeException("careful"));
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        String printed = outBytes.toString(), traces = errBytes.toString();
        assertTrue(printed, printed.contains("VERBOSE T : map = {a=1}"));
        // The error line puts ", error" after the tag.
        assertTrue(printed, printed.contains("ERROR T, error : BUG: value = null"));
        // w with only a Throwable prints that Throwable's message.
        assertTrue(printed, printed.contains("WARNING T : careful"));
        assertTrue(traces, traces.contains("Exception: BUG: value = null"));
    }

    @Test
    public void baseLoggerAppendsCrashesToTheAppsFileOfTheDay() throws Exception {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        try {
            FileLogger logger = new FileLogger(tmp.getRoot());
            // Installing the handler first sets up the log file, so the direct write that follows
            // lands in it too.
            logger.uncaughtExceptionToFile("bus");
            logger.writeExceptionToFile(new IllegalStateException("first"));
            // The exception escapes run(), so the installed handler writes it before join returns.
            Thread thread = new Thread(() -> {
                throw new IllegalArgumentException("uncaught");
            });
            thread.start();
            thread.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        // One file per app and day, named with the date as yyyyMMdd.
        File log = new File(tmp.getRoot(), "bus/logs/bus_error_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log");
        String time = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n", text = new String(Files.readAllBytes(log.toPath()));
        // Each entry is a timestamp line followed by the exception and its trace, in the order
        // written.
        assertTrue(text, text.matches("(?s)" + time + "java.lang.IllegalStateException: first.*\n"
                + time + "java.lang.IllegalArgumentException: uncaught.*"));
    }

    @Test
    public void withoutALogFileNothingIsWrittenNorThrown() throws Exception {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // A plain file where the base folder should be means no log folder can be made.
        File notAFolder = tmp.newFile("plain");
        FileLogger logger = new FileLogger(notAFolder);
        try {
            // Before the handler is installed there is no log file, and the write must stay
            // silent.
            logger.writeExceptionToFile(new IllegalStateException("before init"));
            logger.uncaughtExceptionToFile("bus");
            logger.writeExceptionToFile(new IllegalStateException("no folder"));
            // A failed set-up leaves the previous default handler in place.
            assertSame(previous, Thread.getDefaultUncaughtExceptionHandler());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertNull(logger.logFile);
        // Nothing was appended to the plain file.
        assertEquals(0, notAFolder.length());
    }
}
