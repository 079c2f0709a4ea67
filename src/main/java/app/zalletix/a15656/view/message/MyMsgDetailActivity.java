package app.zalletix.a15656.view.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.model.javabean.message.MySysmessageInfoBean;
import app.zalletix.a15656.view.RealBaseActivity;
import app.zalletix.a15656.view.coupon.VouchersActivity;
import app.zalletix.a15656.view.integral.IntegralParadiseActivity;

import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.util.StringUtils2;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详情
 */
public class MyMsgDetailActivity extends RealBaseActivity {

    private TextView textTitle;// 标题
    private TextView textDate;// 时间
    private TextView textSource;// 来源
    private TextView textContent;// 内容
    private MySysmessageInfoBean mySysmessageInfo;// 消息详情实体类
    private String messageId;
    private LinearLayout llytMyMsgDetailContent;
    private TextView textMsgContent;
    private TextView textCheck;

    private TextView feedBackTimeTv;
    private TextView feedBackContentTv;
    private LinearLayout feedBackContentLl;

    private int messageType;
    /**
     * 网络请求 回调
     */
    ApiCallback2 mStandardCallback = new ApiCallback2(this, true) {
        @Override
        public void onSuccess(ApiResult result) throws Exception {
            if (result.isSuccess()) {
                JSONObject mJsonObject = new JSONObject(result.getResult());
                try {

                    /**
                     * type 1：反馈消息
                     * 2：积分消息
                     * 3:优惠劵
                     */
                    messageType = mJsonObject.optInt("type");
                    JSONObject messageJsonObject = mJsonObject.optJSONObject("message");
                    String advisWorks = messageJsonObject.optString("adviseWord");
                    switch (messageType) {

                        case 1:
                            feedBackContentLl.setVisibility(View.VISIBLE);
                            if (!StringUtils2.isEmpty(advisWorks)) {
                                feedBackContentTv.setText(advisWorks);
                            }
                            break;
                        case 2:
                            llytMyMsgDetailContent.setVisibility(View.VISIBLE);
                            textMsgContent.setText(advisWorks);
                            textCheck.setOnClickListener(new View.OnClickListener() {//积分
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MyMsgDetailActivity.this, IntegralParadiseActivity.class);
                                    startActivity(intent, false);
                                }
                            });
                            break;
                        case 3:
                            llytMyMsgDetailContent.setVisibility(View.VISIBLE);
                            textMsgContent.setText(advisWorks);
                            final int couponType = mJsonObject.optInt("couponType");
                            textCheck.setOnClickListener(new View.OnClickListener() {//优惠券
                                @Override
                                public void onClick(View v) {

                                    Intent intent = new Intent(MyMsgDetailActivity.this, VouchersActivity.class);
                                    intent.putExtra("CouponType", couponType);
                                    startActivity(intent, false);
                                }
                            });
                            break;
                    }
                    if (messageType == 1) {
                        textTitle.setText("商家回复了您的反馈");
                    } else {
                        textTitle.setText(messageJsonObject.getString("title"));
                    }
                    String time = "";
                    if (!messageJsonObject.getString("created").equals("")) {
                        time = messageJsonObject.getString("created").replace("T", " ");
                        if (time.length() > 16) {
                            time = time.substring(0, 16);
                        }
                    }
                    textDate.setText(time);
                    textSource.setText("");
                    textContent.setText(messageJsonObject.getString("content"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(int errorCode) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_my_msg_detail, R.layout.title_default);
    }

    /**
     * 初始化头部信息
     */
    private void initTopBar() {

        // 标题
        TextView textTitleA = (TextView) findViewById(R.id.tv_title);
        textTitleA.setText("消息详情");
        textTitleA.setTextSize(20);
    }

    /**
     * 初始化View
     */
    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        mySysmessageInfo = (MySysmessageInfoBean) intent.getSerializableExtra("mySysmessageInfo");
        messageId = intent.getStringExtra("messageId");
        textTitle = (TextView) findViewById(R.id.textTitle);
        textDate = (TextView) findViewById(R.id.textDate);
        textSource = (TextView) findViewById(R.id.textSource);
        textContent = (TextView) findViewById(R.id.textContent);
        feedBackContentLl = (LinearLayout) findViewById(R.id.activity_my_msg_detail_feed_back_content_ll);
        feedBackContentTv = (TextView) findViewById(R.id.activity_my_msg_detail_feed_back_content_tv);
        feedBackTimeTv = (TextView) findViewById(R.id.feed_back_time_tv);
        textMsgContent = (TextView) findViewById(R.id.tv_mymsgdetailcontent);
        textCheck = (TextView) findViewById(R.id.tv_check);
        llytMyMsgDetailContent = (LinearLayout) findViewById(R.id.llyt_my_msg_detail_content);

        initTopBar();
        // 返回
        ImageButton iBtBack = (ImageButton) findViewById(R.id.ibt_back);
        iBtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAnimation();
            }
        });

    }

    /**
     * 请求数据
     */
    @Override
    public void initData() {
        super.initData();
        // messageId 消息id
        ApiClient.getInstance().getMessageDetail(messageId + "", (ApiCallback) mStandardCallback);
    }

    @Override
    public void onBackPressed() {
        finishAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
