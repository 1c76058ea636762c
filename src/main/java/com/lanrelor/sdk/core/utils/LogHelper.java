/*
 * Writes errors to Android's error log under one fixed tag, either a message with its throwable or
 * a throwable's stack trace alone.
 */
package com.lanrelor.sdk.core.utils;

import android.util.Log;

public class LogHelper {
    private static final String TAG = "SdkCore";

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    public static void printStackTrace(Throwable throwable) {
        Log.e(TAG, Log.getStackTraceString(throwable));
    }
}
