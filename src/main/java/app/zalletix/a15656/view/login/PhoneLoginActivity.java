/*
 * Implements a phone-and-password login screen: initView wires the title, back button, login
 * button, forgot-password link, phone and password fields and two eye icons to this activity's
 * onClick. The eye icons swap the password field between hidden and visible text. The login click
 * validates input, disables the button and calls verificationPhone, which posts the credentials
 * through ApiClient. On a successful response it stores session and configuration values and hands
 * the result to TBaoAuthUtil. Failure paths re-enable the button so the user can retry.
 */
package app.zalletix.a15656.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.core.TBaoAuthUtil;
import app.zalletix.a15656.sdk.IM.CustomerServiceInfo;
import app.zalletix.a15656.sdk.IM.IMManager;
import app.zalletix.a15656.utils.AppConfigUtils;
import app.zalletix.a15656.utils.PasswordTextWatcher;
import app.zalletix.a15656.view.RealBaseActivity;

import com.android.volley.VolleyError;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.util.EncryptUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;

import org.json.JSONObject;

public class PhoneLoginActivity extends RealBaseActivity implements View.OnClickListener {
	private TextView titleTv;
	private ImageButton backIbt;
	private Button loginBtn;
	private TextView forgetPasswordTv;
	private EditText phoneEt;
	private EditText passwordEt;
	/**
	 * The two eye icons act as a pair: each click hides the tapped one and shows the other, so
	 * after any click exactly one is visible.
	 */
	private ImageView showPasswordIv;
	private ImageView blankPasswordIv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passes both the content layout and a title-bar layout to the base class's three-argument
		// onCreate; the title views found in initView come from that second layout.
		super.onCreate(savedInstanceState, R.layout.activity_phone_login,
				R.layout.title_default2);

	}

	@Override
	public void initView() {
		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText("登录");
		backIbt = (ImageButton) findViewById(R.id.ibt_back);
		backIbt.setOnClickListener(this);

		loginBtn = (Button) findViewById(R.id.bt_login);
		loginBtn.setOnClickListener(this);

		forgetPasswordTv = (TextView) findViewById(R.id.tv_forget_password);
		forgetPasswordTv.setOnClickListener(this);

		phoneEt = (EditText) findViewById(R.id.et_phone);
		passwordEt = (EditText) findViewById(R.id.et_password);

		showPasswordIv = (ImageView) findViewById(R.id.show_password);
		showPasswordIv.setOnClickListener(this);
		blankPasswordIv = (ImageView) findViewById(R.id.blank_password);
		blankPasswordIv.setOnClickListener(this);

		passwordEt.addTextChangedListener(new PasswordTextWatcher(passwordEt,
				this));
	}

	@Override
	public void initData() {
		// The flag is set before the base initData runs, so that call sees it already false.
		setFirstLoading(false);
		super.initData();
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.show_password:
			// Unlike the hide branch, this sets only the visible-password variation, without
			// TYPE_CLASS_TEXT.
			passwordEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			blankPasswordIv.setVisibility(View.VISIBLE);
			showPasswordIv.setVisibility(View.GONE);
			// Changing the input type can move the cursor, so it is placed back at the end. The
			// trimmed length is used, so for "ab  " the cursor lands at index 2, before the
			// trailing spaces.
			passwordEt.setSelection(passwordEt.getText().toString().trim().length());
			break;
		case R.id.blank_password:
			passwordEt.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			showPasswordIv.setVisibility(View.VISIBLE);
			blankPasswordIv.setVisibility(View.GONE);
			passwordEt.setSelection(passwordEt.getText().toString().trim().length());
			break;
		case R.id.tv_forget_password:
			intent = new Intent(this, ForgetPwdActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_login:
			String phone = phoneEt.getText().toString().trim();
			String password = passwordEt.getText().toString().trim();
			// Checks run in order: empty phone, then empty password, then format. A phone number
			// passes if either the mobile check or the landline check accepts it.
			if (StringUtils2.isEmpty(phone)) {
				ToastUtil.show(this, "手机号码不能为空");
			} else if (StringUtils2.isEmpty(password)) {
				ToastUtil.show(this, "请输入密码");
			} else if (!StringUtils2.isMobileNumber(phone)
					&& !StringUtils2.isPhoneNumber(phone)) {
				ToastUtil.show(this, "手机号码不正确");
			} else {
				// Disabling the button stops repeated submissions while the request is in flight.
				// Every failure path in verificationPhone turns it back on.
				loginBtn.setEnabled(false);
				startLoading();
				verificationPhone(phone, password);
			}

			break;
		case R.id.ibt_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 使用手机号和密码登录
	 */
	private void verificationPhone(final String phone, final String password) {
		String token = AppSession.getToken();
		String clientId = AppSession.getClientId();
		// The password is passed through EncryptUtil.encrypt before it is sent. The session token
		// and client id are read at the moment of the click.
		ApiClient.getInstance().loginByMobile("", phone, 1,
				EncryptUtil.encrypt(password), token, clientId,
				new ApiCallback(this) {
					@Override
					public void onSuccess(JSONObject jsonObject) {
						ApiResult apiResult = new ApiResult(jsonObject);
						// isFailed is tested before isSuccess; a result that is neither shows
						// nothing and only reaches the debug log below.
						if (apiResult.isFailed()) {// 账号或密码错误
							ToastUtil.showCenterToast(PhoneLoginActivity.this, "账号或者密码错误");
							loginBtn.setEnabled(true);
						} else if (apiResult.isSuccess()) {
							// All the saves share one try block, so an exception in an early save
							// skips the later ones. The auth hand-off below still runs regardless.
							try {
								AppSession.saveHtml5Url(apiResult
												.getString("html5Url"));
								CustomerServiceInfo
										.saveCustomerServiceInfo(apiResult);
								AppConfigUtils
										.saveCurrentStoreId(PhoneLoginActivity.this,
												apiResult.getInt("storeId"));
								AppConfigUtils.saveBusinessMobile(
										PhoneLoginActivity.this,
										apiResult.getString("businessMobile"));
								AppConfigUtils
										.saveGuiderAlias(PhoneLoginActivity.this,
												apiResult.getString("guiderAlias"));
								AppConfigUtils
										.saveIsNewHome(apiResult.getInt("isNewHome"));
								AppConfigUtils
										.saveBrandConfig(apiResult);
								IMManager.getInstance().updateGuiderAppKey(
										apiResult);
							} catch (Exception e) {
								e.printStackTrace();
							}

							// Receives the raw response plus the plain phone and unencrypted
							// password typed by the user. Only onFailure re-enables the button;
							// onSucess leaves it disabled while the login result is dispatched.
							TBaoAuthUtil.handleAuthResult(PhoneLoginActivity.this,
									new TBaoAuthUtil.TAuthCallBack() {
										@Override
										public void onSucess(int limitSaleCentury) {
											TBaoAuthUtil
													.dispatchLoginResult(limitSaleCentury,
															PhoneLoginActivity.this,
															0);
										}

										@Override
										public void onFailure() {
											loginBtn.setEnabled(true);
										}
									},
									" ",
									jsonObject, phone, password, false, "","");
						}
						// Logged for every response, whether failed, successful or neither.
						LogUtil.debug("PhoneLoginActivity", jsonObject.toString());
					}

					@Override
					public void onError(VolleyError volleyError) {
						// A transport error re-enables the button and shows a network-error toast,
						// so the user can retry.
						LogUtil.debug("PhoneLoginActivity", "getMobileLoginError");
						loginBtn.setEnabled(true);
						ToastUtil.showNetworkError(PhoneLoginActivity.this);
					}
				});
	}
}
