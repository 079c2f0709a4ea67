/*
 * Runs a two-step phone sign-up, which also binds a phone to the current customer when the
 * launching intent's "type" extra is "binding". Step one collects a phone number and requests a
 * code through sendVerificationCode. verifyCallBack stores the returned code, and the next button
 * checks it locally against what the user typed. Step two swaps the visible panel to password
 * entry, and confirm then calls either register, whose callback saves customer and session data
 * before routing onward, or bindMobile. The isNext flag records which step is showing and decides
 * what the back button and back key do.
 */
package app.zalletix.a15656.view.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.core.CacheManager;
import app.zalletix.a15656.model.javabean.login.CustomerBean;
import app.zalletix.a15656.model.customer.CustomerInfoResponse;
import app.zalletix.a15656.sdk.IM.CustomerServiceInfo;
import app.zalletix.a15656.sdk.IM.IMManager;
import app.zalletix.a15656.utils.AppConfigUtils;
import app.zalletix.a15656.utils.PasswordTextWatcher;
import app.zalletix.a15656.view.MainActivity;
import app.zalletix.a15656.view.RealBaseActivity;

import com.android.volley.VolleyError;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.util.ClickAvoider;
import com.sylarix.module.util.CountTimer;
import com.sylarix.module.util.EncryptUtil;
import com.sylarix.module.util.SharedPrefUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.widget.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码注册登录
 */
public class RegisterActivity extends RealBaseActivity implements View.OnClickListener {
    private ClearEditText phoneCet, verifyCet;
    private EditText pwdCet;
    private TextView verifyBtn;
    private Button nextBtn, confirmBtn;
    private LinearLayout accountLl, pwdLl;
    /**
     * Becomes true only when the local code check on the next button passes, and backPreSetting
     * sets it false again.
     */
    private boolean isNext = false;//判断是否点击下一步完成了验证码验证
    /**
     * Holds the checkCode value from the last successful code request; the next button rejects
     * empty input before comparing against it.
     */
    private String verifyCode = "";
    /**
     * Set as soon as a code is requested, so if the phone field is edited afterwards, next reports
     * a wrong code even when the typed code matches.
     */
    private String verifyPhone = "";//验证码对应的手机号码
    private TextView protocolTv;
    private ImageView showPasswordIv, blankPasswordIv;
    /**
     * Used only on the get-code button, so rapid repeated taps do not send several code requests.
     */
    private ClickAvoider fastClickAvoider = new ClickAvoider();
    /**
     * Read from the intent in initTitle, which runs before initPwdLl, so the confirm label check
     * there already sees it.
     */
    private String type;//跳转类型，绑定手机：binding
    private TextView titleTv;
    private TextView showTipTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.layout_account, R.layout.title_default2);
    }

    @Override
    public void initView() {
        super.initView();
        setFirstLoading(false);
        // Must precede initPwdLl because it assigns type, which initPwdLl reads to relabel the
        // confirm button.
        initTitle();
        initProtocolView();
        initAccountLl();
        initPwdLl();
    }

    private void hideSoftInputFromWindow() {
        // Takes the window token from verifyCet, so initAccountLl must have run before this is
        // called.
        InputMethodManager imm = (InputMethodManager) verifyCet.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(verifyCet.getApplicationWindowToken(), 0);
        }
    }

    private void initProtocolView() {
        // The protocol row appears only when the session id is empty and the session key is blank;
        // otherwise the row keeps its layout visibility and protocolTv stays unset.
        if (AppSession.getSessionId().isEmpty() && StringUtils2.isBlank(AppSession.getSessionKey())) {
            findViewById(R.id.layout_account_protocol_ll).setVisibility(View.VISIBLE);
            protocolTv = (TextView) findViewById(R.id.layout_account_protocol_tv);
            protocolTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            protocolTv.getPaint().setAntiAlias(true);
            protocolTv.setOnClickListener(this);
            protocolTv.setText("用户注册协议");
        }
    }

    private void initPwdLl() {
        pwdLl = (LinearLayout) findViewById(R.id.layout_account_pwd_ll);
        pwdCet = (EditText) findViewById(R.id.layout_account_pwd_cet);
        confirmBtn = (Button) findViewById(R.id.layout_account_confirm_btn);
        if("binding".equals(type)){
            confirmBtn.setText("完成绑定");
        }
        confirmBtn.setOnClickListener(this);
        showPasswordIv = (ImageView) findViewById(R.id.show_password);
        showPasswordIv.setOnClickListener(this);
        blankPasswordIv = (ImageView) findViewById(R.id.blank_password);
        blankPasswordIv.setOnClickListener(this);
        pwdCet.addTextChangedListener(new PasswordTextWatcher(pwdCet, this));
    }

    private void initAccountLl() {
        accountLl = (LinearLayout) findViewById(R.id.layout_account_ll);
        phoneCet = (ClearEditText) findViewById(R.id.layout_account_phone_cet);
        verifyCet = (ClearEditText) findViewById(R.id.layout_account_verify_cet);
        verifyBtn = (TextView) findViewById(R.id.layout_account_verify_btn);
        nextBtn = (Button) findViewById(R.id.layout_account_next_btn);
        verifyBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        showTipTv = (TextView)findViewById(R.id.tv_show_tip);
        // Any edit to the phone number hides the inline "number already used" tip that
        // verifyCallBack shows in binding mode.
        phoneCet.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showTipTv.setVisibility(View.GONE);
            }
        });

    }

    private void initTitle() {
        findViewById(R.id.ibt_back).setOnClickListener(this);
        titleTv =  (TextView) findViewById(R.id.tv_title);
        type = getIntent().getStringExtra("type");
        if("binding".equals(type))
        titleTv.setText("绑定手机");
        else
        titleTv.setText("注册");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_account_verify_btn:
                String mobile = phoneCet.getText().toString().trim();
                // Taps the ClickAvoider reports as fast are dropped; getVerificationCode does the
                // phone validation.
                if (!fastClickAvoider.isFastClick()) {
                    getVerificationCode(mobile);
                }
                break;
            case R.id.layout_account_next_btn:
                // 验证手机号
                String phone = phoneCet.getText().toString().trim();
                if (phone.isEmpty()) {
                    ToastUtil.show(RegisterActivity.this, "请输入手机号码");
                } else if (phone.length() != 11) {
                    ToastUtil.show(RegisterActivity.this, "手机号码不正确");
                } else if (StringUtils2.isEmpty(verifyCet.getText().toString().trim())) {
                    ToastUtil.show(RegisterActivity.this, "请输入验证码");
                } else if (!verifyCode.equals(verifyCet.getText().toString())
                        || !phone.equals(verifyPhone)) {
                    ToastUtil.show(RegisterActivity.this, "验证码错误");
                } else {
                    // From here on the back key and back button ask for confirmation instead of
                    // closing the screen.
                    isNext = true;
                    hideSoftInputFromWindow();
                    accountLl.setVisibility(View.GONE);
                    pwdLl.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.show_password:
                // Shows the password as plain text, swaps which eye icon is visible, and then puts
                // the cursor after the trimmed text.
                pwdCet.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                blankPasswordIv.setVisibility(View.VISIBLE);
                showPasswordIv.setVisibility(View.GONE);
                pwdCet.setSelection(pwdCet.getText().toString().trim().length());
                break;
            case R.id.blank_password:
                // Restores masked input by combining the text class with the password variation.
                pwdCet.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                showPasswordIv.setVisibility(View.VISIBLE);
                blankPasswordIv.setVisibility(View.GONE);
                pwdCet.setSelection(pwdCet.getText().toString().trim().length());
                break;
            case R.id.layout_account_confirm_btn:
                String password = pwdCet.getText().toString().trim();
                if (StringUtils2.isBlank(password)) {
                    ToastUtil.show(RegisterActivity.this, "请输入密码");
                } else if (!PasswordTextWatcher.isValidPassword(password)) {
                    ToastUtil.show(RegisterActivity.this, "登录密码至少为6至16位");
                } else {
                    startLoading();
                    // Disabled while a request is pending; each failure branch in registerCallBack
                    // and bindPhone enables it again, and each success leaves the screen.
                    confirmBtn.setEnabled(false);
                    if("binding".equals(type)){
                        bindPhone();
                    }else{
                        String sessionId = AppSession.getSessionId();
                        String key = AppSession.getSessionKey();
                        // The password is encrypted with EncryptUtil before sending, and the
                        // current session id and key go along with the phone number.
                        ApiClient.getInstance().register("", phoneCet.getText().toString(), 0,
                                EncryptUtil.encrypt(password), sessionId, key, registerCallBack);
                    }
                }
                break;
            case R.id.layout_account_protocol_tv:
                UIHelper.openH5Detail(this, 7,"0","乐家商城用户注册协议","");
                break;
            case R.id.ibt_back:
                // The title back button behaves like onKeyDown: it confirms on the password step
                // and finishes with an analytics event on the phone step.
                hideSoftInputFromWindow();
                if (isNext) {
                    showLogoutSettingPassword();
                } else {
                    MobclickAgent.onEvent(this, "loginRegisterBackEvent");
                    finishAnimation();
                }
                break;
        }
    }

    /**
     * 获取验证码
     *
     * @param phone 手机号码
     */
    private void getVerificationCode(String phone) {
        // Applies the same empty and 11-character checks as the next button before any request is
        // made.
        if (phone.isEmpty()) {
            ToastUtil.show(RegisterActivity.this, "请输入手机号码");
        } else if (phone.length() != 11) {
            ToastUtil.show(RegisterActivity.this, "手机号码不正确");
        } else {
            startLoading();
            String sessionId = AppSession.getSessionId();
            String key = AppSession.getSessionKey();
            // Recorded before the request, so verifyPhone changes even if the request then fails.
            verifyPhone = phone;
            ApiClient.getInstance().sendVerificationCode(phone, 0, sessionId, key, verifyCallBack);
        }
    }


    /**
     * <p/>
     * 获取验证码回调
     */
    private ApiCallback verifyCallBack = new ApiCallback(this) {
        @Override
        public void onSuccess(JSONObject response) {
            LogUtil.debug(BaseActivity.TAG, "verify repsonse：" + response);
            // ApiResult wraps the raw JSON and sorts it into success, already-exists and other
            // failures.
            ApiResult apiResult = new ApiResult(response);
            if (apiResult.isSuccess()) {
                try {
                    // If checkCode cannot be read, the JSONException is caught, verifyCode keeps
                    // its old value and no countdown starts.
                    verifyCode = apiResult.getString("checkCode");
                    // A CountTimer takes over verifyBtn only after a code has been stored.
                    new CountTimer(verifyBtn).start();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(apiResult.alreadyExists()){
                if ("binding".equals(type)) {
                    showTipTv.setVisibility(View.VISIBLE);
                    showTipTv.setText("该手机号码已被使用！");
                }else{
                    verifyBtn.setEnabled(true);
                    showPhoneAlreadyRegister();
                }
            }else {
                ToastUtil.show(RegisterActivity.this, "获取验证码失败");
            }
        }

        @Override
        public void onError(VolleyError error) {
            // A network failure only shows a toast and leaves verifyCode unchanged.
            ToastUtil.show(RegisterActivity.this, "获取验证码失败");
            LogUtil.debug(BaseActivity.TAG, "verify fail：" + error.getMessage());
        }
    };

    /**
     * 绑定手机号码
     * */
    private void bindPhone(){
        // Sends the session's customer id, the phone number, two single-space arguments and the
        // encrypted password as typed.
        ApiClient.getInstance().bindMobile(AppSession.GlobalSession.getCustomerId(),phoneCet.getText().toString(),
                " "," ",EncryptUtil.encrypt(pwdCet.getText().toString()), new ApiCallback(this) {
                    @Override
                    public void onSuccess(JSONObject jObject) {
                        CustomerInfoResponse infoResponse = new CustomerInfoResponse(jObject);
                        if (infoResponse.isSuccess()) {
                            // The returned customer is filled with the local phone and password,
                            // and it keeps the existing nickname read from the session before
                            // AppSession.init reloads it.
                            CustomerBean newCustomer = infoResponse.getCustomer();
                            newCustomer.setMobile(phoneCet.getText().toString());
                            newCustomer.setPassword(pwdCet.getText().toString());
                            newCustomer.setUserNick(AppSession.GlobalSession.getUserNick());   //沿用原来的昵称
                            CacheManager.getInstance(RegisterActivity.this).saveCustomer(newCustomer);
                            //保存session
                            AppSession.init(RegisterActivity.this);

                            Intent it = new Intent();
                            // Result code 1 with an empty intent tells the launching screen that
                            // binding succeeded.
                            setResult(1, it);
                            finishAnimation();
                            ToastUtil.show(RegisterActivity.this,"绑定成功！");
                        } else {
                            ToastUtil.show(RegisterActivity.this,"绑定失败，请重试");
                            confirmBtn.setEnabled(true);
                        }
                    }
                    @Override
                    public void onError(VolleyError volleyError) {
                        ToastUtil.show(RegisterActivity.this,"绑定失败，请重试");
                        confirmBtn.setEnabled(true);
                    }
                });

    }

    /**
     * 注册回调
     */
    private ApiCallback registerCallBack = new ApiCallback(this) {
        @Override
        public void onSuccess(JSONObject response) {
            // Runs before the result is checked, so the first-visit flag is set on any successful
            // HTTP response.
            SharedPrefUtil.putBoolean(RegisterActivity.this,
                    "is_first_visit", true);
            LogUtil.debug(BaseActivity.TAG, "register repsonse：" + response);
            CustomerInfoResponse infoResponse = new CustomerInfoResponse(
                    response);
            if (infoResponse.isSuccess()) {
                // All config saves share one try block, so an exception in one skips the rest, but
                // the customer is still saved and navigation continues.
                try {
                    AppSession.saveHtml5Url(infoResponse
                            .getString("html5Url"));
                    CustomerServiceInfo.saveCustomerServiceInfo(infoResponse);
                    // 保存大店ID
                    AppConfigUtils.saveCurrentStoreId(RegisterActivity.this,
                            infoResponse.getInt("storeId"));
                    // 保存商家手机号
                    AppConfigUtils.saveBusinessMobile(RegisterActivity.this,
                            infoResponse.getString("businessMobile"));
                    AppConfigUtils.saveIsNewHome(infoResponse
                            .getInt("isNewHome"));
                    IMManager.getInstance().updateGuiderAppKey(
                            infoResponse);
                    AppConfigUtils.saveGuiderAlias(RegisterActivity.this,
                            infoResponse.getString("guiderAlias"));
                    AppConfigUtils.saveBrandConfig(infoResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The customer from the response gets the typed phone and password before it is
                // cached and the session is rebuilt from it.
                CustomerBean customer = infoResponse.getCustomer();
                customer.setMobile(phoneCet.getText().toString());
                customer.setPassword(pwdCet.getText().toString());

                CacheManager.getInstance(RegisterActivity.this)
                        .saveCustomer(customer);
                //保存session
                AppSession.init(RegisterActivity.this);

                ToastUtil.show(RegisterActivity.this, "注册成功");
                // When there is no customer or no guide bean, guiderId is 0, and 0 sends the user
                // to GuiderCodeActivity instead of MainActivity.
                int guiderId = (customer != null && customer
                        .getGuideBean() != null) ? customer
                        .getGuideBean().getGuiderId() : 0;

                if (guiderId == 0) {
                    startGuiderCodeActivity();
                } else {
                    startMainActivity();
                }
                // Broadcasts a close-login action so that any login screen registered for it can
                // close too.
                sendBroadcast(new Intent("ACTION_CLOSE_LOGIN_TAOBAO"));
            } else {
                confirmBtn.setEnabled(true);
                ToastUtil.show(RegisterActivity.this, "注册失败，请重试");
            }
        }

        @Override
        public void onError(VolleyError error) {
            LogUtil.debug(BaseActivity.TAG, "register fail：" + error.getMessage());
            confirmBtn.setEnabled(true);
            ToastUtil.show(RegisterActivity.this, "注册失败，请重试");
        }
    };

    /**
     * finish() takes the register screen off the back stack.
     */
    private void startGuiderCodeActivity() {
        Intent intent = new Intent(RegisterActivity.this, GuiderCodeActivity.class);
        startActivity(intent);
        finish();
    }

    private void startMainActivity() {
        Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the password step the key opens the give-up dialog; on the phone step it logs an
        // analytics event and finishes. The method always returns false.
        if (isNext && (keyCode == KeyEvent.KEYCODE_BACK)) {
            //确认后返回到输入手机号码
            showLogoutSettingPassword();

        } else if (!isNext && keyCode == KeyEvent.KEYCODE_BACK) {
            MobclickAgent.onEvent(RegisterActivity.this, "loginRegisterBackEvent");
            finishAnimation();
        }
        return false;
    }

    /**
     * Returns to the phone step and clears the password but keeps verifyCode and verifyPhone, so
     * next can pass again without a new code.
     */
    private void backPreSetting() {
        isNext = false;
        accountLl.setVisibility(View.VISIBLE);
        pwdLl.setVisibility(View.GONE);
        pwdCet.setText("");
    }

    //确认是否放弃设置密码
    private void showLogoutSettingPassword(){
        final AlertDialog dialog = new AlertDialog.Builder(RegisterActivity.this).create();
        // The dialog is shown before its window content is replaced with the custom layout.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_setting_password);
        //绑定手机提示条
        if("binding".equals(type))
        {
            // Binding mode replaces the dialog's default prompt with a binding-specific one.
            TextView titleTv = (TextView) dialog.getWindow().findViewById(R.id.tv_title);
            titleTv.setText("设置密码即可完成绑定，确定要放弃？");
        }

        //关闭对话框，继续设置密码
        dialog.getWindow().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        //放弃，返回输入手机号码
        dialog.getWindow().findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Giving up returns to the phone step; cancel only closes the dialog.
                backPreSetting();
                dialog.dismiss();

            }
        });
    }

    private void showPhoneAlreadyRegister(){
        final AlertDialog dialog = new AlertDialog.Builder(RegisterActivity.this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_phone_already_register);

        TextView contentTv = (TextView) window.findViewById(R.id.tv_title);
        // The prefix is 4 characters, so an 11-digit number fills indices 4 to 14 and the span end
        // of 15 (exclusive) colors exactly the number.
        SpannableString spannableString = new SpannableString("手机号码"+phoneCet.getText().toString()+"已经是会员账号，您可以直接登录！");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5252")), 4, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        contentTv.setText(spannableString);

        //关闭对话框
        dialog.getWindow().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        //前往登录
        dialog.getWindow().findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this screen and opens LoginActivity with the phone number prefilled and
                // fromRegister set to 1.
                RegisterActivity.this.finish();
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                intent.putExtra("mobile",phoneCet.getText().toString());
                intent.putExtra("fromRegister",1);
                startActivity(intent);

            }
        });
    }
}
