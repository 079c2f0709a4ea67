/*
 * Signs a user in with a phone number and an SMS code. Tapping the code view checks the number,
 * keeps it in originalMobile and requests a code; the success callback starts a CountTimer on that
 * view and stores the server's checkCode in verifyCode. Tapping login checks the typed code
 * against verifyCode and the number against originalMobile, then posts a mobile login. Its
 * response is written to session and config stores, then routed to DynamicSettingPasswordActivity
 * when isSettingPassword is 0, or else to TBaoAuthUtil's auth handling. A broadcast with action
 * ACTION_CLOSE_LOGIN_TAOBAO finishes the screen.
 */
package app.zalletix.a15656.view.login;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.core.TBaoAuthUtil;
import app.zalletix.a15656.sdk.IM.CustomerServiceInfo;
import app.zalletix.a15656.sdk.IM.IMManager;
import app.zalletix.a15656.utils.AppConfigUtils;
import app.zalletix.a15656.view.RealBaseActivity;
import app.zalletix.a15656.view.customView.LoginDialog;

import com.android.volley.VolleyError;
import com.dodola.rocoo.Hack;
import com.taobao.tae.sdk.callback.CallbackContext;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.util.ClickAvoider;
import com.sylarix.module.util.CountTimer;
import com.sylarix.module.util.SharedPrefUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.widget.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends RealBaseActivity implements
		View.OnClickListener, CountTimer.OnBacllkCountTimer {
	public String TAG = LoginActivity.class.getSimpleName();
	/**
	 * One ClickAvoider is shared by the login, register, account-login and code-request branches
	 * of onClick, so its fast-click check spans all of them.
	 */
	private ClickAvoider fastClickAvoider = new ClickAvoider();

	private ClearEditText phoneEt;
	private EditText verificationCodeEt;
	private Button loginBtn;
	private TextView registerTv;
	private TextView verificationTv;
	/**
	 * The number the last code was requested for. It starts empty, so a login before any request
	 * fails the number check: a valid mobile number never equals "".
	 */
	private String originalMobile = "";
	/**
	 * Filled from the server's checkCode after a successful code request. Login compares the typed
	 * code with it and passes it on as the code. While it is empty, any non-empty typed code fails
	 * the check.
	 */
	private String verifyCode = "";
	private LoginDialog lDialog;

	public LoginActivity() {
		// Boolean.FALSE unboxes to false, so this branch never runs; it only holds a reference to
		// Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 登录、用户注册入口
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here and reused: onClick shows it before a login, and both login callbacks
		// dismiss it.
		lDialog = new LoginDialog(this, "");
		// The action set here is the one onReceiveBroadCast compares against to finish this
		// activity.
		setIntentFilter(new IntentFilter("ACTION_CLOSE_LOGIN_TAOBAO"));
		setContentView(R.layout.activity_login_new);

		phoneEt = (ClearEditText) findViewById(R.id.et_phone);
		verificationCodeEt = (EditText) findViewById(R.id.et_verification_code);

		loginBtn = (Button) findViewById(R.id.bt_login);
		loginBtn.setOnClickListener(this);

		registerTv = (TextView) findViewById(R.id.tv_register);
		findViewById(R.id.tv_dynamic_login).setOnClickListener(this);
		registerTv.setOnClickListener(this);
		verificationTv = (TextView) findViewById(R.id.tv_verification);
		// Enabled so the first tap can request a code; endTimerTvColor enables it again when the
		// countdown ends.
		verificationTv.setEnabled(true);
		verificationTv.setOnClickListener(this);

		// A non-blank "mobile" extra prefills the phone field; a null or blank one leaves it
		// empty.
		String mobile = getIntent().getStringExtra("mobile");
		if (!StringUtils2.isBlank(mobile)) {
			phoneEt.setText(mobile);
		}

	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		super.onReceiveBroadCast(context, intent);
		if ("ACTION_CLOSE_LOGIN_TAOBAO".equals(intent.getAction())) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {
		// The result goes to the SDK's CallbackContext.onActivityResult, and its return value is
		// only logged.
		LogUtil.info("TBaoAuthUtil", "requestCode:" + requestCode
				+ " -- resultCode:" + resultCode);
		LogUtil.info("TBaoAuthUtil", "result:"
				+ CallbackContext.onActivityResult(requestCode, resultCode,
						result));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means only the first down event of a held back key acts; System.exit
		// ends the process. Every key, back included, returns false, which marks the event as not
		// handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			System.exit(0);// 0表示正常退出程序
			finishAnimation();
		}
		return false;
	}

	/**
	 * The code argument is not read; the stored verifyCode is sent as "passw" instead. On the only
	 * call path the two are equal, because dynamicPassWordLogin receives verifyCode as its code.
	 */
	private void showSettingPassword(JSONObject response, String mobile,
			String code) {
		hideSoftInputFromWindow();
		Intent intent = new Intent(this, DynamicSettingPasswordActivity.class);
		intent.putExtra("phone", mobile);
		intent.putExtra("passw", verifyCode);
		intent.putExtra("cuastomerResponse", response.toString());
		startActivity(intent);
	}

	/**
	 * Passes the login response, number and code to handleAuthResult. Success dispatches the
	 * result with 2 (the password screen passes 0), and failure only re-enables the login button.
	 */
	private void loadCustomerInfo(final JSONObject response, String mobile, String code) {
		TBaoAuthUtil.handleAuthResult(this, new TBaoAuthUtil.TAuthCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onSucess(int authResult) {
				TBaoAuthUtil.dispatchLoginResult(authResult, LoginActivity.this, 2);
			}

			@Override
			public void onFailure() {
				loginBtn.setEnabled(true);
			}

		}, " ", response, mobile, code, false, "", "");
	}



	@Override
	public void startTimerTvColor() {
		verificationTv.setTextColor(getResources().getColor(
				R.color.light_text_color));
	}

	@Override
	public void endTimerTvColor() {
		// Re-enables the code view so a new code can be requested after the countdown.
		verificationTv.setEnabled(true);
		verificationTv.setTextColor(getResources().getColor(
				R.color.tab_press_color));
	}

	// Hide Keyboard
	private void hideSoftInputFromWindow() {
		InputMethodManager imm = (InputMethodManager) verificationCodeEt
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		// The hide call is made only while the input method reports itself active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(
					verificationCodeEt.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * Requests an SMS code with type 2, the same type the login call in dynamicPassWordLogin
	 * sends.
	 */
	public void getVerificationCode(String mobile) {

		startLoading();
		String clientId = AppSession.getClientId();
		String clientSecret = AppSession.getClientSecret();
		ApiClient.getInstance().sendVerificationCode(mobile, 2,
                clientId, clientSecret, new ApiCallback(this) {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onSuccess(JSONObject response) {
						LogUtil.info(TAG, "response=" + response);
						final ApiResult apiResult = new ApiResult(response);
						if (apiResult.isSuccess()) {

							try {
								// The countdown starts before checkCode is read. If checkCode is
								// missing, the JSONException leaves verifyCode unchanged and the
								// button disabled, while the timer keeps running.
								CountTimer countTimer = new CountTimer(
										verificationTv);
								countTimer.setShowColorChange(false);
								countTimer.setOnCountTimerListener(LoginActivity.this);
								countTimer.start();


                                verifyCode= apiResult.getString("checkCode");
								loginBtn.setEnabled(true);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							// A non-success result shows the server's message and re-enables
							// login.
							ToastUtil.show(LoginActivity.this, apiResult.getMessage());
							loginBtn.setEnabled(true);
										}
									}

					@Override
					public void onError(final VolleyError error) {
						loginBtn.setEnabled(true);
					}

				});
	}

	private void dynamicPassWordLogin(final String mobile,final String code) {
		startLoading();
		String clientId = AppSession.getClientId();
		String clientSecret = AppSession.getClientSecret();
		// Logs in with an empty first argument, type 2 and an empty password string; the typed
		// code itself is not sent.
		ApiClient.getInstance().loginByMobile("", mobile, 2, "",
				clientId, clientSecret, new ApiCallback(this) {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onSuccess(JSONObject response) {
						LogUtil.debug("api4", response.toString());
						final ApiResult apiResult = new ApiResult(response);
						// isFailed is tested before isSuccess. A result that is neither only
						// reaches the dialog dismissal and the log line below.
						if (apiResult.isFailed()) {
							ToastUtil.showLong(LoginActivity.this, "登录失败");
							loginBtn.setEnabled(true);
						}else if(apiResult.isSuccess()){
							try {
								// This inner catch takes any Exception, so a missing field stops
								// the saves after it without blocking the IM flag or the routing.
								// For example, a missing storeId skips businessMobile, isNewHome,
								// brand config, alias, isOpenFound and the IM key.
								try {
									AppSession.saveHtml5Url(apiResult
											.getString("html5Url"));
									CustomerServiceInfo
											.saveCustomerServiceInfo(apiResult);
									AppConfigUtils.saveCurrentStoreId(LoginActivity.this,
											apiResult.getInt("storeId"));
									AppConfigUtils.saveBusinessMobile(
											LoginActivity.this,
											apiResult.getString("businessMobile"));
                                    AppConfigUtils.saveIsNewHome(apiResult
                                            .getInt("isNewHome"));
                                    AppConfigUtils.saveBrandConfig(apiResult);
                                    AppConfigUtils.saveGuiderAlias(LoginActivity.this, apiResult.getString("guiderAlias"));
                                    AppConfigUtils.saveIsOpenFound(LoginActivity.this, apiResult.getString("isOpenFound"));
                                    IMManager.getInstance().updateGuiderAppKey(apiResult);
								}catch (Exception e){
									e.printStackTrace();
								}
								// Presence is tested by searching the whole response text, so the
								// key name appearing anywhere, even inside a value, counts as
								// present.
								if (response.toString().contains("isExistIMAccount")) {
									try {
										int isExistIMAccount = apiResult.getInt("isExistIMAccount");
										SharedPrefUtil.putInt(
												LoginActivity.this,
												"IM_ACCOUNT_HAS_CREATE",
												isExistIMAccount);
										LogUtil.e("LoginActivity保存当前用户是否创建了IM帐户"
												+ isExistIMAccount);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
                                // isSettingPassword is read from the nested "Result" string and
                                // defaults to 0. A response without it therefore goes to the
                                // password-setting screen. A missing "Result" throws, and the
                                // outer catch skips routing altogether.
                                JSONObject jsonObject = new JSONObject(
                                        response.getString("Result"));
                                int isSettingPassword = 0;
                                if (jsonObject.toString().contains("isSettingPassword")) {
                                    isSettingPassword = jsonObject
                                            .getInt("isSettingPassword");
                                }
								if (isSettingPassword == 0) {
									showSettingPassword(response, mobile, code);
								} else {
									loadCustomerInfo(response, mobile, code);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						// Reached on every success callback, whichever branch above was taken.
						lDialog.dismiss();
						LogUtil.info("PhoneLoginActivity", response.toString());

					}

					@Override
					public void onError(final VolleyError error) {
						LogUtil.info("PhoneLoginActivity", "getMobileLoginError");
						loginBtn.setEnabled(true);
						lDialog.dismiss();
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login:
			String mobile = phoneEt.getText().toString().trim();
			// mobileCode and smsCode read the same field: one is tested for emptiness, the other
			// is compared with verifyCode.
			String mobileCode = verificationCodeEt.getText().toString().trim();
			String smsCode = verificationCodeEt.getText().toString().trim();
			if (StringUtils2.isEmpty(mobile)) {
				ToastUtil.show(this, "请输入手机号码");
			} else if (!StringUtils2.isMobileNumber(mobile)) {
				ToastUtil.show(this, "手机号码不正确");
			} else if (StringUtils2.isEmpty(smsCode)) {
				ToastUtil.show(this, "请输入验证码");
			} else if (!verifyCode.equals(mobileCode)) {
				ToastUtil.show(this, "验证码不正确");
			} else if(!originalMobile.equals(mobile)){
                ToastUtil.show(this, "手机号码不正确");
            }else {
				lDialog.show();
				// 防止快速点击
				if (fastClickAvoider.isFastClick()) {
					return;
				}

				// verifyCode is passed rather than mobileCode; by this point the two are equal.
				dynamicPassWordLogin(mobile,verifyCode);
			}
			break;
		case R.id.tv_register:
			// 防止快速点击
			if (fastClickAvoider.isFastClick()) {
				return;
			}

			MobclickAgent.onEvent(this, "loginRegisterEvent");
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_dynamic_login:
			// 防止快速点击
			if (fastClickAvoider.isFastClick()) {
				return;
			}
			MobclickAgent.onEvent(this, "loginAccountEvent");
			intent = new Intent(this, LoginByAccountsActivity.class);
			// LoginByAccountsActivity reads this number back under the same "mobeil" key.
			intent.putExtra("mobeil", phoneEt.getText().toString().trim());
			startActivity(intent);
			break;
		case R.id.tv_verification:
			mobile = phoneEt.getText().toString().trim();
			if (StringUtils2.isEmpty(mobile)) {
				ToastUtil.show(this, "请输入手机号码");
			} else if (!StringUtils2.isMobileNumber(mobile)) {
				ToastUtil.show(this, "手机号码不正确");
			} else {
				// The number is stored before the fast-click check and before any reply, so a
				// rejected tap or a failed request still changes which number login will accept.
				originalMobile = mobile;
				startLoading();
				if (fastClickAvoider.isFastClick()) {
					return;
				}
				getVerificationCode(mobile);
			}

			break;
		default:
			break;
		}
	}

}
