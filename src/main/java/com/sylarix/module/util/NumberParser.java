/*
 * Parses trimmed text into numbers and returns a fallback instead of throwing for null, blank or
 * malformed input.
 */
package com.sylarix.module.util;

/**
 * 文本转数字；空或非数字时取默认值（未给出时为 0）。
 */
public class NumberParser {

    public static int toInt(String value) {
        return toInt(0, value);
    }

    public static int toInt(int defaultValue, String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            try {
                // The second try accepts decimal text and truncates toward zero, so "3.9" gives 3
                // and "-2.5" gives -2. A null value fails both tries and falls through to the
                // default.
                return (int) Double.parseDouble(value.trim());
            } catch (Exception e2) {
                return defaultValue;
            }
        }
    }

    public static long parseLong(String value) {
        try {
            // There is no decimal fallback here, unlike toInt, so "3.5" gives 0.
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    public static double toDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0D;
        }
    }

    /**
     * The whole number the text holds, as text: "12" for " 12", "0" for "".
     */
    public static String toStr(String value) {
        return String.valueOf(toInt(value));
    }
}
