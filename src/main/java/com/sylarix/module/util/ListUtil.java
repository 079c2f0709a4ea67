package com.sylarix.module.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class ListUtil {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * A new list of the array's items; empty for null.
     */
    public static <T> List<T> toList(T[] array) {
        // Copied into an ArrayList so callers can add and remove; Arrays.asList alone is
        // fixed-size.
        return array == null ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(array));
    }
}
