/*
 * Reads one page of coupons from an ApiResult in the constructor and exposes the parsed list and
 * three counts through getters; nothing is parsed later. The page-wide total comes from the result
 * itself, while the list and the two category counts come from its Result JSON object.
 */
package app.zalletix.a15656.model.parser.coupon;

import app.zalletix.a15656.model.javabean.coupon.CashAddValueCouponBean;

import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 券列表的一页：Result 为 {"couponList": [...], "incrementCouponTotal": 福利券张数,
 * "expiringCouponTotal": 即将过期张数}，全部张数在 Total。
 */
public class CouponListParser {

    private List<CashAddValueCouponBean> couponList;
    private int total;
    private int incrementCouponTotal;
    private int expiringCouponTotal;

    /**
     * Throws JSONException when the Result JSON cannot be obtained; org.json optInt gives 0 for a
     * count that is missing.
     */
    public CouponListParser(ApiResult result) throws JSONException {
        JSONObject data = result.getResultJson();
        couponList = new JsonBeanParser<CashAddValueCouponBean>().parseList(data.optString("couponList"), CashAddValueCouponBean.class);
        total = result.getTotal();
        incrementCouponTotal = data.optInt("incrementCouponTotal");
        expiringCouponTotal = data.optInt("expiringCouponTotal");
    }

    public List<CashAddValueCouponBean> getCouponList() {
        return couponList;
    }

    public int getTotal() {
        return total;
    }

    public int getIncrementCouponTotal() {
        return incrementCouponTotal;
    }

    public int getExpiringCouponTotal() {
        return expiringCouponTotal;
    }
}
