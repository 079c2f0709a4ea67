/*
 * Drives the app's sign-in and registration screens under Robolectric against ServerApp's
 * in-process server, then checks what the server holds and what AppSession, AppConfigUtils and
 * SharedPrefUtil kept. Each test builds a screen, fills its EditTexts, clicks the button and calls
 * ServerApp.settle before asserting on toasts, dialogs and the next started activity. The static
 * helpers chain the screens as a user reaches them: LoginActivity's links produce the intent used
 * to build LoginByAccountsActivity or RegisterActivity. Verification codes come from the server's
 * "verificationCodes" object keyed by mobile. The Taobao user set through TaeSDK is static, so it
 * is cleared after every test.
 */
package app.zalletix.a15656.view.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.TestServer;
import app.zalletix.a15656.core.App;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.core.ServerApp;
import app.zalletix.a15656.core.SignIn;
import app.zalletix.a15656.core.TBaoAuthUtil;
import app.zalletix.a15656.sdk.IM.CustomerServiceInfo;
import app.zalletix.a15656.utils.AppConfigUtils;
import app.zalletix.a15656.view.MainActivity;

import com.alibaba.fastjson.JSONObject;
import com.sylarix.module.util.EncryptUtil;
import com.sylarix.module.util.SharedPrefUtil;
import com.taobao.tae.sdk.TaeSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in by code, by password, registration and the Taobao sign-in, against the shop server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class LoginTest {

    /**
     * Runs after every test, so a Taobao user set by one test is not seen by the tests that
     * follow.
     */
    @After
    public void signOutOfTaobao() {
        TaeSDK.setLoginUser(null, null);
    }

    /** The code sign-in keeps what the answer holds: session, H5 address, service, store, settings. */
    @Test
    public void codeSignInSavesTheSessionAndSettings() throws Exception {
        // SignIn.asSeedCustomer returns the LoginActivity it signed in with; nextScreen then reads
        // the activity it started.
        LoginActivity login = SignIn.asSeedCustomer();

        assertEquals(MainActivity.class.getName(), nextScreen(login));
        assertEquals(10001, AppSession.GlobalSession.getCustomerId());
        assertEquals(SignIn.MOBILE, AppSession.GlobalSession.getMobile());
        assertEquals("导购小王", AppSession.GlobalSession.getGuideBean().getGuiderNick());
        assertEquals(ServerApp.server.baseUrl(), AppSession.getH5BaseUrl());
        assertTrue(CustomerServiceInfo.isCustomerServiceOpen());
        assertEquals(401, AppConfigUtils.getCurrentStoreId(login));
        assertEquals("400-820-0001", AppConfigUtils.getBusinessMobile(login));
        assertEquals(1, AppConfigUtils.getIsNewHome());
        assertTrue(AppConfigUtils.isOpenBrand() && AppConfigUtils.isOpenNewItem() && AppConfigUtils.isOpenBrandFilter());
        assertEquals("23015524", SharedPrefUtil.getString(login, "GUIDER_APP_KEY"));
        assertEquals(1, SharedPrefUtil.getInt(login, "IM_ACCOUNT_HAS_CREATE", 0));
    }

    /** A customer without a password is sent on to set one; nobody is signed in yet. */
    @Test
    public void codeSignInWithoutPasswordGoesToSettingPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SignIn.submit(login, SignIn.sendCode(login, "13800000002"));

        // getNextStartedActivity takes the intent out of Robolectric's queue, so each started
        // screen is read once.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DynamicSettingPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000002", next.getStringExtra("phone"));
        assertFalse(AppSession.isLogin());
    }

    /** Empty, malformed, unknown or changed mobiles and a wrong code are refused as the screen says. */
    @Test
    public void codeSignInRefusesWrongInput() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tapLogin(login, "", "");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        tapLogin(login, "1380000", "");
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());

        // For an unregistered mobile, sendCode returns null instead of a code, and the screen
        // shows its refusal toast.
        assertNull(SignIn.sendCode(login, "13900000000"));
        assertEquals("该手机号码未注册", ShadowToast.getTextOfLatestToast());

        String code = SignIn.sendCode(login, SignIn.MOBILE);
        tapLogin(login, SignIn.MOBILE, "");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Picks a code that surely differs from the one sent: if the sent code is "000000" it
        // types "111111", otherwise "000000".
        tapLogin(login, SignIn.MOBILE, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        // The code was sent for SignIn.MOBILE, so switching to another mobile with that code is
        // refused as a wrong mobile.
        tapLogin(login, "13800000002", code);
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());

        // None of the refused taps started a screen, so the queue of started intents is empty.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(AppSession.isLogin());
    }

    /** LoginActivity's link to the password sign-in; the seed customer's password signs in. */
    @Test
    public void passwordSignInFromLoginScreen() throws Exception {
        LoginByAccountsActivity accounts = passwordScreen(SignIn.MOBILE);
        // The mobile typed on LoginActivity is carried over into the password screen's phone
        // field.
        assertEquals(SignIn.MOBILE, text(accounts, R.id.et_phone));

        submitPassword(accounts, "123456");

        assertEquals(MainActivity.class.getName(), nextScreen(accounts));
        assertEquals(10001, AppSession.GlobalSession.getCustomerId());
        // The password sign-in also stores the guide alias setting, read back through
        // AppConfigUtils.
        assertEquals("导购", AppConfigUtils.getGuiderAlias(accounts));
    }

    /** A wrong password, failed by the server, shows the screen's message and signs nobody in. */
    @Test
    public void wrongPasswordSignsNobodyIn() throws Exception {
        LoginByAccountsActivity accounts = passwordScreen(SignIn.MOBILE);
        submitPassword(accounts, "654321");
        assertEquals("账号或者密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(AppSession.isLogin());

        // PhoneLoginActivity is a second password sign-in screen, built directly with no intent
        // and checked the same way.
        PhoneLoginActivity phone = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        phone.findViewById(R.id.bt_login).performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) phone.findViewById(R.id.et_phone)).setText(SignIn.MOBILE);
        ((EditText) phone.findViewById(R.id.et_password)).setText("654321");
        phone.findViewById(R.id.bt_login).performClick();
        ServerApp.settle();
        assertEquals("账号或者密码错误", ShadowToast.getTextOfLatestToast());
        // After the failed attempt the login button is enabled again, which the retry below relies
        // on.
        assertTrue(phone.findViewById(R.id.bt_login).isEnabled());
        assertFalse(AppSession.isLogin());

        ((EditText) phone.findViewById(R.id.et_password)).setText("123456");
        phone.findViewById(R.id.bt_login).performClick();
        ServerApp.settle();
        assertEquals(MainActivity.class.getName(), nextScreen(phone));
        assertTrue(AppSession.isLogin());
    }

    /** DynamicLoginActivity with the mobile it is handed: the code, the sign-in, MainActivity. */
    @Test
    public void dynamicLoginSignsInWithCode() throws Exception {
        DynamicLoginActivity dynamic = dynamicLogin(SignIn.MOBILE);
        assertEquals(MainActivity.class.getName(), nextScreen(dynamic));
        assertEquals(10001, AppSession.GlobalSession.getCustomerId());

        // without a password: asked to set one, which opens the password screen
        dynamic = dynamicLogin("13800000002");
        // For a mobile without a password the sign-in shows a dialog; its OK button opens the
        // setting-password screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(DynamicSettingPasswordActivity.class.getName(), nextScreen(dynamic));
    }

    /**
     * Registering from LoginActivity: code, password, register; with no guide yet the new customer
     * goes on to GuiderCodeActivity, is held by the server and signs in with the password.
     */
    @Test
    public void registerMakesACustomerWhoCanSignIn() throws Exception {
        // The mobile is not yet registered, and register walks through the code step and the
        // password step.
        RegisterActivity register = register("13900000009", "abc123");

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(GuiderCodeActivity.class.getName(), nextScreen(register));
        JSONObject customer = ServerApp.server.store().find("customers", "mobile", "13900000009");
        // The server holds the password as EncryptUtil.encrypt of the typed one, not as plain
        // text.
        assertEquals(EncryptUtil.encrypt("abc123"), customer.getString("password"));
        // Registering also signs the new customer in: the session has the id the server gave the
        // new row.
        assertEquals(customer.getIntValue("customerId"), AppSession.GlobalSession.getCustomerId());

        LoginByAccountsActivity accounts = passwordScreen("13900000009");
        submitPassword(accounts, "abc123");
        Intent next = shadowOf(accounts).getNextStartedActivity();
        assertEquals(GuiderCodeActivity.class.getName(), next.getComponent().getClassName());
        // The new customer still has no guide, so the password sign-in goes to GuiderCodeActivity
        // with Type 0.
        assertEquals(0, next.getIntExtra("Type", -1));
    }

    /** A registered mobile is not sent a code: the dialog offers LoginActivity with the mobile. */
    @Test
    public void registeredMobileIsSentToLogin() throws Exception {
        RegisterActivity register = registerScreen();
        // SignIn.MOBILE is registered, so the send-code tap shows a dialog instead of sending a
        // code.
        tapSendCode(register, SignIn.MOBILE);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();

        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SignIn.MOBILE, next.getStringExtra("mobile"));

        // a code typed wrong keeps the screen on the mobile
        tapSendCode(register, "13900000008");
        ((EditText) register.findViewById(R.id.layout_account_verify_cet)).setText("x");
        // A wrong code keeps the mobile step shown; a right one reveals the password step, as
        // enterCodeAndPassword checks.
        register.findViewById(R.id.layout_account_next_btn).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, register.findViewById(R.id.layout_account_ll).getVisibility());
    }

    /** Without a Taobao user nothing is signed in; with one, checkTaobaoUser and then binding a mobile. */
    @Test
    public void taobaoSignInThenBindMobile() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A one-element array lets the anonymous callback write the result; 0 means the callback
        // has not yet run.
        final int[] result = {0};
        TBaoAuthUtil.TAuthCallBack callBack = new TBaoAuthUtil.TAuthCallBack() {
            @Override
            public void onSucess(int resultCode) {
                result[0] = resultCode;
            }

            @Override
            public void onFailure() {
            }
        };
        // No Taobao user is set yet, so the authorisation fails with its toast.
        TBaoAuthUtil.loginTaobao(login, callBack);
        ServerApp.settle();
        assertEquals("淘宝授权失败", ShadowToast.getTextOfLatestToast());
        assertFalse(AppSession.isLogin());

        TaeSDK.setLoginUser("tb_xiaozhao", "");
        TBaoAuthUtil.loginTaobao(login, callBack);
        // The sign-in answers asynchronously, so this idles until onSucess has stored a non-zero
        // code.
        TestServer.idleUntil(() -> result[0] != 0);
        assertEquals(-1, result[0]);
        assertEquals("tb_xiaozhao", AppSession.GlobalSession.getUserNick());
        int customerId = AppSession.GlobalSession.getCustomerId();
        // The server's customer row, looked up by the id turned into a string, now holds the
        // Taobao nick.
        assertEquals("tb_xiaozhao", ServerApp.server.store().customer("" + customerId).getString("userNick"));

        // The "binding" type extra turns RegisterActivity into the bind-mobile screen, told apart
        // by its title.
        Intent binding = new Intent(App.getContext(), RegisterActivity.class).putExtra("type", "binding");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, binding).setup().get();
        assertEquals("绑定手机", text(register, R.id.tv_title));
        enterCodeAndPassword(register, "13900000007", "abc123");
        assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
        // Binding writes the mobile to the same customer the Taobao sign-in created, and to the
        // session.
        assertEquals("13900000007", ServerApp.server.store().customer("" + customerId).getString("mobile"));
        assertEquals("13900000007", AppSession.GlobalSession.getMobile());
    }

    /** TBaoAuthUtil's calls no screen makes: binding Taobao, share tips, guide code sign-in, logout. */
    @Test
    public void taobaoCallsWorkWhenCalled() throws Exception {
        LoginByAccountsActivity accounts = passwordScreen(SignIn.MOBILE);
        submitPassword(accounts, "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServerApp.settle();
        // The assertions below read this same row object after each call, so they see what the
        // server changed in it.
        JSONObject seed = ServerApp.server.store().customer("10001");

        // First called with no Taobao user, so it fails; the second call, after one is set, binds.
        TBaoAuthUtil.bindTaobaoQuick(main, "", false);
        ServerApp.settle();
        assertEquals("淘宝授权失败", ShadowToast.getTextOfLatestToast());
        TaeSDK.setLoginUser("tb_xiaolin", "");
        TBaoAuthUtil.bindTaobaoQuick(main, "", false);
        ServerApp.settle();
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("tb_xiaolin", seed.getString("userNick"));

        TBaoAuthUtil.updateShareTips(main, AppSession.GlobalSession, 10001);
        ServerApp.settle();
        assertEquals("1", seed.getString("isShareTips"));
        assertEquals("1", AppSession.GlobalSession.getIsShareTips());

        TBaoAuthUtil.loginCustomer("G202", main);
        ServerApp.settle();
        // Signing in with a guide code starts MainActivity again and gives both the server row and
        // the session guide 202.
        assertEquals(MainActivity.class.getName(), nextScreen(main));
        assertEquals(202, seed.getIntValue("guiderId"));
        assertEquals(202, AppSession.GlobalSession.getGuideBean().getGuiderId());

        TBaoAuthUtil.logoutTaobao(main);
        // The logout is awaited by its toast, since idleUntil stops as soon as that toast appears.
        TestServer.idleUntil(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the password sign-in as a user reaches it: the mobile typed on LoginActivity, then its
     * link, whose intent builds LoginByAccountsActivity.
     */
    static LoginByAccountsActivity passwordScreen(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(mobile);
        login.findViewById(R.id.tv_dynamic_login).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(LoginByAccountsActivity.class, next).setup().get();
    }

    /**
     * Types the password into the already filled screen, taps sign-in and settles, leaving the
     * result to the caller.
     */
    static void submitPassword(LoginByAccountsActivity accounts, String password) throws Exception {
        ((EditText) accounts.findViewById(R.id.et_password)).setText(password);
        accounts.findViewById(R.id.bt_login).performClick();
        ServerApp.settle();
    }

    /**
     * Builds DynamicLoginActivity with the mobile in its "telNo" extra, checks the field is
     * prefilled, then requests a code and signs in with it.
     */
    private static DynamicLoginActivity dynamicLogin(String mobile) throws Exception {
        Intent intent = new Intent(App.getContext(), DynamicLoginActivity.class).putExtra("telNo", mobile);
        DynamicLoginActivity dynamic = Robolectric.buildActivity(DynamicLoginActivity.class, intent).setup().get();
        assertEquals(mobile, text(dynamic, R.id.layout_account_phone_cet));
        dynamic.findViewById(R.id.layout_account_verify_btn).performClick();
        ServerApp.settle();
        // The code is read from the server's store rather than from the screen, keyed by the
        // mobile it was sent to.
        String code = ServerApp.server.store().object("verificationCodes").getString(mobile);
        ((EditText) dynamic.findViewById(R.id.layout_account_verify_cet)).setText(code);
        dynamic.findViewById(R.id.layout_account_login_btn).performClick();
        ServerApp.settle();
        return dynamic;
    }

    /** Registers through LoginActivity's link to RegisterActivity. */
    static RegisterActivity register(String mobile, String password) throws Exception {
        // The title tells the plain registration apart from the binding screen, which shares
        // RegisterActivity.
        RegisterActivity register = registerScreen();
        assertEquals("注册", text(register, R.id.tv_title));
        enterCodeAndPassword(register, mobile, password);
        return register;
    }

    /**
     * Opens RegisterActivity through LoginActivity's register link, building it from the intent
     * the link started.
     */
    private static RegisterActivity registerScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
    }

    private static void tapSendCode(RegisterActivity register, String mobile) throws Exception {
        // Advances the main looper one second before each tap, so tasks posted by an earlier tap
        // on the same screen, due within that second, have run.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        ((EditText) register.findViewById(R.id.layout_account_phone_cet)).setText(mobile);
        register.findViewById(R.id.layout_account_verify_btn).performClick();
        ServerApp.settle();
    }

    private static void enterCodeAndPassword(RegisterActivity register, String mobile, String password)
            throws Exception {
        tapSendCode(register, mobile);
        // The code the server just sent to this mobile, read from its "verificationCodes" object.
        String code = ServerApp.server.store().object("verificationCodes").getString(mobile);
        ((EditText) register.findViewById(R.id.layout_account_verify_cet)).setText(code);
        register.findViewById(R.id.layout_account_next_btn).performClick();
        // A right code must reveal the password step before the password can be typed.
        assertEquals(View.VISIBLE, register.findViewById(R.id.layout_account_pwd_ll).getVisibility());
        ((EditText) register.findViewById(R.id.layout_account_pwd_cet)).setText(password);
        register.findViewById(R.id.layout_account_confirm_btn).performClick();
        ServerApp.settle();
    }

    /**
     * Fills both fields and taps sign-in without settling; each refusal checked with this helper
     * is a toast the screen shows.
     */
    private static void tapLogin(LoginActivity login, String mobile, String code) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_verification_code)).setText(code);
        login.findViewById(R.id.bt_login).performClick();
    }

    /**
     * Pops the next started intent and returns its class name; if no screen was started, the null
     * intent throws.
     */
    static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Reads the text of a view that must be a TextView, EditText included.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
