/*
 * Collects feedback text plus an optional phone and QQ number, checks the text, and sends it with
 * device model, OS release and app version through ApiClient.submitFeedback. initView must run
 * first, because saveData reads the fields it assigns. Taps on submit pass through a ClickAvoider
 * before saveData runs. The outcome is shown as a toast, and only a successful result closes the
 * screen.
 */
package app.zalletix.a15656.view.settings;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.utils.AppConfigUtils;
import app.zalletix.a15656.view.RealBaseActivity;

import com.android.volley.VolleyError;
import com.dodola.rocoo.Hack;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.util.ClickAvoider;
import com.sylarix.module.util.NetworkUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;

import org.json.JSONObject;

/**
 * 意见反馈请求
 *
 */
public class OpinionActivity extends RealBaseActivity implements View.OnClickListener {
	
	private Button submit;
	private EditText content, phone, qq;
	private ClickAvoider fastClickAvoider = new ClickAvoider();

	public OpinionActivity() {
		// Boolean.FALSE unboxes to false, so this print never runs; the only effect is that the
		// class refers to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_opinion, R.layout.title_default);
	}
	
	@Override
	public void initView() {
		super.initView();
		TextView tvTitle = (TextView) this.findViewById(R.id.tv_title);
		tvTitle.setText("意见反馈");
		tvTitle.setTextSize(20);
		((ImageButton) this.findViewById(R.id.ibt_back)).setOnClickListener(this);
		
		submit = (Button) this.findViewById(R.id.bt_submit);
		submit.setOnClickListener(this);
		
		content = (EditText) this.findViewById(R.id.et_opinion_content);
		qq = (EditText) this.findViewById(R.id.et_qq);
		phone = (EditText) this.findViewById(R.id.et_phone_num);
	}
	
	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			finishAnimation();
			break;
		case R.id.bt_submit:
			// A tap for which isFastClick returns true is dropped, so saveData is not called for
			// it; the same avoider instance is used for every tap.
			if (!fastClickAvoider.isFastClick())
				saveData();
			break;
		default:
			break;
		}
	}

	/** 保存数据 */
	private void saveData() {
		// Input is trimmed before checking, so text made only of spaces counts as empty and the
		// length limit is measured without outer spaces.
		String contentStr = content.getText().toString().trim();
		String phoneStr = phone.getText().toString().trim();
		String qqStr = qq.getText().toString().trim();
		int customerId = AppSession.GlobalSession.getCustomerId();

		// Both failures show a toast and return before any request is built; exactly 200
		// characters still passes, 201 does not.
		if (StringUtils2.isEmpty(contentStr)) {
			ToastUtil.show(this, "请输入您的宝贵意见");
			return;
		} else if(contentStr.length() > 200){
			ToastUtil.show(this, "意见描述已超过200字");
			return;
		}
			
		String model = android.os.Build.MODEL; // 获取手机型号
		String osVersion = android.os.Build.VERSION.RELEASE; // 获取系统版本号
		String version = AppConfigUtils.getVersionName(this); //获取当前应用版本号
		
		// The contact number sent is the typed phone, or the session's mobile when none is typed.
		// The fixed "android" fills the platform field.
		String contactPhone = StringUtils2.isEmpty(phoneStr) ? AppSession.GlobalSession.getMobile() : phoneStr;
		// saveData returns as soon as the request is handed over; the toasts and the closing of
		// the screen happen only in the callback methods below.
		ApiClient.getInstance().submitFeedback(customerId, contentStr, contactPhone, qqStr, model, "android", osVersion, version, new ApiCallback(this){
			{
				// Same never-taken branch as in the constructor; it runs in the anonymous
				// callback's initialiser.
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onError(VolleyError error) {
				// A failed request shows a generic failure when a network is available and asks
				// the user to check the network when none is.
				if (NetworkUtils.isNetworkAvailable(OpinionActivity.this))
					ToastUtil.show(OpinionActivity.this, "提交失败！");
				else
					ToastUtil.show(OpinionActivity.this, "请检查网络");
			}
			
			@Override
			public void onSuccess(JSONObject jObject) {
				// A response that reaches onSuccess can still report failure; ApiResult.isSuccess
				// decides between closing the screen and showing the failure toast.
				ApiResult result = new ApiResult(jObject);
				if(result.isSuccess()){
					ToastUtil.show(OpinionActivity.this, "提交成功！");
					OpinionActivity.this.finishAnimation();
				}else
					ToastUtil.show(OpinionActivity.this, "提交失败！");
			}
		});
		
	}

}
