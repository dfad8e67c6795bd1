/*
 * Prints level-tagged log lines to standard output through one shared instance. Each line reads
 * "LEVEL tag : message"; error lines read "ERROR tag, error : message". When a throwable is
 * passed, its stack trace follows through `printStackTrace()`, which goes to standard error. Both
 * file-logging methods are empty, so this logger never writes crash files.
 */
package df.util.log;

/**
 * 控制台标准输出日志.
 * (1) 实现单例模式.
 * (2) 指定友好的输出格式.
 */
public class SystemOutLogger implements Logger {

    /**
     * Created eagerly when the class loads, and the private constructor keeps it the only
     * instance.
     */
    private static final SystemOutLogger instance = new SystemOutLogger();

    private SystemOutLogger() {

    }

    public static SystemOutLogger getInstance() {
        return instance;
    }

    @Override
    public void v(String TAG, String msg) {
        // For example, `v("Game", "start")` prints "VERBOSE Game : start".
        System.out.println("VERBOSE " + TAG + " : " + msg);
    }

    @Override
    public void v(String TAG, String msg, Throwable t) {
        System.out.println("VERBOSE " + TAG + " : " + msg);

        // A null throwable prints the message line alone.
        if (t != null) {
            t.printStackTrace();
        }
    }

    @Override
    public void d(String TAG, String msg) {
        System.out.println("DEBUG " + TAG + " : " + msg);
    }

    @Override
    public void d(String TAG, String msg, Throwable t) {
        System.out.println("DEBUG " + TAG + " : " + msg);

        if (t != null) {
            t.printStackTrace();
        }
    }

    @Override
    public void i(String TAG, String msg) {
        System.out.println("INFO " + TAG + " : " + msg);
    }

    @Override
    public void i(String TAG, String msg, Throwable t) {
        System.out.println("INFO " + TAG + " : " + msg);

        if (t != null) {
            t.printStackTrace();
        }
    }

    @Override
    public void w(String TAG, String msg) {
        System.out.println("WARNING " + TAG + " : " + msg);
    }

    @Override
    public void w(String TAG, String msg, Throwable t) {
        System.out.println("WARNING " + TAG + " : " + msg);

        if (t != null) {
            t.printStackTrace();
        }
    }

    @Override
    public void w(String TAG, Throwable t) {
        // With a null throwable the line ends in "null" and no trace is printed.
        System.out.println("WARNING " + TAG + " : " + (t != null ? t.getMessage() : null));

        if (t != null) {
            t.printStackTrace();
        }
    }

    @Override
    public void e(String TAG, String msg) {
        // Error lines use ", error : " rather than " : ", so they read differently from the other
        // levels.
        System.out.println("ERROR " + TAG + ", error : " + msg);
    }

    @Override
    public void e(String TAG, String msg, Throwable t) {
        System.out.println("ERROR " + TAG + ", error : " + msg);

        if (t != null) {
            t.printStackTrace();
        }
    }

    /**
     * Empty, so no handler is installed and exceptions are never written to a file by this logger.
     */
    @Override
    public void uncaughtExceptionToFile(String appName) {
    }

    @Override
    public void writeExceptionToFile(Throwable ex) {
    }
}
