/*
 * Wraps one CountDownTimer that, on each tick, splits the remaining time into days, hours, minutes
 * and seconds and hands the listener a text whose numbers are marked by
 * StringUtils2.highlightSpan, then calls the listener's onFinish at the end. The listener may be
 * set or replaced at any time and is checked for null on every callback.
 */
package app.zalletix.a15656.utils;

import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;

import com.sylarix.module.util.StringUtils2;

import java.util.Locale;

/**
 * 促销活动倒计时：每个间隔给出 "距结束 1天02时03分04秒"，数字加粗；不足一天时不显示天。
 */
public class TimerUtil {

    public interface CountdownListener {
        void onTick(SpannableStringBuilder text);

        void onFinish();
    }

    private CountdownListener listener;
    private CountDownTimer timer;

    public void setCountdownListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void start(long millis, long interval) {
        // Cancelling first means an earlier countdown can never keep ticking into the same
        // listener.
        cancel();
        timer = new CountDownTimer(millis, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                // Example: 93784000 ms is 93784 s, giving 1 day, 26 % 24 = 02 hours, 03 minutes
                // and 04 seconds; the day part is hidden when it is 0.
                long days = seconds / 86400;
                if (listener != null) {
                    listener.onTick(formatCountdown(String.valueOf(days), two(seconds / 3600 % 24),
                            two(seconds / 60 % 60), two(seconds % 60), days > 0));
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            // Clearing the field makes a second cancel do nothing.
            timer = null;
        }
    }

    /**
     * 排出倒计时文字，showDay 为 false 时略去天。
     */
    public SpannableStringBuilder formatCountdown(String day, String hour, String minute, String second, boolean showDay) {
        SpannableStringBuilder sb = new SpannableStringBuilder("距结束 ");
        if (showDay) {
            append(sb, day, "天");
        }
        append(sb, hour, "时");
        append(sb, minute, "分");
        append(sb, second, "秒");
        return sb;
    }

    private static void append(SpannableStringBuilder sb, String number, String unit) {
        // The span runs from the old length to the new one, so only the number is marked and the
        // unit after it stays plain.
        int start = sb.length();
        sb.append(number);
        StringUtils2.highlightSpan(sb, start, sb.length());
        sb.append(unit);
    }

    private static String two(long value) {
        // Pads to two digits, e.g. 4 becomes "04"; the day count is passed unpadded.
        return String.format(Locale.CHINA, "%02d", value);
    }
}
