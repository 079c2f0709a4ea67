/*
 * Turns a points-exchange history reply into a total and a list of ExchageRecordBean. The parsing
 * happens once in the constructor.
 */
package app.zalletix.a15656.model.integral;

import app.zalletix.a15656.model.javabean.integral.ExchageRecordBean;

import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换积分商品记录实体类
 */
public class ExchangeRecordList {

    private int total;

    private List<ExchageRecordBean> exchangeRecords = new ArrayList<>();

    public ExchangeRecordList(ApiResult result) {
        try {
            // getResult is treated as JSON object text. If it fails to parse, total stays 0 and
            // the list stays empty.
            JSONObject json_ = new JSONObject(result.getResult());
            total = json_.optInt("total");
            // getJSONArray throws when pointExchageList is missing or is not an array. total has
            // already been read by then, so it can be non-zero while the list is empty.
            JSONArray jsonArray = json_.getJSONArray("pointExchageList");
            exchangeRecords = new JsonBeanParser<ExchageRecordBean>().parseList(jsonArray.toString(), ExchageRecordBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<ExchageRecordBean> getExchangeRecords() {
        return exchangeRecords;
    }

    public int getTotal() {
        return total;
    }
}
