/*
 * A single process-wide instance holds the member's IM account string and one unread listener.
 * loginAsGuider is the central method: init and refreshLogin both call it with the current
 * listener, and it rebuilds the account from AppSession and reports the combined unread count to
 * the listener at once. The guider appKey lives in SharedPreferences and is read only by
 * showGuiderEntry, which, like openConversationList, ends in a toast in every branch.
 */
package app.zalletix.a15656.sdk.IM;

import android.app.Activity;

import app.zalletix.a15656.core.App;
import app.zalletix.a15656.core.AppSession;

import com.sylarix.module.common.ApiResult;
import com.sylarix.module.util.SharedPrefUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;

import org.json.JSONException;

/**
 * 应用这边的 IM：会话的 IM 账号（登录会员的 id）、导购所在商家的 IM appKey（存在 SharedPreferences
 * 中，重启后仍在）、未读数的监听者。
 * 没有聊天网络，收不到消息：未读数为 0，也没有最近的一条消息，打开聊天时提示暂时无法连接。
 */
public class IMManager {

    private static IMManager instance;
    private static final String KEY_GUIDER_APP_KEY = "GUIDER_APP_KEY";

    private String imAccount;
    private IMUnreadListener unreadListener;

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized IMManager getInstance() {
        if (instance == null) {
            instance = new IMManager();
        }
        return instance;
    }

    /**
     * "我的"应答到达时：更新导购的 appKey，再以当前会员登录。
     */
    public void init(ApiResult result) {
        updateGuiderAppKey(result);
        loginAsGuider(unreadListener);
    }

    /**
     * 登录类应答的 Result 中的 guiderAppKey，有时换上。
     */
    public void updateGuiderAppKey(ApiResult result) {
        try {
            String appKey = result.getResultJson().optString("guiderAppKey");
            // An empty or missing guiderAppKey keeps the stored value instead of clearing it.
            if (!StringUtils2.isEmpty(appKey)) {
                SharedPrefUtil.putString(App.getContext(), KEY_GUIDER_APP_KEY, appKey);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 以当前会员的账号登录；没有登录的会员时没有账号。
     */
    public void loginAsGuider(IMUnreadListener listener) {
        imAccount = AppSession.isLogin() ? String.valueOf(AppSession.GlobalSession.getCustomerId()) : null;
        // Passing null replaces and drops any listener set earlier, as ImInitializer does.
        setUnreadListener(listener);
    }

    /**
     * 登录后的 IM 账号，未登录时为 null。
     */
    public String getImKit() {
        return imAccount;
    }

    /**
     * 会员或导购换了之后重新登录。
     */
    public void refreshLogin() {
        loginAsGuider(unreadListener);
    }

    public void setUnreadListener(IMUnreadListener listener) {
        unreadListener = listener;
        if (listener != null) {
            // Reports the sum of both conversation types right away, so a new listener gets a
            // value without waiting for a change.
            listener.onUnreadCountChanged(getUnreadCount(0) + getUnreadCount(1));
        }
    }

    /**
     * type 0 导购的会话，1 客服的会话。
     */
    public int getUnreadCount(int type) {
        return 0;
    }

    public String getLatestContent() {
        return null;
    }

    public String getLatestTime() {
        return null;
    }

    /**
     * 联系专属导购。
     */
    public void showGuiderEntry(Activity activity, String message) {
        // Having no guider, or no saved appKey, shows the "no guider" toast; with both present,
        // the "cannot connect" toast is shown instead.
        if (!AppSession.hasGuider() || StringUtils2.isEmpty(SharedPrefUtil.getString(App.getContext(), KEY_GUIDER_APP_KEY))) {
            ToastUtil.show(activity, "暂无可联系的导购");
        } else {
            ToastUtil.show(activity, "暂时无法连接导购，请稍后再试");
        }
    }

    /**
     * 打开客服的会话。
     */
    public void openConversationList(Activity activity) {
        if (StringUtils2.isEmpty(CustomerServiceInfo.getCustomerServiceId())) {
            ToastUtil.show(activity, "暂无在线客服");
        } else {
            ToastUtil.show(activity, "暂时无法连接客服，请稍后再试");
        }
    }
}
