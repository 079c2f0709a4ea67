/*
 * Drives a TextView through a 60-second countdown that ticks each second. The first tick disables
 * the view, optionally greys it and tells the listener. Each tick writes the seconds left, and
 * onFinish puts back the text, enabled state and color saved earlier. The counting flag makes that
 * setup run only once until onFinish clears it.
 */
package com.sylarix.module.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码按钮倒计时：60 秒内按钮不可点并显示剩余秒数，结束后恢复原文字。
 */
public class CountTimer extends CountDownTimer {

    public interface OnBacllkCountTimer {
        void startTimerTvColor();

        void endTimerTvColor();
    }

    private final TextView textView;
    private final CharSequence originalText;
    private boolean showColorChange = true;
    private boolean counting;
    private int originalColor;
    private OnBacllkCountTimer listener;

    public CountTimer(TextView textView) {
        super(60 * 1000, 1000);
        this.textView = textView;
        // Captured once here, so text put on the view later is replaced by this value at finish.
        this.originalText = textView.getText();
    }

    /**
     * Whether the timer greys the text itself while counting.
     */
    public void setShowColorChange(boolean showColorChange) {
        // Change this only while no countdown runs: the first tick saves the color under this
        // flag, and onFinish restores it only if the flag is still on.
        this.showColorChange = showColorChange;
    }

    public void setOnCountTimerListener(OnBacllkCountTimer listener) {
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (!counting) {
            counting = true;
            textView.setEnabled(false);
            if (showColorChange) {
                originalColor = textView.getCurrentTextColor();
                textView.setTextColor(Color.GRAY);
            }
            if (listener != null) {
                listener.startTimerTvColor();
            }
        }
        // Integer division truncates, so 59,400 ms left shows 59.
        textView.setText((millisUntilFinished / 1000) + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        counting = false;
        textView.setText(originalText);
        textView.setEnabled(true);
        if (showColorChange) {
            textView.setTextColor(originalColor);
        }
        if (listener != null) {
            listener.endTimerTvColor();
        }
    }
}
