/*
 * Signs a user in with a phone number and a password. onCreate builds the view through
 * RealBaseActivity's three-argument onCreate, prefills the number from the "mobeil" extra, shows a
 * tip when fromRegister is 1, and stops the loading state after one second. A login tap validates
 * the input, then calls loginByMobile with type 1 and the password passed through
 * EncryptUtil.encrypt. On success the html5 URL and customer-service info are saved at once; the
 * store, brand and IM settings are saved only inside TBaoAuthUtil's success callback, just before
 * dispatchLoginResult with 0. Two eye icons switch the password field between plain and masked
 * input.
 */
package app.zalletix.a15656.view.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.dodola.rocoo.Hack;
import com.taobao.tae.sdk.callback.CallbackContext;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.util.ClickAvoider;
import com.sylarix.module.util.EncryptUtil;
import com.sylarix.module.util.SharedPrefUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用密码登录
 */
public class LoginByAccountsActivity extends RealBaseActivity implements View.OnClickListener {

    public String TAG = LoginByAccountsActivity.class.getSimpleName();


    private EditText phoneEt;
    private EditText passwordEt;
    private ImageView showPasswordIv;
    private ImageView blankPasswordIv;
    private Button loginBtn;
    private TextView forgetPasswordTv;
    private TextView tipTv;
    /**
     * Guards only the login branch of onClick against repeated taps.
     */
    private ClickAvoider fastClickAvoider = new ClickAvoider();

    public LoginByAccountsActivity() {
        // Boolean.FALSE unboxes to false, so this branch never runs; it only holds a reference to
        // Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_login,
                R.layout.title_default2);

        // The Handler is created on the thread running onCreate, so stopLoading runs on that
        // thread after 1000 ms, whether or not anything has loaded.
        new Handler().postDelayed(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                stopLoading();
            }

        }, 1000);

        Intent intentMb = getIntent();
        // The "mobeil" key matches the extra LoginActivity puts when switching to this screen; a
        // null intent falls back to an empty number.
        String mobile = intentMb != null ? intentMb.getStringExtra("mobeil")
                : "";
        initTitle();
        loginBtn = (Button) findViewById(R.id.bt_login);
        loginBtn.setOnClickListener(this);
        showPasswordIv = (ImageView) findViewById(R.id.show_password);
        showPasswordIv.setOnClickListener(this);
        blankPasswordIv = (ImageView) findViewById(R.id.blank_password);
        blankPasswordIv.setOnClickListener(this);
        phoneEt = (EditText) findViewById(R.id.et_phone);
        phoneEt.setText(mobile);

        passwordEt = (EditText) findViewById(R.id.et_password);

        forgetPasswordTv = (TextView) findViewById(R.id.tv_forget_password);
        forgetPasswordTv.setOnClickListener(this);
        tipTv = (TextView) findViewById(R.id.tv_tip);


        // Only a fromRegister value of 1 shows the tip. Its text embeds the saved guider alias,
        // and any other value, or no extra (which reads as 0), hides it.
        if (getIntent().getIntExtra("fromRegister", 0) == 1) {
            tipTv.setVisibility(View.VISIBLE);
            tipTv.setText("*如您通过网页或"
                    + AppConfigUtils.getGuiderAlias(this)
                    + "领取过会员身份，您可以收到的短信中查看会员密码");
        } else {
            tipTv.setVisibility(View.GONE);
        }
        // The watcher is given both the password field and this activity; its rules are defined in
        // PasswordTextWatcher.
        PasswordTextWatcher textWatcher = new PasswordTextWatcher(passwordEt, this);
        passwordEt.addTextChangedListener(textWatcher);

    }

    private void initTitle() {
        findViewById(R.id.ibt_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("账号密码登录");
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        // The same close action LoginActivity listens for, so one broadcast finishes both screens.
        if ("ACTION_CLOSE_LOGIN_TAOBAO".equals(intent.getAction())) {
            finish();
        }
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
    public void onBackPressed() {
        // Logs the same analytics event as the title back button, then closes through
        // finishAnimation without calling super.
        MobclickAgent.onEvent(this, "loginAccountBackEvent");
        finishAnimation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                MobclickAgent.onEvent(this, "loginAccountBackEvent");
                finishAnimation();
                break;
            case R.id.show_password:
                // Setting the input type can move the cursor, so it is put back at the end of the
                // text. The trimmed length is used, so for "ab " the cursor lands at index 2,
                // before the trailing space.
                passwordEt
                        .setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);// 明文显示密码
                blankPasswordIv.setVisibility(View.VISIBLE);
                showPasswordIv.setVisibility(View.GONE);
                passwordEt.setSelection(passwordEt.getText().toString().trim().length());
                break;
            case R.id.blank_password:
                // Restores masked text input; the icons swap back so that exactly one of the two
                // is visible.
                passwordEt.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_NORMAL
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                showPasswordIv.setVisibility(View.VISIBLE);
                blankPasswordIv.setVisibility(View.GONE);
                passwordEt.setSelection(passwordEt.getText().toString().trim().length());
                break;
            case R.id.tv_forget_password:
                MobclickAgent.onEvent(this,"loginForgotPwdEvent");
                Intent intent = new Intent(this, ForgetPwdActivity.class);
                // The trimmed phone text is passed on under "telNo" so the reset screen can
                // prefill it.
                intent.putExtra("telNo", phoneEt.getText().toString().trim());
                startActivity(intent, true);
                break;
            case R.id.bt_login:
                String mobile = phoneEt.getText().toString().trim();
                String password = passwordEt.getText().toString().trim();
                // Checks run in order: empty number, bad number format, empty password. Only the
                // first failure is shown.
                if (StringUtils2.isEmpty(mobile)) {
                    ToastUtil.show(this, "请输入手机号码");
                } else if (!StringUtils2.isMobileNumber(mobile)) {
                    ToastUtil.show(this, "手机号码不正确");
                } else if (StringUtils2.isEmpty(password)) {
                    ToastUtil.show(this, "请输入密码");
                } else {

                    // 防止快速点击
                    if (fastClickAvoider.isFastClick()) {
                        return;
                    }

                    verificationPhone(mobile, password);
                }
                break;
            default:
                break;
        }
    }

    private void verificationPhone(final String mobile, final String password) {
        startLoading();
        String clientId = AppSession.getClientId();
        String clientSecret = AppSession.getClientSecret();
        // Type 1 is sent here, while the code login uses 2. The password goes through
        // EncryptUtil.encrypt before sending, but the raw password is handed to handleAuthResult
        // later.
        ApiClient.getInstance().loginByMobile(
                "",
                mobile,
                1,
                EncryptUtil.encrypt(password), clientId,
                clientSecret, new ApiCallback(this) {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onSuccess(final JSONObject response) {

                        final ApiResult apiResult = new ApiResult(response);
                        // On a failed result, loading is stopped here and again after the branch.
                        if (apiResult.isFailed()) {
                            ToastUtil.showLong(LoginByAccountsActivity.this, "账号或者密码错误");
                            loginBtn.setEnabled(true);
                            stopLoading();
                        } else if (apiResult.isSuccess()) {
                            try {
                                // Any exception while saving these two items is caught, so the
                                // auth step still runs.
                                AppSession.saveHtml5Url(apiResult
                                        .getString("html5Url"));
                                CustomerServiceInfo
                                        .saveCustomerServiceInfo(apiResult);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The code slot of handleAuthResult gets the plain password, with the
                            // same blank and false arguments the code login uses.
                            TBaoAuthUtil.handleAuthResult(LoginByAccountsActivity.this, new TBaoAuthUtil.TAuthCallBack() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void onSucess(
                                        int authResult) {

                                    try {
                                        // These saves share one try, so a missing storeId skips
                                        // every save after it; dispatchLoginResult below still
                                        // runs.
                                        AppConfigUtils.saveCurrentStoreId(
                                                LoginByAccountsActivity.this,
                                                apiResult.getInt("storeId"));
                                        AppConfigUtils.saveBusinessMobile(
                                                LoginByAccountsActivity.this,
                                                apiResult.getString("businessMobile"));
                                        AppConfigUtils.saveIsNewHome(apiResult
                                                .getInt("isNewHome"));
                                        AppConfigUtils.saveBrandConfig(apiResult);
                                        AppConfigUtils.saveGuiderAlias(LoginByAccountsActivity.this, apiResult.getString("guiderAlias"));
                                        IMManager.getInstance().updateGuiderAppKey(apiResult);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Presence is tested by searching the whole response text, so
                                    // the key name appearing anywhere counts.
                                    if (response.toString().contains("isExistIMAccount")) {
                                        try {
                                            int isExistIMAccount = apiResult.getInt("isExistIMAccount");
                                            SharedPrefUtil.putInt(
                                                    LoginByAccountsActivity.this,
                                                    "IM_ACCOUNT_HAS_CREATE",
                                                    isExistIMAccount);
                                            LogUtil.e("AccountsLoginActivity保存当前用户是否创建了IM帐户"
                                                    + isExistIMAccount);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Dispatches the result with 0, where the code login passes 2.
                                    TBaoAuthUtil.dispatchLoginResult(authResult, LoginByAccountsActivity.this, 0);
                                }

                                @Override
                                public void onFailure() {
                                    // Only re-enables the login button; the saved html5 URL and
                                    // customer-service info stay in place.
                                    loginBtn.setEnabled(true);
                                }

                            }, " ", response, mobile, password,
                                    false, "", "");

                        }
                        // Runs after every success callback, whether the result failed, succeeded
                        // or was neither.
                        stopLoading();
                        LogUtil.info("PhoneLoginActivity", response.toString());

                    }

                    @Override
                    public void onError(final VolleyError error) {
                        // A null error skips the log, but the button and loading state are still
                        // reset.
                        if (error != null) {
                            LogUtil.e("PhoneLoginActivity", error);
                        }
                        loginBtn.setEnabled(true);
                        stopLoading();
                    }

                });
    }
}
