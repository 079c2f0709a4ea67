package app.zalletix.a15656.utils;

import java.text.DecimalFormat;

/**
 * 折扣文字与服务端提示文字的截取。
 */
public class DiscountFormatter {

    /**
     * 折扣数，去掉多余的 0，如 "8.50" 为 "8.5"、"9.0" 为 "9"；不在 0 到 10 之间（不含）或不是数字时为空，
     * 这时不显示折扣标签。
     */
    public static String format(String discount) {
        try {
            // A null discount is not caught here.
            double value = Double.parseDouble(discount.trim());
            if (value <= 0 || value >= 10) {
                return "";
            }
            // Keeps at most two decimals, so "8.50" gives "8.5" and "9.0" gives "9".
            return new DecimalFormat("0.##").format(value);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * text 中 open 与其后第一个 close 之间的文字；找不到时为 null。
     * 例如 substringBetween("支付成功后", "邀请", "支付成功后24小时内邀请3人参团") 为 "24小时内"。
     */
    public static String substringBetween(String open, String close, String text) {
        int start = text.indexOf(open);
        if (start < 0) {
            return null;
        }
        // The search for close starts after open, so a close inside open itself is never matched.
        start += open.length();
        int end = text.indexOf(close, start);
        return end < 0 ? null : text.substring(start, end);
    }
}
