/*
 * Shows one group's leader name, the missing member count and a live countdown to its end. setData
 * parses the end time and the server time with the same pattern and counts down their difference,
 * so the device clock does not set the starting amount. showRemain formats both the first value
 * and each tick. The single timer field is cancelled on rebinding and on detach so an old
 * countdown never writes into the view.
 */
package app.zalletix.a15656.view.productDetail;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.model.javabean.productDetail.ProDetailBean;

import com.sylarix.module.util.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 商品详情里一个正在拼的团：团长、还差几人、离结束的倒计时（按服务器时间算）。
 */
public class ProDetailGroupItemView extends LinearLayout {
    private TextView nameTv;
    private TextView surplusTv;
    private TextView timeTv;
    /**
     * At most one running countdown per view; the old one is cancelled before a new one is made.
     */
    private CountDownTimer timer;

    public ProDetailGroupItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_pro_detail_group_item, this, true);
        setBackgroundResource(R.drawable.bg_views_pressable);
        nameTv = (TextView) findViewById(R.id.pro_detail_group_item_name_tv);
        surplusTv = (TextView) findViewById(R.id.pro_detail_group_item_surplus_tv);
        timeTv = (TextView) findViewById(R.id.pro_detail_group_item_time_tv);
    }

    public void setData(ProDetailBean.GroupItem groupItem, String serverTime) {
        StringUtils2.setText(nameTv, groupItem.getCustomerName());
        surplusTv.setText("还差" + groupItem.getSurplusNum() + "人成团");
        if (timer != null) {
            timer.cancel();
        }
        // Stays 0 when either time is missing or unparsable, which shows "已结束" and starts no
        // timer.
        long millis = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            // For example, an end time of 10:00:00 and a server time of 09:00:00 give 3600000 ms.
            millis = format.parse(groupItem.getEndTime()).getTime() - format.parse(serverTime).getTime();
        } catch (Exception e) {
            // 时间缺失或格式不对时不倒计时
        }
        showRemain(millis);
        if (millis > 0) {
            // Ticks every 1000 ms; onFinish writes the ended text so the last tick is not left
            // showing.
            timer = new CountDownTimer(millis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    showRemain(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    showRemain(0);
                }
            }.start();
        }
    }

    private void showRemain(long millis) {
        // Zero or a negative remainder, from an already passed end time, shows the ended text
        // instead of negative numbers.
        if (millis <= 0) {
            timeTv.setText("已结束");
            return;
        }
        long seconds = millis / 1000;
        // For example, 3725000 ms gives 3725 s, shown as "剩余01:02:05". Hours are not wrapped, so
        // 100 hours shows as 100.
        timeTv.setText(String.format(Locale.CHINA, "剩余%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
