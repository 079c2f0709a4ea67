/*
 * Holds the signed-in customer and the app settings in static fields, restored from
 * SharedPreferences by init and read across the app, including by ApiClient for its base URL. init
 * must run first: isNewVersion, getAppVersion, getDeviceId, saveHtml5Url and the preference
 * getters all use the context it stores. The customer is kept as Gson JSON; save writes it but
 * leaves GlobalSession unchanged until the next init.
 */
package app.zalletix.a15656.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import app.zalletix.a15656.R;
import app.zalletix.a15656.model.javabean.login.CustomerBean;
import app.zalletix.a15656.model.javabean.login.GuideBean;

import com.google.gson.Gson;
import com.sylarix.module.util.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前会话：登录的会员（含导购）和应用的设置，保存在 SharedPreferences 中，init 时恢复。
 * 会员以 JSON 存在 KEY_CUSTOMER 下；服务器地址存在 KEY_BASE_URL 下，默认取 R.string.api_base_url。
 */
public class AppSession {
    private static final String KEY_CUSTOMER = "session_customer";
    public static final String KEY_BASE_URL = "api_base_url";
    private static final String KEY_HTML5_URL = "html5_url";

    /**
     * After init this is never null: with no stored customer it is a new CustomerBean with an
     * empty GuideBean.
     */
    public static CustomerBean GlobalSession;

    public static String weixinAppId;
    public static String weixinAppSecret;
    public static String qqAppId;
    public static String qqAppKey;
    public static String appKey;

    private static Context context;
    private static String baseUrl;
    private static String html5Url;
    /**
     * These process-wide lists are handed out by reference, so callers change them in place.
     * Nothing here saves them to SharedPreferences.
     */
    private static final List<String> shareTipsList = new ArrayList<>();
    private static final List<String> collectStoreList = new ArrayList<>();

    /**
     * 从 SharedPreferences 恢复会话；未登录时 GlobalSession 是一个空会员（导购也为空）。
     */
    public static void init(Context context) {
        // Keeps the application context when there is one, so the static field does not hold on to
        // an activity.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        AppSession.context = app;
        // A value stored under KEY_BASE_URL overrides the built-in address from the resources.
        baseUrl = SharedPrefUtil.getString(app, KEY_BASE_URL, app.getString(R.string.api_base_url));
        html5Url = SharedPrefUtil.getString(app, KEY_HTML5_URL, "");
        String json = SharedPrefUtil.getString(app, KEY_CUSTOMER);
        // A JSON entry that Gson turns into null is handled the same way as a missing entry.
        CustomerBean customer = json == null ? null : new Gson().fromJson(json, CustomerBean.class);
        if (customer == null) {
            customer = new CustomerBean();
            customer.setGuideBean(new GuideBean());
        }
        GlobalSession = customer;
        weixinAppId = app.getString(R.string.APP_ID);
        weixinAppSecret = app.getString(R.string.WEICHAT_SECRET);
        qqAppId = app.getString(R.string.QZ_APP_ID);
        qqAppKey = app.getString(R.string.QQ_APP_KEY);
        appKey = app.getString(R.string.XL_APPKEY);
    }

    /**
     * 保存会员（null 表示退出登录）；内存中的会话到下次 init 时才换成它。
     */
    public static void save(Context context, CustomerBean customer) {
        // Writes through the given context rather than the stored one, so it works even before
        // init.
        SharedPrefUtil.putString(context, KEY_CUSTOMER, customer == null ? null : new Gson().toJson(customer));
    }

    public static boolean isLogin() {
        // Logged in means a non-null session whose customer id is above 0; an id of 0 or below
        // counts as logged out.
        return GlobalSession != null && GlobalSession.getCustomerId() > 0;
    }

    public static boolean hasGuider() {
        return isLogin() && GlobalSession.getGuideBean() != null && GlobalSession.getGuideBean().getGuiderId() > 0;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * H5 页面的地址：登录时服务器给的 html5Url，没有时用服务器地址。
     */
    public static String getH5BaseUrl() {
        // Null and empty are treated alike, so after saveHtml5Url("") the base URL is used again.
        return html5Url == null || html5Url.isEmpty() ? baseUrl : html5Url;
    }

    public static void saveHtml5Url(String url) {
        html5Url = url;
        // Updates memory and storage together, unlike save, and writes through the context stored
        // by init.
        SharedPrefUtil.putString(context, KEY_HTML5_URL, url);
    }

    /**
     * 分享时的默认图片：应用的 logo。
     */
    public static String getShareImageUrl() {
        return GlobalSession != null && GlobalSession.getAppLogo() != null ? GlobalSession.getAppLogo() : "";
    }

    public static List<String> getShareTipsList() {
        return shareTipsList;
    }

    public static List<String> getCollectStoreList() {
        return collectStoreList;
    }

    public static boolean isNewVersion() {
        return context.getResources().getBoolean(R.bool.is_new_version);
    }

    public static String getAppVersion() {
        try {
            // An unknown package name yields an empty string rather than an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDeviceId() {
        // Falls back to an empty string when the system returns no id.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /**
     * 推送注册得到的设备 token，没有时为空。
     */
    public static String getDeviceToken() {
        return setting("device_token");
    }

    public static String getClientId() {
        return setting("client_id");
    }

    public static String getClientSecret() {
        return setting("client_secret");
    }

    /**
     * 淘宝授权的 token，未授权时为空。
     */
    public static String getToken() {
        return setting("token");
    }

    public static String getSessionId() {
        return setting("session_id");
    }

    public static String getSessionKey() {
        return setting("session_key");
    }

    /**
     * 多店时的门店 id，单店时为空。
     */
    public static String getMoreStoreId() {
        return setting("more_store_id");
    }

    /**
     * Reads a String preference with "" as the default, so every getter above returns empty text
     * rather than null when its key is absent.
     */
    private static String setting(String key) {
        return SharedPrefUtil.getString(context, key, "");
    }
}
