/*
 * Handles the reply that lists the brands under one category. It stores the total and the parsed
 * brand beans and shows the category name in the given TextView. It then broadcasts
 * ACTION_REFRESH_GOODS_ALL_BRAND so receivers can read getBrandList and getTotal.
 */
package app.zalletix.a15656.model.goods;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import app.zalletix.a15656.model.javabean.productList.GoodsAllBrandBean;

import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.util.StringUtils2;

import java.util.List;

/**
 * 分类下品牌列表的回调
 */
public class GoodsAllBrandHandler extends ApiCallback2 {

    private Activity activity;

    private int total;

    private List<GoodsAllBrandBean> brandList;

    /**
     * May be null, in which case the category name is not shown.
     */
    private TextView brandClassView;

    public GoodsAllBrandHandler(Activity activity, TextView textView) {
        super(activity);
        brandClassView = textView;
        this.activity = activity;
    }


    @Override
    public void onSuccess(ApiResult result) throws Exception {

        total = result.getInt("total");
        String brandClassName = result.getString("brandClassName");
        String brandArrayList = result.getString("brandList");

        JsonBeanParser parser = new JsonBeanParser();
        // Uses a raw parser, so the list type is unchecked; its entries are GoodsAllBrandBean
        // objects.
        brandList = parser
                .parseList(brandArrayList,
                        GoodsAllBrandBean.class);
        if (brandClassView != null) StringUtils2.setText(brandClassView, brandClassName);


        // Sent after both fields are set, so a receiver calling the getters sees this reply's
        // data.
        Intent intent = new Intent();
        intent.setAction("ACTION_REFRESH_GOODS_ALL_BRAND");
        activity.sendBroadcast(intent);
    }

    /**
     * Errors are ignored, and brandList keeps its previous value, which is null before any
     * success.
     */
    @Override
    public void onError(int i) {
    }

    public List<GoodsAllBrandBean> getBrandList() {
        return brandList;
    }

    public int getTotal() {
        return total;
    }
}
