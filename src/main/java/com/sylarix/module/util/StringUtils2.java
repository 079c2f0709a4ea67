/*
 * Null-tolerant text checks, phone-number validation, formatting into strings or TextViews, and
 * color, bold and size spans. Every span method ends in span, which picks the builder, clamps the
 * range and skips empty ranges. highlightSpan applies two spans to the same range, one after the
 * other.
 */
package com.sylarix.module.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 文本判断、格式化与着色。着色/强调方法传入 SpannableStringBuilder 时在其上修改，否则新建；
 * 范围超出文本时截到文本内。
 */
public class StringUtils2 {
    /**
     * Only 1 followed by exactly ten digits matches; a country prefix, spaces or hyphens make it
     * fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /**
     * A 0, then two or three digits, an optional hyphen, and seven or eight digits, so a match is
     * 10 to 13 characters long.
     */
    private static final Pattern PHONE = Pattern.compile("^0\\d{2,3}-?\\d{7,8}$");

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(String text) {
        // Unlike isEmpty, text made only of whitespace counts as blank.
        return text == null || text.trim().length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        // Two nulls are equal; a null and a non-null never are.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * 11 位手机号码
     */
    public static boolean isMobileNumber(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    /**
     * 带区号的固定电话号码
     */
    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static void setText(TextView textView, CharSequence text) {
        textView.setText(text == null ? "" : text);
    }

    /**
     * Shows the tips, or hides the view when there are none.
     */
    public static void setTipsText(TextView textView, String tips) {
        if (isEmpty(tips)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(tips);
        }
    }

    /**
     * label + time ("yyyy-MM-dd HH:mm:ss"), cut to minutes unless withSeconds.
     */
    public static void setTimeText(TextView textView, String label, String time, boolean withSeconds) {
        String value = nullToEmpty(time);
        // Seconds are dropped only when the text ends in two-digit hh:mm:ss, so an ending
        // "09:05:30" becomes "09:05"; any other text is shown whole.
        if (!withSeconds && value.matches(".*\\d{2}:\\d{2}:\\d{2}$")) {
            value = value.substring(0, value.length() - 3);
        }
        textView.setText(nullToEmpty(label) + value);
    }

    /**
     * Metres as "850m" or "1.2km".
     */
    public static String formatDistance(double meters) {
        return formatDistance("", meters);
    }

    public static String formatDistance(String prefix, double meters) {
        // Below 1000 the metres are truncated, so 999.9 gives "999m". From 1000 up it is
        // kilometres to one decimal, so 1260 gives "1.3km". The decimal separator follows the
        // default locale.
        String distance = meters < 1000 ? (int) meters + "m" : new DecimalFormat("0.0").format(meters / 1000) + "km";
        return nullToEmpty(prefix) + distance;
    }

    /**
     * At most two decimals, no trailing zeros: 1.5 gives "1.5", 2.0 gives "2".
     */
    public static String formatNumber(double number) {
        return new DecimalFormat("0.##").format(number);
    }

    public static SpannableStringBuilder colorText(CharSequence text, int color, int start) {
        // Null text gives end 0, so no span is set and an empty builder is returned.
        return colorText(text, color, start, text == null ? 0 : text.length());
    }

    public static SpannableStringBuilder colorText(CharSequence text, String hexColor, int start) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        return colorText(text, Color.parseColor(hexColor), start);
    }

    public static SpannableStringBuilder colorText(CharSequence text, String hexColor, int start, int end) {
        return colorText(text, Color.parseColor(hexColor), start, end);
    }

    public static SpannableStringBuilder colorText(CharSequence text, int color, int start, int end) {
        return span(text, start, end, new ForegroundColorSpan(color));
    }

    /**
     * Bold and a little larger.
     */
    public static SpannableStringBuilder highlightSpan(CharSequence text, int start, int end) {
        SpannableStringBuilder builder = span(text, start, end, new StyleSpan(Typeface.BOLD));
        // The builder from the first call is passed back in, so both spans land on the same
        // object.
        return span(builder, start, end, new RelativeSizeSpan(1.2f));
    }

    private static SpannableStringBuilder span(CharSequence text, int start, int end, Object what) {
        // Any other CharSequence, a SpannableString included, is copied into a new builder
        // together with its spans.
        SpannableStringBuilder builder = text instanceof SpannableStringBuilder
                ? (SpannableStringBuilder) text : new SpannableStringBuilder(text == null ? "" : text);
        // Example: start -3 and end 100 on 5 characters span 0 to 5; a start at or past the
        // clamped end sets nothing.
        int from = Math.max(0, start);
        int to = Math.min(end, builder.length());
        if (from < to) {
            // EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge of the range without this
            // span.
            builder.setSpan(what, from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
