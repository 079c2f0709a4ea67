package app.zalletix.a15656.view.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.message.MySysmessageInfoBean;
import app.zalletix.a15656.sdk.IM.IMManager;
import app.zalletix.a15656.sdk.IM.CustomerServiceInfo;
import app.zalletix.a15656.utils.AppConfigUtils;
import app.zalletix.a15656.view.RealBaseActivity;
import app.zalletix.a15656.view.comment.CommentReplyActivity;

import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.util.StringUtils2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/*
 * 消息中心
 */
public class SystemMsgActivity extends RealBaseActivity implements
        View.OnClickListener {

    private List<MySysmessageInfoBean> easyMessages = new ArrayList<MySysmessageInfoBean>();
    private TextView tvMsgTag; // 消息
    private TextView tvSysTag; // 系统信息
    private TextView tvIMMsg; // IM消息
    private TextView tvIMMsgTime; // IM消息时间

    // 获取未读的评论回复数量
    private int unReadCommentReplyNum;
    // 获取未读系统消息的数量
    private int unReadSystemMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AppSession.GlobalSession == null) {
            AppSession.init(this);
        }
        super.onCreate(savedInstanceState, R.layout.activity_msg_center,
                R.layout.title_default);
    }

    @Override
    public void initData() {
        super.initData();
        ApiClient.getInstance().getMessageCount(AppSession.GlobalSession.getCustomerId() + "", new ApiCallback2(this) {
            @Override
            public void onSuccess(ApiResult result) throws Exception {
                // 获取客服信息并保存
                CustomerServiceInfo.saveCustomerServiceInfo(result);
                // 获取未读的评论回复数量
                unReadCommentReplyNum = result.getInt("unReadCommentReplyNum");

                // 获取未读系统消息的数量
                unReadSystemMsg = result.getInt("unReadSystemMsg");

                if (unReadCommentReplyNum > 0) {
                    tvMsgTag.setVisibility(View.VISIBLE);
                    tvMsgTag.setText(unReadCommentReplyNum + "");
                } else {
                    tvMsgTag.setVisibility(View.GONE);
                }
                if (unReadSystemMsg > 0) {
                    tvSysTag.setVisibility(View.VISIBLE);
                    tvSysTag.setText(unReadSystemMsg + "");
                } else {
                    tvSysTag.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int errorCode) {
            }

        });
    }

    @Override
    public void initView() {
        // 设置标题
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText("消息中心");
        textView.setTextSize(20);
        // 返回
        ImageButton btn_back = (ImageButton) findViewById(R.id.ibt_back);
        btn_back.setOnClickListener(this);

        // 导购
        findViewById(R.id.rl_contact_guide).setOnClickListener(this);
        // 评论回复
        findViewById(R.id.rl_contact_comment).setOnClickListener(this);
        // 系统消息
        findViewById(R.id.rl_contact_system).setOnClickListener(this);

        TextView tv_contact_guide = (TextView) findViewById(R.id.textView1);

        tv_contact_guide.setText(AppConfigUtils.getGuiderAlias(this)+ "消息");
        // 未读消息
        tvMsgTag = (TextView) findViewById(R.id.tv_messge_tag);
        tvSysTag = (TextView) findViewById(R.id.tv_sys_tag);
        tvIMMsg = (TextView) findViewById(R.id.tv_im_msg);
        tvIMMsgTime = (TextView) findViewById(R.id.tv_im_msgtime);
        // 导购
        tvIMMsg.setText("暂无" + AppConfigUtils.getGuiderAlias(this) + "消息哦~");
    }

    public void setLastDaogouMessage() {
        String latestContent = IMManager.getInstance().getLatestContent();
        String latestTime = IMManager.getInstance().getLatestTime();
        if (!StringUtils.isEmpty(latestContent)) {
            tvIMMsg.setText(latestContent);
        }
        if (!StringUtils.isEmpty(latestTime)) {
            String time = latestTime.substring(11, 16);
            tvIMMsgTime.setText(time);
        } else {
            if (AppSession.isLogin()) {
                if (!StringUtils2.isEmpty(AppSession.GlobalSession.getRegisterTime())) {
                    String registerTime = AppSession.GlobalSession.getRegisterTime();
                    if (registerTime.length() > 10) {
                        tvIMMsgTime.setText(registerTime.substring(0, 10));
                    } else {
                        tvIMMsgTime.setText(registerTime);
                    }
                }
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelRequests(this);
        Intent intent = new Intent(
                "ACTION_REFRESH_ME");
        sendBroadcast(intent);
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
        setLastDaogouMessage();
        MobclickAgent.onResume(this);
        stopLoading();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // 导购
            case R.id.rl_contact_guide:
                MobclickAgent.onEvent(this, "memberIMEvent");
                IMManager.getInstance().showGuiderEntry(this, null);
                break;
            // 商品评论消息
            case R.id.rl_contact_comment:
                MobclickAgent.onEvent(this, "commentIMEvent");
                intent.setClass(this, CommentReplyActivity.class);
                startActivity(intent);
                break;
            // 系统消息
            case R.id.rl_contact_system:
                MobclickAgent.onEvent(this, "SystemMsgIMEvent");
                intent.setClass(this, MsgCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.ibt_back:
                finishAnimation();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAnimation();
        }
        return super.onKeyDown(keyCode, event);
    }
}
