/*
 * Wraps one Android CountDownTimer at a time and passes its ticks, formatted by type, and its
 * finish to a single listener. start cancels any running timer before creating a new one. The
 * listener field is read on each callback, so it can be set or replaced while a countdown runs.
 */
package app.zalletix.a15656.utils;

import android.os.CountDownTimer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 倒计时：每个间隔把剩余时间按样式排成文字交给监听者，结束时通知一次；长度不大于 0 时立即结束。
 * 样式 1："2天 03:04:05"（不足一天为 "03:04:05"），2："04分05秒"（有小时为 "3小时04分05秒"），
 * 3："51:04:05"（小时数不折成天）。
 */
public class CountDownUtil {

    public interface CountdownListener {
        void onTick(CharSequence time);

        void onFinish();
    }

    private CountdownListener listener;
    private CountDownTimer timer;

    public void setCountdownListener(CountdownListener listener) {
        this.listener = listener;
    }

    /**
     * endTime 减 serverTime 的毫秒数，两者都是 "yyyy-MM-dd HH:mm:ss"；解析失败为 0。
     */
    public long getTimeDifference(String serverTime, String endTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            // The result is negative when endTime is before serverTime; both strings are parsed in
            // the device's default time zone.
            return sdf.parse(endTime).getTime() - sdf.parse(serverTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 开始新的倒计时，之前未走完的先取消。
     */
    public void start(long millis, long interval, final int type) {
        cancel();
        timer = new CountDownTimer(millis, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTick(format(millisUntilFinished, type));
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
            timer = null;
        }
    }

    private static String format(long millis, int type) {
        // Truncates to whole seconds, so 999 ms shows as zero seconds. Example: 183845000 ms is 51
        // h 4 min 5 s, giving "2天 03:04:05" for type 1, "51小时04分05秒" for type 2 and "51:04:05" for
        // any other type.
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        long secs = seconds % 60;
        switch (type) {
            case 1:
                String hms = String.format(Locale.CHINA, "%02d:%02d:%02d", hours % 24, minutes, secs);
                return hours >= 24 ? (hours / 24) + "天 " + hms : hms;
            case 2:
                String ms = String.format(Locale.CHINA, "%02d分%02d秒", minutes, secs);
                return hours > 0 ? hours + "小时" + ms : ms;
            // Any type other than 1 and 2 uses this format.
            default:
                return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, secs);
        }
    }
}
