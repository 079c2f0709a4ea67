/*
 * Returns findViewById's result cast to the type the caller expects; a mismatched type throws
 * ClassCastException at the call site.
 */
package com.sylarix.module.util;

import android.view.View;

public class ViewUtil {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }
}
