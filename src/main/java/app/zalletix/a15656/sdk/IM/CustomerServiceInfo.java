/*
 * Copies two customer-service fields from a response into SharedPreferences under fixed keys and
 * reads them back through static getters.
 */
package app.zalletix.a15656.sdk.IM;

import app.zalletix.a15656.core.App;

import com.sylarix.module.common.ApiResult;
import com.sylarix.module.util.SharedPrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家的在线客服：登录、首页、"我的"、消息等应答的 Result 里带 isOpenCustomerService（1 为开通）和
 * customerServiceId（客服账号）；应答里没有的字段保留上一次的。存在 SharedPreferences 中，重启后仍在。
 */
public class CustomerServiceInfo {

    private static final String KEY_OPEN = "IS_OPEN_CUSTOMER_SERVICE";
    private static final String KEY_ID = "CUSTOMER_SERVICE_ID";

    public static void saveCustomerServiceInfo(ApiResult result) {
        try {
            JSONObject data = result.getResultJson();
            // Keys missing from the response are left untouched, so the earlier values stay; only
            // the value 1 counts as open.
            if (data.has("isOpenCustomerService")) {
                SharedPrefUtil.putBoolean(App.getContext(), KEY_OPEN, data.optInt("isOpenCustomerService") == 1);
            }
            if (data.has("customerServiceId")) {
                SharedPrefUtil.putString(App.getContext(), KEY_ID, data.optString("customerServiceId"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean isCustomerServiceOpen() {
        return SharedPrefUtil.getBoolean(App.getContext(), KEY_OPEN);
    }

    /**
     * Package-private; IMManager.openConversationList reads it to choose which toast to show.
     */
    static String getCustomerServiceId() {
        return SharedPrefUtil.getString(App.getContext(), KEY_ID);
    }
}
