package app.zalletix.a15656.sdk.IM;

import com.sylarix.module.common.ApiResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家的在线客服：登录、首页、"我的"、消息等应答的 Result 里带 isOpenCustomerService（1 为开通）和
 * customerServiceId（客服账号）；应答里没有的字段保留上一次的。
 */
public class CustomerServiceInfo {

    private static boolean open;
    private static String customerServiceId;

    public static void saveCustomerServiceInfo(ApiResult result) {
        try {
            JSONObject data = result.getResultJson();
            if (data.has("isOpenCustomerService")) {
                open = data.optInt("isOpenCustomerService") == 1;
            }
            if (data.has("customerServiceId")) {
                customerServiceId = data.optString("customerServiceId");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean isCustomerServiceOpen() {
        return open;
    }

    static String getCustomerServiceId() {
        return customerServiceId;
    }
}
