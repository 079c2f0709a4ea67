/*
 * Builds a customer profile from an API reply. The "Result" string is parsed as a JSON object and
 * its customer fields are copied into a CustomerBean. The guider and business fields of the same
 * object go into a GuideBean attached to that customer. All parsing happens once in the
 * constructor, and getCustomer returns the result.
 */
package app.zalletix.a15656.model.customer;

import app.zalletix.a15656.model.javabean.login.CustomerBean;
import app.zalletix.a15656.model.javabean.login.GuideBean;

import com.sylarix.module.common.ApiResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerInfoResponse extends ApiResult {

    /**
     * Created up front so getCustomer returns a bean even when parsing fails.
     */
    private CustomerBean customer = new CustomerBean();


    public CustomerInfoResponse(JSONObject json) {
        super(json);
        try {
            // Result holds JSON text rather than a nested object, so it is parsed again here. Bad
            // or missing text throws JSONException, and the bean is left empty.
            JSONObject jo = new JSONObject(json.getString("Result").toString());

            customer.setAppLogo(jo.optString("appLogo"));
            // optInt gives 0 for a missing or non-numeric field, so an absent id becomes the
            // string "0".
            customer.setCustomerId("" + jo.optInt("customerId"));
            customer.setCustomerLogo(jo.optString("customerLogo"));
            customer.setCustomerName(jo.optString("customerName"));
            // A server null arrives through optString as the text "null". The nickname turns that
            // into an empty string, while customerName keeps it as it is.
            customer.setUserNick(jo.optString("customerName").equals("null") ? "" : jo.optString("customerName"));
            customer.setIsBusinessActive("" + jo.optInt("isBusinessActive"));
            customer.setIsGuiderActive("" + jo.optInt("isGuiderActive"));
            customer.setRegisterTime(jo.optString("registerTime"));

            GuideBean guider = new GuideBean();
            guider.setGuiderCode(jo.optString("guiderCode"));
            guider.setGuiderId("" + jo.optInt("guiderId"));
            guider.setGuiderShopBack(jo.optString("guiderShopBack"));
            guider.setGuiderShopID(jo.optString("guiderShopId"));
            guider.setStoreId(jo.optString("storeId"));
            guider.setGuiderShopLogo(jo.optString("guiderShopLogo"));
            guider.setGuiderShopName(jo.optString("guiderShopName"));
            guider.setGuiderShopNotice(jo.optString("guiderShopNotice"));
            guider.setGuiderLogo(jo.optString("guiderLogo"));
            guider.setGuiderBack(jo.optString("guiderBack"));
            guider.setGuiderNick(jo.optString("guiderNick"));
            guider.setGuiderNotice(jo.optString("guiderNotice"));

            guider.setBusinessId(jo.optString("businessId"));
            guider.setBusinessLogo(jo.optString("businessLogo"));
            guider.setBusinessName(jo.optString("businessName"));
            guider.setBusinessCode(jo.optString("businessCode"));

            // The opt calls above do not throw, so the only failure is the parse at the top. In
            // that case none of this runs and the customer has no GuideBean.
            customer.setGuideBean(guider);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public CustomerBean getCustomer() {
        return customer;
    }

}
