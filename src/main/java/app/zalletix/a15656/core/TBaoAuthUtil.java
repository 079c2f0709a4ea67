/*
 * Links a TaeSDK account login to the app's own customer account through static helpers. For
 * login, loginTaobao shows the SDK login and fetchTaobaoUser queries the user API on a worker
 * thread. It posts the raw JSON to a Handler, which derives an authentication status and calls
 * checkTaobaoUser. handleAuthResult then fills the CustomerBean and finishAuth caches it and
 * reports a code, which dispatchLoginResult turns into navigation. For binding, bindTaobao
 * (optionally behind a dialog) leads to bindTaobaoAccount, which posts the SDK nick and avatar to
 * bindTaobaoUser. loginCustomer is a separate mobile and password login. Every cache write is
 * followed by AppSession.init.
 */
package app.zalletix.a15656.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.model.javabean.login.CustomerBean;
import app.zalletix.a15656.model.javabean.login.GuideBean;
import app.zalletix.a15656.model.customer.CustomerInfoResponse;
import app.zalletix.a15656.sdk.IM.CustomerServiceInfo;
import app.zalletix.a15656.sdk.IM.IMManager;
import app.zalletix.a15656.utils.AppConfigUtils;
import app.zalletix.a15656.view.MainActivity;
import app.zalletix.a15656.view.login.GuiderCodeActivity;

import com.android.volley.VolleyError;
import com.taobao.tae.sdk.TaeSDK;
import com.taobao.tae.sdk.TopComponent;
import com.taobao.tae.sdk.callback.LoginCallback;
import com.taobao.tae.sdk.callback.LogoutCallback;
import com.taobao.tae.sdk.callback.TradeProcessCallback;
import com.taobao.tae.sdk.model.Result;
import com.taobao.tae.sdk.model.Session;
import com.taobao.tae.sdk.model.TradeResult;
import com.taobao.tae.sdk.model.User;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.util.EncryptUtil;
import com.sylarix.module.util.NumberParser;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TBaoAuthUtil {

    public static final String TAG = "TBaoAuthUtil";

    /**
     * 淘宝登录回调
     */
    public interface TAuthCallBack {

        /**
         * Receives the code from finishAuth: -1 when isGuiderActive is 0, 1 when it is 1, and -2
         * for any other value; dispatchLoginResult acts on -1 and 1.
         */
        void onSucess(int resultCode);

        /**
         * Called only when the checkTaobaoUser request errors; an SDK login failure shows a toast
         * instead.
         */
        void onFailure();
    }

    /**
     * 绑定淘宝账号
     */
    public static void bindTaobao(final BaseActivity activity, final String httpManager, final boolean showDialog,
                                  final TAuthCallBack callBack, final String url) {
        // With showDialog the SDK login starts only when the user taps the bind button; without it
        // the login starts at once and no dialog exists.
        if (showDialog) {
            final AlertDialog dialog = new AlertDialog.Builder(activity).create();
            dialog.show();
            Window window = dialog.getWindow();
            // The content is set after show() so it replaces the layout that the AlertDialog
            // installs when shown.
            window.setContentView(R.layout.dialog_binding);
            window.findViewById(R.id.bt_bind_taobao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The customer id and mobile are read from the session at tap time, not when
                    // the dialog opens.
                    bindTaobaoAccount(showDialog, dialog, activity, AppSession.GlobalSession.getCustomerId(),
                            AppSession.GlobalSession.getMobile(), url);
                }
            });

        } else {
            LogUtil.debug(TAG, "mobile:" + AppSession.GlobalSession.getMobile() + " -- url:" + url);
            bindTaobaoAccount(showDialog, null, activity, AppSession.GlobalSession.getCustomerId(),
                    AppSession.GlobalSession.getMobile(), url);
        }
    }

    public static void bindTaobaoQuick(final BaseActivity activity, final String httpManager, final boolean showDialog) {
        // Passes a null url, so no order page opens after binding, and a null callback.
        bindTaobao(activity, httpManager, showDialog, null, null);
    }

    /**
     * 登录
     */
    public static void loginTaobao(final BaseActivity activity, final TAuthCallBack callBack) {

        LogUtil.debug(TAG, "go2TaoAuth");

        TaeSDK.showLogin(activity, new LoginCallback() {

            @Override
            public void onSuccess(Session arg0) {

                LogUtil.debug(TAG, "showLogin");

                User taobaoUser = arg0.getUser();
                // The nick drives the backend lookup; the nick and avatar are carried through to
                // be written into the CustomerBean in handleAuthResult.
                fetchTaobaoUser(activity, arg0.getUser().nick, taobaoUser.avatarUrl, callBack);
            }

            @Override
            public void onFailure(int arg0, String arg1) {
                ToastUtil.show(activity, "淘宝授权失败");
            }
        });
    }

    /**
     * 获取淘宝用户信息
     */
    private static void fetchTaobaoUser(final BaseActivity activity, final String userNick, final String logoUrl,
                                        final TAuthCallBack callBack) {
        LogUtil.debug(TAG, "TBaoTop");

        // One LoadingDialog covers both the SDK query and the backend call: the handler dismisses
        // it on message 0, and it is also handed to ApiCallback.
        final LoadingDialog dialog = new LoadingDialog(activity);
        // The Handler binds to the looper of the thread that calls fetchTaobaoUser, so
        // handleMessage runs there rather than on the worker thread below.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                LogUtil.debug("TBaoAuthUtil", "msg.what：" + msg.what);
                if (msg.what == 0) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // Defaults to 0, so any JSON parse error leaves the status at UNAUTHENTICATED.
                    int isAuthentication = 0;
                    String authStatus = "";
                    switch (msg.what) {
                        case 0:
                            try {
                                Log.v("TBaoAuthUtil", "obj:" + msg.obj);
                                // Expected shape: alibaba_tae_user_get_response.value holds a JSON
                                // string, which is parsed again, with an integer authentication
                                // field.
                                JSONObject jsonObj = new JSONObject((String) msg.obj);
                                JSONObject jsonChild = jsonObj
                                        .getJSONObject("alibaba_tae_user_get_response");
                                JSONObject jsonInfo = new JSONObject(jsonChild
                                        .getString("value"));
                                isAuthentication = jsonInfo
                                        .getInt("authentication");
                                jsonInfo.getString("avatar");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // 根据店铺的认证结果设置认证状态
                            if (isAuthentication == 0) {
                                // Only 0 counts as unauthenticated; for example, authentication 1
                                // or 2 both map to AUTHENTICATED.
                                authStatus = "UNAUTHENTICATED";
                            } else {
                                authStatus = "AUTHENTICATED";
                            }

                            Log.v("TBaoAuthUtil", "authStatus:" + authStatus);

                            // A final copy is needed because authStatus is reassigned above and
                            // the anonymous callback can only capture final locals.
                            final String statusCopy = authStatus;
                            ApiClient.getInstance().checkTaobaoUser(userNick, new ApiCallback(dialog) {

                                @Override
                                public void onSuccess(JSONObject response) {
                                    LogUtil.debug("TBaoAuthUtil", "response:" + response.toString());
                                    // Passes an empty mobile and password with isTaobaoLogin true,
                                    // so handleAuthResult stores the nick and logo rather than
                                    // credentials.
                                    handleAuthResult(activity, callBack, statusCopy, response, "", "", true,
                                            userNick, logoUrl);
                                }

                                @Override
                                public void onError(VolleyError error) {
                                    LogUtil.debug("TBaoAuthUtil", "fail:" + error.getMessage());
                                    if (callBack != null) {
                                        callBack.onFailure();
                                    }
                                }
                            });

                            break;
                    }

                }
            }
        };
        // Shown before the worker starts so that it stays visible for the whole request.
        if (!dialog.isShowing()) {
            dialog.show();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("method", "alibaba.tae.user.get");
                params.put("format", "json");
                params.put("v", "2.0");
                // invoke returns its Result directly, so it runs here off the handler's thread;
                // result.data is posted as message 0 and cast to String in handleMessage.
                Result result = TopComponent.getInstance().invoke(params);
                handler.sendMessage(handler.obtainMessage(0, result.data));
            }
        }).start();
    }

    public static void handleAuthResult(BaseActivity activity, final TAuthCallBack callBack, final String authStatus,
                                        final JSONObject response, final String mobile, final String password, final boolean isTaobaoLogin, final String userNick,
                                        final String logoUrl) {

        // On a non-success response only a toast appears; the callback is never invoked, so
        // callers get neither onSucess nor onFailure.
        final CustomerInfoResponse customerInfoResponse = new CustomerInfoResponse(response);
        if (customerInfoResponse.isSuccess()) {
            final CustomerBean customer = customerInfoResponse.getCustomer();
            final int isBusinessActive = customer.getIsBusinessActive();
            final int isGuiderActive = customer.getIsGuiderActive();
            final int customerId = customer.getCustomerId();

            Log.v("TBaoAuthUtil", "authenticated:" + authStatus);
            customer.setAuthenticated(authStatus);
            // isTaobaoLogin chooses which identity is stored: the nick and avatar for a Taobao
            // login, otherwise the mobile and password.
            if (isTaobaoLogin) {
                customer.setUserNick(userNick);
                customer.setLogourl(logoUrl);
            } else {
                customer.setMobile(mobile);
                customer.setPassword(password);
            }
            finishAuth(activity, callBack, customer, isBusinessActive, isGuiderActive, customerId);
        } else {
            ToastUtil.showLong(activity, "登录失败");
        }
    }

    /**
     * 完成授权
     */
    private static void finishAuth(final BaseActivity activity, final TAuthCallBack callBack, CustomerBean customer,
                                   final int isBusinessActive, final int isGuiderActive, final int customerId) {
        // AppSession.init is rerun right after the save, as after every cache write in this class.
        CacheManager.getInstance(activity).saveCustomer(customer);
        AppSession.init(activity);
        LogUtil.debug(TAG, "phone:" + customer.getMobile());
        LogUtil.debug(TAG, "customerId:" + customerId + " -- isBusinessActive:" + isBusinessActive
                + " -- isGuiderActive:" + isGuiderActive);
        // Example: isGuiderActive 0 gives -1, 1 gives 1, and 2 gives -2; isBusinessActive and
        // customerId are only logged.
        int resultCode;
        // 未注册店主
        if (isGuiderActive == 0) {
            resultCode = -1;
        }
        // 已注册店主
        else if (isGuiderActive == 1) {
            LogUtil.debug(TAG, "update sql");
            resultCode = 1;
        }
        // 注册项不存在
        else {
            resultCode = -2;
        }
        if (callBack != null) {
            callBack.onSucess(resultCode);
        }
    }

    /**
     * 保存shareTips
     **/
    public static void updateShareTips(final BaseActivity activity,final CustomerBean customer, final int customerId) {
        // The response's Result field is itself a JSON string, parsed a second time. On success,
        // isShareTips goes into the passed customer and the cache; a parse error leaves the cache
        // unchanged.
        ApiClient.getInstance().setShareTips(customerId, new ApiCallback(activity) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    JSONObject jsonObj = new JSONObject(response.getString("Result"));
                    String isShareTips = jsonObj.getString("isShareTips");
                    customer.setIsShareTips(isShareTips);
                    CacheManager.getInstance(activity).saveCustomer(customer);
                    AppSession.init(activity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("tag", "msg");
            }

            @Override
            public void onError(VolleyError error) {
                Log.d("tag", "msg");
            }
        });
    }

    /**
     * 登出
     */
    public static void logoutTaobao(final BaseActivity activity) {
        // logout is started from a newly created thread rather than the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                TaeSDK.logout(activity, new LogoutCallback() {

                    @Override
                    public void onSuccess() {
                        ToastUtil.show(activity, "退出成功");
                    }

                    @Override
                    public void onFailure(int arg0, String arg1) {

                    }
                });

            }
        }).start();
    }

    /**
     * funcation:跳转到手淘订单页面
     */

    public static void showOrderPage(BaseActivity activity, String url) {
        // Only the page title is customized; both trade callbacks are empty, so payment outcomes
        // are not reported to the caller.
        TaeWebViewUiSettings taeWebViewUiSettings = new TaeWebViewUiSettings();
        taeWebViewUiSettings.title = "确认订单";
        TaeSDK.showPage(activity, new TradeProcessCallback() {
            @Override
            public void onPaySuccess(TradeResult tradeResult) {
            }

            @Override
            public void onFailure(int i, String s) {
            }
        }, taeWebViewUiSettings, url);
    }

    /**
     * 绑定淘宝账号
     */
    public static void bindTaobaoAccount(final Boolean showDialog, final Dialog dialog,
                                         final BaseActivity activity, final int customerId, final String
                                                 mobile, final String url) {

        TaeSDK.showLogin(activity, new LoginCallback() {
            @Override
            public void onSuccess(Session session) {
                LogUtil.debug(TAG, "showLogin");
                final User user = session.getUser();
                // Binds the SDK user's nick and avatar to the customer id and mobile that were
                // passed in, not ones reread from the session.
                ApiClient.getInstance().bindTaobaoUser(customerId, mobile, user.nick, user.avatarUrl, "", new
                        ApiCallback(activity) {

                            @Override
                            public void onSuccess(JSONObject response) {
                                // Any non-success response shows the already-bound toast; a
                                // network error shows the bind-failed toast instead.
                                final CustomerInfoResponse customerInfoResponse = new CustomerInfoResponse(response);
                                if (customerInfoResponse.isSuccess()) {
                                    final CustomerBean customer = customerInfoResponse.getCustomer();
                                    final int isBusinessActive = customer.getIsBusinessActive();
                                    final int isGuiderActive = customer.getIsGuiderActive();
                                    final int customerId = customer.getCustomerId();
                                    customer.setUserNick(user.nick);
                                    customer.setLogourl(user.avatarUrl);
                                    // Uses updateCustomer, whereas finishAuth uses saveCustomer.
                                    CacheManager.getInstance(activity).updateCustomer(customer);
                                    AppSession.init(activity);
                                    LogUtil.debug(TAG, "customerId:" + customerId + " -- isBusinessActive:" +
                                            isBusinessActive + " -- isGuiderActive:" + isGuiderActive);
                                    if (isGuiderActive == 1) { // 已注册店主
                                        LogUtil.debug(TAG, "update sql");
                                    }
                                    ToastUtil.showLong(activity, "绑定成功");
                                    // The order page opens only when a url was passed;
                                    // bindTaobaoQuick always passes null.
                                    if (url != null) {
                                        showOrderPage(activity, url);
                                    }
                                    // The dialog is null when showDialog is false, so the same
                                    // flag guards the dismiss.
                                    if (showDialog) {
                                        dialog.dismiss();
                                    }
                                    Intent intent = new Intent();
                                    // Any receiver registered for this action string is told that
                                    // the binding changed.
                                    intent.setAction("app.zalletix.a15656.MyInfoActivity");
                                    activity.sendBroadcast(intent);
                                } else {
                                    ToastUtil.showLong(activity, "该淘宝账号已经被绑定");
                                }
                            }

                            @Override
                            public void onError(VolleyError error) {
                                ToastUtil.showLong(activity, "绑定失败");
                            }
                        });
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.show(activity, "淘宝授权失败");
            }
        });
    }

    /**
     * 根据登录结果跳转：-1 进入导购识别码页面，1 进入首页
     */
    public static void dispatchLoginResult(int isGuider, BaseActivity activity, int type) {
        // -1 and 1 match the codes from finishAuth; -2 or any other value shows a data-error toast
        // and does not navigate.
        if (isGuider == -1) {
            goToGuiderCode(activity, type);
            activity.sendBroadcast(new Intent("ACTION_CLOSE_LOGIN_TAOBAO"));
        } else if (isGuider == 1) {
            goToMain(activity);
            activity.sendBroadcast(new Intent("ACTION_CLOSE_LOGIN_TAOBAO"));
            activity.sendBroadcast(new Intent("ACTION_REFRESH_MAINACTIVITY"));
            activity.finish();
        } else {
            ToastUtil.show(activity, "数据出错");
        }
    }

    /**
     * 登录客户
     */
    public static void loginCustomer(final String authCode, final BaseActivity activity) {
        LogUtil.debug(TAG, "authStatus:" + AppSession.GlobalSession.getAuthenticated());

        String appVersion = AppSession.getAppVersion();
        String registrationId = AppSession.getDeviceToken();

        // The password is read from the session and encrypted with EncryptUtil before it is sent.
        ApiClient.getInstance().loginByMobile(authCode, AppSession.GlobalSession.getMobile(), 1,
                EncryptUtil.encrypt(AppSession.GlobalSession.getPassword()), appVersion, registrationId, new ApiCallback
                        (activity) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        LogUtil.debug(TAG, "GetCustomerLogin:" + response);
                        CustomerInfoResponse customerInfoResponse = new CustomerInfoResponse(response);
                        if (customerInfoResponse.isSuccess()) {

                            // All config saves share one try block, so the first missing or
                            // malformed field skips the rest, and login continues regardless.
                            try {
                                CustomerServiceInfo.saveCustomerServiceInfo(customerInfoResponse);
                                AppConfigUtils.saveCurrentStoreId(activity, customerInfoResponse.getInt("storeId"));
                                AppConfigUtils.saveBusinessMobile(activity, customerInfoResponse.getString("businessMobile"));
                                AppConfigUtils.saveBrandConfig(customerInfoResponse);
                                AppConfigUtils.saveIsOpenFound(activity, customerInfoResponse.getString("isOpenFound"));
                                AppConfigUtils.saveIsNewHome(customerInfoResponse.getInt("isNewHome"));
                                IMManager.getInstance().updateGuiderAppKey(customerInfoResponse);
                                AppConfigUtils.saveGuiderAlias(activity, customerInfoResponse.getString("guiderAlias"));
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            CustomerBean user = customerInfoResponse.getCustomer();
                            String businessId = "";
                            int guiderId = 0;
                            GuideBean guidebean = user.getGuideBean();
                            if (guidebean != null) {
                                guiderId = guidebean.getGuiderId();
                                businessId = guidebean.getBusinessId();
                            }
                            //如果没有有效的导购，则允许用户重新申请加入导购。
                            if (StringUtils2.isEmpty(businessId)
                                    || NumberParser.toInt(businessId) <= 0 || guiderId <= 0) {
                                // Example: businessId "12" with guiderId 5 goes to main;
                                // businessId "" or "0", or guiderId 0, comes here. A null
                                // GuideBean also lands here, because businessId stays empty and
                                // guiderId stays 0.
                                goToGuiderCode(activity, 0);
                            } else {
                                // The customer is cached and the session reinitialized only on the
                                // main-screen branch.
                                CacheManager.getInstance(activity).
                                        updateCustomer(user);
                                AppSession.init(activity);
                                goToMain(activity);
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // A network error also leads to the guider-code screen with type 0, while
                        // a non-success response leaves the user where they are.
                        goToGuiderCode(activity, 0);
                    }
                });

    }

    private static void goToMain(BaseActivity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        // Finishes the calling activity, so it is removed from the back stack behind MainActivity.
        activity.finish();
    }

    private static void goToGuiderCode(BaseActivity activity, int type) {
        Intent guiderCodeIntent = new Intent(activity, GuiderCodeActivity.class);
        // Type carries the caller's value: 0 from loginCustomer, otherwise the type given to
        // dispatchLoginResult.
        guiderCodeIntent.putExtra("Type", type);
        activity.startActivity(guiderCodeIntent);
        activity.finish();
    }
}
