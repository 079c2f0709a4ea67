/*
 * SMS-code login screen. The verify button checks the phone field, starts a countdown and requests
 * a code, and the code returned by the server is kept in verifyCode. The login button compares the
 * typed code with that stored value, then logs in by mobile with type 2 and no password. After a
 * successful login it saves brand and IM config, then reads isSettingPassword. It either shows a
 * set-password dialog or hands the response to TBaoAuthUtil to finish login. verifyCode is written
 * by the code request's callback and read by onClick, so login only passes after a code request
 * has succeeded.
 */
package app.zalletix.a15656.view.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.core.TBaoAuthUtil;
import app.zalletix.a15656.sdk.IM.CustomerServiceInfo;
import app.zalletix.a15656.sdk.IM.IMManager;
import app.zalletix.a15656.utils.AppConfigUtils;
import app.zalletix.a15656.view.RealBaseActivity;

import com.android.volley.VolleyError;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.util.CountTimer;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.widget.ClearEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicLoginActivity extends RealBaseActivity implements View.OnClickListener {
    /**
     * Phone number passed in through the "telNo" extra, used to prefill the phone field.
     */
    private String telNo;
    private Intent intent;
    /**
     * Stays empty until a code request succeeds. Blank input is rejected before the comparison, so
     * login cannot pass before then.
     */
    private String verifyCode="";
    private LinearLayout accountLl;
    private ClearEditText phoneCet;
    private ClearEditText verifyCet;
    private Button verifyBtn;
    private Button loginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.fragment_dynamic_login, R.layout.title_default2);
    }

    @Override
    public void initView() {
        intent=getIntent();
        telNo=intent.getStringExtra("telNo");
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("短信验证码登录");
        findViewById(R.id.ibt_back).setOnClickListener(this);
        super.initView();
        setFirstLoading(false);
        initAccountLl();
    }
    /**
     * 隐藏键盘
     */
    private void hideSoftInputFromWindow(){
        //隐藏当前的软键盘
        InputMethodManager imm = ((InputMethodManager) verifyCet.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        // Hides the keyboard only while the input method is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(verifyCet.getApplicationWindowToken(), 0);
        }
    }
    private void initAccountLl() {
        accountLl = (LinearLayout) findViewById(R.id.layout_account_ll);
        phoneCet = (ClearEditText) findViewById(R.id.layout_account_phone_cet);
        phoneCet.setText(telNo);
        verifyCet = (ClearEditText) findViewById(R.id.layout_account_verify_cet);
        verifyBtn = (Button) findViewById(R.id.layout_account_verify_btn);
        loginBtn = (Button) findViewById(R.id.layout_account_login_btn);
        verifyBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        String accountNo = null;
        switch (view.getId()) {
            case R.id.layout_account_verify_btn://短信验证按钮
                accountNo = phoneCet.getText().toString().trim();
                if (accountNo.isEmpty()) {
                    ToastUtil.show(this, "请输入手机号码");
                } else if (accountNo.length() != 11) {
                    ToastUtil.show(this, "手机号码不正确");
                } else {
                    // The button is disabled to block repeat requests and is re-enabled by the
                    // request callback.
                    verifyBtn.setEnabled(false);
                    startLoading();
                    getVerifyCode(accountNo);
                }
                break;

            case R.id.layout_account_login_btn:
                accountNo = phoneCet.getText().toString().trim();
                if (accountNo.isEmpty()) {
                    ToastUtil.show(this, "请输入手机号码");
                } else if (accountNo.length() != 11) {
                    ToastUtil.show(this, "手机号码不正确");
                } else if (StringUtils2.isBlank(verifyCet.getText().toString())) {
                    ToastUtil.show(this, "请输入验证码");
                } else if(!verifyCode.equals(verifyCet.getText().toString())){
                    ToastUtil.show(this, "验证码错误");
                } else {
                    // Passes the stored code, which equals the typed one at this point.
                    dynamicPassWordLogin(accountNo,verifyCode);
                }

                break;
            case R.id.ibt_back://返回
                hideSoftInputFromWindow();
                finishAnimation();

                break;
            default:
                break;
        }
    }
    /**
     * 未设置密码时，设置密码弹框
     */
    private void showSettingPassword(final JSONObject response, final String phone, final String dynamicCode){
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown first and its window content is then replaced with the custom
        // layout.
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_setting_password2);
        dialog.getWindow().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel skips setting a password and continues the login with the same response.
                loadCustomerInfo(response,phone, dynamicCode);

            }
        });
        dialog.getWindow().findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInputFromWindow();
                // Hands the phone number and the whole login response, as a string under
                // "cuastomerResponse", to the password-setting screen.
                final Intent bindCardActivity = new Intent(DynamicLoginActivity.this, DynamicSettingPasswordActivity.class);
                bindCardActivity.putExtra("phone",phone);
                bindCardActivity.putExtra("cuastomerResponse",response.toString());
                startActivity(bindCardActivity);

            }
        });

    }
    /**
     * 发送验证码
     *
     * @param telNo 手机号
     */
    public void getVerifyCode(String telNo) {
        // The countdown bound to the verify button starts before the request is sent.
        CountTimer time=new CountTimer(verifyBtn);
        time.start();
        startLoading();
        String deviceId = AppSession.getDeviceId();
        String deviceToken = AppSession.getDeviceToken();
        // The constant 2 here matches the type that dynamicPassWordLogin sends to loginByMobile.
        ApiClient.getInstance().sendVerificationCode(telNo, 2,deviceId,deviceToken,new ApiCallback(this) {
            @Override
            public void onSuccess(JSONObject response) {
                ApiResult result = new ApiResult(response);
                if (result.isSuccess()) {
                    try {
                        // The server-sent code is kept for the local comparison in onClick.
                        verifyCode = result.getString("checkCode");
                        verifyBtn.setEnabled(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On failure the server message is shown and the button is re-enabled so the
                    // user can retry.
                    ToastUtil.show(DynamicLoginActivity.this, result.getMessage());
                    verifyBtn.setEnabled(true);
                }
            }

            @Override
            public void onError(VolleyError error) {
                verifyBtn.setEnabled(true);

            }
        });
    }
    /**
     * 登录
     */
    private void dynamicPassWordLogin(final String phoneOrAccount, final String dynamicCode){
        startLoading();
        String deviceId = AppSession.getDeviceId();
        String deviceToken = AppSession.getDeviceToken();
        // The guide code and password are sent empty, and type 2 is used.
        ApiClient.getInstance().loginByMobile("",phoneOrAccount, 2,"",deviceId,deviceToken, new ApiCallback(DynamicLoginActivity.this) {
            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.debug("api4", response.toString());
                ApiResult result = new ApiResult(response);
                // isFailed is checked before isSuccess. A response that is neither only gets
                // logged.
                if(result.isFailed()){
                    ToastUtil.showLong(DynamicLoginActivity.this,"登录失败");
                    loginBtn.setEnabled(true);
                } else if (result.isSuccess()){
                    // One try block covers all saves, so the first exception skips the remaining
                    // ones but login still continues.
                    try {
                        AppSession.saveHtml5Url(result.getString("html5Url"));
                        CustomerServiceInfo.saveCustomerServiceInfo(result);
                        AppConfigUtils.saveCurrentStoreId(DynamicLoginActivity.this, result.getInt("storeId"));
                        AppConfigUtils.saveBusinessMobile(DynamicLoginActivity.this, result.getString("businessMobile"));
                        AppConfigUtils.saveIsNewHome(result.getInt("isNewHome"));
                        AppConfigUtils.saveBrandConfig(result);
                        AppConfigUtils.saveGuiderAlias(DynamicLoginActivity.this,result.getString("guiderAlias"));
                        IMManager.getInstance().updateGuiderAppKey(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // "Result" holds a JSON string that is parsed a second time here to read
                        // the password flag.
                        JSONObject resultObj = new JSONObject(response.getString("Result"));
                        int isSettingPassword = resultObj.getInt("isSettingPassword");//返回0未设置密码，否则已经设置密码
                        // A value of 0 opens the set-password dialog. Any other value, such as 1,
                        // goes straight to loadCustomerInfo.
                        if(0== isSettingPassword)
                            showSettingPassword(response,phoneOrAccount, dynamicCode);
                        else
                            loadCustomerInfo(response,phoneOrAccount, dynamicCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                LogUtil.info("PhoneLoginActivity", response.toString());
            }

            @Override
            public void onError(VolleyError error) {
                LogUtil.info("PhoneLoginActivity", "getMobileLoginError");
                loginBtn.setEnabled(true);
            }
        });
    }

    /**
     * 获取客户信息
     *
     * @param phoneOrAccount
     */
    private void loadCustomerInfo(final JSONObject response, String phoneOrAccount, String dynamicCode) {
        // Completion is delegated to TBaoAuthUtil, which passes a page code back on success.
        // Failure only re-enables login.
        TBaoAuthUtil.handleAuthResult(DynamicLoginActivity.this, new TBaoAuthUtil.TAuthCallBack() {
            @Override
            public void onSucess(int toPage) {
                // The page code is dispatched with 2, the same constant used for the code request
                // and login type.
                TBaoAuthUtil.dispatchLoginResult(toPage, DynamicLoginActivity.this, 2);
            }

            @Override
            public void onFailure() {
                loginBtn.setEnabled(true);
            }
        }," ",response,phoneOrAccount,dynamicCode,false,"","");
    }
}
