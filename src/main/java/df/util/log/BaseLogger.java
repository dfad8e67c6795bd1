/*
 * Records uncaught exceptions to a per-day error log file, for subclasses that also supply the
 * console methods `v` and `e`. `initUncaughtExceptionHandler` builds
 * `<absolutePath>/<appName>/logs`, creates the log file there and only then installs a
 * process-wide handler that forwards to `writeExceptionToFile`. Subclasses must set `absolutePath`
 * before calling it. A null `logFile` is the shared signal that file logging is off, and every
 * write checks it.
 */
package df.util.log;

import df.util.type.TimeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * 抽象类, 日志输出功能.
 * (1) 友好信息到控制台
 * (2) 错误日志到文件
 */
public abstract class BaseLogger implements Logger {
    public static final String TAG = BaseLogger.class.getName();

    /** 文件目录 */
    protected String absolutePath, errorLogFolderPath;
    /** 文件名称 */
    protected String logName;
    /** 错误日志信息 */
    protected File logFile;

    @Override
    public void writeExceptionToFile(Throwable ex){
        v(TAG, "write Exception To File.");
        // `logFile` is null until initialisation succeeds and is set back to null when the file
        // cannot be created, so here writing is skipped and only a console message is printed.
        if (logFile == null) {
            v(TAG, "can not write Exception To File. because log file not found.");
            return;
        }

        byte[] data;
        ByteArrayOutputStream baos = null;
        PrintStream ps = null;
        {
            try {
                // The stack trace is rendered into memory first, so it can be written as one byte
                // array after the timestamp header.
                baos = new ByteArrayOutputStream();
                ps = new PrintStream(baos);
                ex.printStackTrace(ps);
                data = baos.toByteArray();
            } finally {
                try {
                    baos.close();
                    ps.close();
                } catch (IOException ex1) {
                    ex1.printStackTrace();
                }
            }
        }

        {
            FileOutputStream fout = null;
            try {
                // `true` opens the file in append mode, so each exception adds a timestamp line
                // followed by its trace after earlier entries in the same file.
                fout = new FileOutputStream(logFile,
                    true);
                String inTime = TimeUtil.toString("yyyy-MM-dd HH:mm:ss");
                fout.write((inTime + "\n").getBytes());

                fout.write(data);
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                try {
                    fout.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

    }
    /**
     * 初始化uncaughtException
     *
     * @param appName
     *         项目名称
     */
    protected void initUncaughtExceptionHandler(String appName) {
        // For example, `absolutePath` "/data" and `appName` "game" give "/data/game/logs" where
        // the separator is "/".
        errorLogFolderPath = absolutePath //
                + File.separator + appName + File.separator + "logs";

        v(TAG, "uncaughtExceptionToFile errorLogFolderPath =" + errorLogFolderPath);

        File file = new File(errorLogFolderPath);
        if (!file.exists()) {
            // If the folder cannot be made, the method returns before `logFile` is set and before
            // the handler is installed.
            if (!file.mkdirs()) {
                v(TAG, "can not create a folder for error logs.");
                return;
            }
        }

        // The date part comes from `TimeUtil`, so runs on different days write to different files
        // in the same folder.
        logName = appName + "_error_" + TimeUtil.toLongOfyyyyMMdd() + ".log";
        try {
            logFile = new File(errorLogFolderPath, logName);

            if (!logFile.exists()) {
                // An existing file is reused as is. If creation reports false, `logFile` is
                // cleared and no handler is installed.
                if (!logFile.createNewFile()) {
                    logFile = null;
                    return;
                }
            }
            // The handler is installed only once the file exists. It replaces the default handler
            // for every thread that has no handler of its own.
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable ex) {
                    writeExceptionToFile(ex);
                }
            });

        } catch (Exception e) {
            // Any failure while creating the file disables file logging by clearing `logFile`.
            e(TAG, "create a log file error.", e);
            logFile = null;
        }
    }



}
