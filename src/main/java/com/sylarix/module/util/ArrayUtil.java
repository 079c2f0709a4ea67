/*
 * Treats a null array the same as one with no elements.
 */
package com.sylarix.module.util;

public class ArrayUtil {

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
