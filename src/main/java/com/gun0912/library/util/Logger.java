package com.gun0912.library.util;

import android.util.Log;

import com.gun0912.library.BaseApplication;

public class Logger {
    private static final String TAG = "appdev";
    /**
     * Debug
     * - debug log messages
     *
     * @param content message
     */
    public static final void logDebug(String content) {

        // Logs only when BaseApplication.isDebug is set, so nothing is written otherwise.
        if (BaseApplication.isDebug) {
            Log.d(TAG, buildLogMessage(content));
        }

    }


    /**
     * Warning
     * - warning log messages
     *
     * @param content message
     */
    public static final void logWarning(String content) {

        if (BaseApplication.isDebug) {

            Log.w(TAG, buildLogMessage(content));
        }

    }


    /**
     * Error
     * - error messages
     *
     * @param content message
     */
    public static final void logError(String content) {

        if (BaseApplication.isDebug) {
            Log.e(TAG, buildLogMessage(content));
        }
    }

    /**
     * Builds a log message with the following format:
     * [FileNameWithoutExtension.MethodName (FileName:LineNumber)] Message...
     *
     * @param message Message value
     */
    public static String buildLogMessage(String message) {
        // Frame 0 is this method and 1 is the log wrapper, on Android and on the JVM alike. Frame 2
        // is therefore the caller of logDebug, logWarning or logError.
        final StackTraceElement trace = new Throwable().getStackTrace()[2];

        String className = trace.getFileName().replace(".java", "");
        String methodName = trace.getMethodName();
        int lineNumber = trace.getLineNumber();
        String fileName = trace.getFileName();

        // Example output: "[MainActivity.onCreate (MainActivity.java:712)] text".
        return String.format("[%s.%s (%s)] %s", className, methodName, fileName + ":" + lineNumber, message);
    }

}
