/*
 * Drops every inserted character whose Unicode category is surrogate or other symbol and lets each
 * other character through, checking one UTF-16 char at a time.
 */
package app.zalletix.a15656.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 收货人、地址等输入框滤掉表情符号（代理对及其他符号类字符），其余字符照常输入。
 */
public class InputCharFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            int type = Character.getType(c);
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                changed = true;
            } else {
                kept.append(c);
            }
        }
        // Returning null keeps the inserted text as typed; the builder is returned only when
        // something was dropped, e.g. a letter, the two surrogate halves of an emoji and a letter
        // become the two letters.
        return changed ? kept : null;
    }
}
