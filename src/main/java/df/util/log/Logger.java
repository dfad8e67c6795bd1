/*
 * Logging contract that LogUtil forwards to: levels v, d, i, w and e each take a tag and message,
 * each also in a form with a Throwable, and two more methods write exceptions to a file.
 */
package df.util.log;

/**
 * 日志输出接口.
 */
public interface Logger {

    void v(String TAG, String msg);

    void v(String TAG, String msg, Throwable t);

    void d(String TAG, String msg);

    void d(String TAG, String msg, Throwable t);

    void i(String TAG, String msg);

    void i(String TAG, String msg, Throwable t);

    void w(String TAG, String msg);

    void w(String TAG, String msg, Throwable t);

    void w(String TAG, Throwable t);

    void e(String TAG, String msg);

    void e(String TAG, String msg, Throwable t);

    void uncaughtExceptionToFile(String appName);

    void writeExceptionToFile(Throwable ex);
}
