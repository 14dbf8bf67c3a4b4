/*
 * Writes SDK log lines to a rolling file under the app's files directory, each prefixed with a
 * timestamp, a tag and the calling class, method and line. init sets the on/off switch and creates
 * the writer. Every entry point ends in write, which drops everything while logging is disabled
 * and swallows its own failures, so logging never throws into callers. reportError can also pass
 * an exception to the errorHandler hook.
 */
package com.sy.adsdk.internal;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.ExceptionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Process-wide logger: all state and methods are static (Java callers may still go through
 * INSTANCE). Nothing reaches the file unless enabled is true and init has created fileWriter.
 */
public final class Logger {

    private static final String DEFAULT_LOG_TAG = "SYAd";
    private static final String LOG_FILE_SUB_PATH = "syad/log";
    private static final String FILE_SUFFIX = "syad.log";

    /**
     * Optional hook that receives exceptions passed to reportError with needReport true. It is
     * invoked even while logging is disabled.
     */
    public static Function1<? super Throwable, Unit> errorHandler;

    /**
     * 标识当前日志开关
     */
    public static boolean enabled;

    /**
     * 单例的本地日志文件写入器
     */
    public static RollingFileWriter fileWriter;

    public static final Logger INSTANCE = new Logger();

    /**
     * Calls that use default arguments set bits in defaults: bit 2 clears e and bit 4 clears
     * needReport, so defaults 6 writes only the message and reports nothing. The message is
     * written first, and the handler runs only for a non-null exception.
     */
    public static void reportError(Logger logger, String message, Throwable e, boolean needReport, int defaults) {
        // Bits of "defaults" select the default value of the optional arguments
        if ((defaults & 2) != 0) {
            e = null;
        }
        if ((defaults & 4) != 0) {
            needReport = false;
        }
        try {
            // Log local file
            logger.write("", message, e);
            if (needReport && e != null) {
                Function1<? super Throwable, Unit> handler = errorHandler;
                if (handler != null) {
                    handler.invoke(e);
                }
            }
        } catch (Throwable suppress) {
            // Do nothing
        }
    }

    public static void logException(Throwable e) {
        try {
            write("", "", e);
        } catch (Throwable suppress) {
        }
    }

    /**
     * This method skips the enabled check itself, but write still discards the message while
     * logging is disabled.
     */
    public static void logForced(String message) {
        write("", message, null);
    }

    public static void log(String message) {
        logTagged("", message);
    }

    public static void logTagged(String tag, String message) {
        if (enabled) {
            write(tag, message, null);
        }
    }

    public static void logForcedTagged(String tag, String message) {
        write(tag, message, null);
    }

    /**
     * The caller's location is resolved here, so the fixed frame skip in getCallerInfo depends on
     * how many logger methods sit between the call site and this method.
     */
    public static void write(String tag, String message, Throwable e) {
        try {
            if (!enabled) {
                return;
            }
            CallerInfo caller = getCallerInfo(tag);
            String callerTag = caller.tag;
            String callerClassName = caller.className;
            String callerMethodName = caller.methodName;
            int callerLineNumber = caller.lineNumber;
            String logMessage = "[" + callerClassName + " " + callerMethodName + ":" + callerLineNumber + "] \u25B6 " + message;

            // Log to local log file
            try {
                RollingFileWriter writer = fileWriter;
                if (writer != null) {
                    if (!TextUtils.isEmpty(logMessage)) {
                        // 添加日志时间msg
                        String text =
                                formatDateTime(System.currentTimeMillis()) + ", " + callerTag + ", " + logMessage;
                        writer.append(text);
                    }
                    // The stack trace is appended as a separate entry with its own timestamp,
                    // after the message entry.
                    if (e != null) {
                        // 添加日志时间e
                        String text =
                                formatDateTime(System.currentTimeMillis()) + ", " + callerTag + ", " + ExceptionsKt.stackTraceToString(e);
                        writer.append(text);
                    }
                }
            } catch (Throwable fe) {
                // Do nothing more
            }

        } catch (Throwable fe) {
            // Do nothing more
        }
    }

    /**
     * Passing false only turns logging off, and a writer created by an earlier call stays in
     * fileWriter. Logs go to syad/log in external app storage when it is available and under
     * internal files otherwise, in a file named syad.log. The writer receives 3072 * 1024 =
     * 3,145,728 as its second argument.
     */
    public static void init(boolean enabled, Context context) {
        Logger.enabled = enabled;
        if (enabled) {
            // 把本地log写入指定文件
            File logDir = context.getExternalFilesDir(LOG_FILE_SUB_PATH);
            if (logDir == null) {
                logDir = new File(context.getFilesDir(), LOG_FILE_SUB_PATH);
            }
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
            File logFile = new File(logDir, FILE_SUFFIX);
            fileWriter = new RollingFileWriter(logFile.getAbsolutePath(), 3072 * 1024L);
        }
    }

    /**
     * A new SimpleDateFormat on each call avoids sharing that non-thread-safe class across logging
     * threads. An empty string is returned if formatting fails.
     */
    private static String formatDateTime(long time) {
        try {
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            Date date = new Date();
            date.setTime(time);
            return sdf.format(date);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Scanning starts at index 5 to pass over the stack-walk and logger frames, then takes the
     * first frame whose class name does not contain LogUtils. The tag is SYAd for an empty request
     * tag and SYAd_ plus the tag otherwise, so net gives SYAd_net, and com.a.Foo is shortened to
     * Foo. Disabled logging, or no matching frame, gives the Unknown placeholder.
     */
    public static CallerInfo getCallerInfo(String requestTag) {
        if (!enabled) {
            return new CallerInfo("SYAdUnknown", "Unknown", "Unknown", 0);
        }
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (int idx = 5; idx < stackTrace.length; idx++) {
            StackTraceElement e = stackTrace[idx];
            if (!StringUtils.contains(e.getClassName(), "LogUtils")) {
                String tag = DEFAULT_LOG_TAG;
                String fullClassName = e.getClassName();
                String className = fullClassName.substring(fullClassName.lastIndexOf('.') + 1);
                if (!"".equals(requestTag)) {
                    tag = DEFAULT_LOG_TAG + "_";
                    tag += requestTag;
                }
                return new CallerInfo(tag, className, e.getMethodName(), e.getLineNumber());
            }
        }
        return new CallerInfo("SYAdUnknown", "Unknown", "Unknown", 0);
    }

    /**
     * Value object for one resolved call site, whose equality and hash cover all four fields.
     */
    public static final class CallerInfo {
        public final String tag;
        public final String className;
        public final String methodName;
        public final int lineNumber;

        public CallerInfo(String tag, String className, String methodName, int lineNumber) {
            this.tag = tag;
            this.className = className;
            this.methodName = methodName;
            this.lineNumber = lineNumber;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof CallerInfo) {
                    CallerInfo other = (CallerInfo) o;
                    if (tag.equals(other.tag) && className.equals(other.className)
                            && methodName.equals(other.methodName) && lineNumber == other.lineNumber) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = (tag != null ? tag.hashCode() : 0) * 31;
            result = (result + (className != null ? className.hashCode() : 0)) * 31;
            return (result + (methodName != null ? methodName.hashCode() : 0)) * 31 + Integer.hashCode(lineNumber);
        }

        @Override
        public String toString() {
            return "CallerInfo(tag=" + tag + ", className=" + className + ", methodName=" + methodName
                    + ", lineNumber=" + lineNumber + ")";
        }
    }
}
