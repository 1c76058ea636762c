/*
 * Holds a single blank-string check for callers that treat null and empty alike.
 */
package com.lanrelor.sdk.core.utils;

public class StringHelper {
    /**
     * True for null, "" or a string of only white space.
     */
    public static boolean isRealEmpty(String str) {
        return str == null || str.trim().isEmpty();
    }
}
