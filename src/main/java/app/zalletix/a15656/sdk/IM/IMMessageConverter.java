/*
 * Builds a JSONObject from five product getters and returns its text as an IM message body.
 */
package app.zalletix.a15656.sdk.IM;

import app.zalletix.a15656.model.javabean.productDetail.ProDetailBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把商品排成 IM 的商品卡片消息（JSON 文字）。
 */
public class IMMessageConverter {

    public static String fromProDetailBean(ProDetailBean goods) {
        JSONObject card = new JSONObject();
        try {
            card.put("localItemId", goods.getLocalItemId());
            card.put("itemType", goods.getItemType());
            card.put("title", goods.getTitle());
            card.put("picUrl", goods.getPicUrl());
            card.put("memberPrice", goods.getMemberPrice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return card.toString();
    }
}
