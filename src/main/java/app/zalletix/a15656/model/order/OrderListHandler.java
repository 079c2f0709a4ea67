/*
 * Delivers one page of orders to a DataLoader. The reply's orderList is parsed into OrderBean
 * objects and passed on together with the reply total and the first-page flag. setLoader and
 * setFirstPage must both be called before the reply arrives.
 */
package app.zalletix.a15656.model.order;

import android.app.Activity;
import android.support.v4.app.Fragment;

import app.zalletix.a15656.model.javabean.order.OrderBean;

import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.pulltorefresh.DataLoader;
import com.sylarix.module.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取订单列表的回调
 */
public class OrderListHandler extends ApiCallback2 {


    private DataLoader loader;
    /**
     * Passed where the loader takes its refresh flag, telling it whether this reply is the first
     * page.
     */
    private boolean firstPage;

    public void setLoader(DataLoader loader) {
        this.loader = loader;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }


    public OrderListHandler(Activity activity) {
        super(activity);
    }

    public OrderListHandler(Fragment fragment) {
        super(fragment);
    }


    @Override
    public void onSuccess(ApiResult result) {
        List<OrderBean> bean = new ArrayList<>();
        bean.clear();
        try {
            JsonBeanParser parser = new JsonBeanParser();
            // An empty result yields an empty list, so the loader is still called, with zero
            // orders.
            bean = (List<OrderBean>) (StringUtils2.isEmpty(result.getResult()) ? bean : parser
                    .parseList(result.getString("orderList"), OrderBean.class));
            loader.onLoadDataSuccess(bean, result.getTotal(), firstPage);
        } catch (Exception e) {
            // Stops the refresh indicator when parsing or the loader call fails, because
            // onLoadDataSuccess did not complete in that case.
            loader.getPullToRefreshView().onRefreshComplete();
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int i) {
        // Also needs a loader. Only the refresh indicator is reset; no data is passed on.
        loader.getPullToRefreshView().onRefreshComplete();
    }
}
