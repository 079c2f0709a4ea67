/*
 * Handles brand list replies in two modes chosen by pageType. With an empty pageType, the brand
 * beans are passed to a DataLoader for a paged pull-to-refresh list. With "BrandPrefecture", the
 * same brandClassList field is parsed as groups and kept for getBrandGroupList. In the first mode,
 * setLoader must be called before a reply arrives, because that path uses the loader.
 */
package app.zalletix.a15656.model.goods;

import android.app.Activity;
import android.support.v4.app.Fragment;

import app.zalletix.a15656.model.javabean.productList.GoodsBrandBean;
import app.zalletix.a15656.model.javabean.productList.GoodsGroupBean;

import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.pulltorefresh.DataLoader;
import com.sylarix.module.util.StringUtils2;

import java.util.List;

/**
 * 全部品牌列表的回调
 */
public class GoodsBrandHandler extends ApiCallback2 {


    private int total;

    private List<GoodsBrandBean> brandList;

    private List<GoodsGroupBean> brandGroupList;

    private DataLoader loader;

    /**
     * Stays empty when the handler is built from a Fragment, so that constructor always selects
     * the loader path.
     */
    private String pageType = "";

    public void setLoader(DataLoader loader) {
        this.loader = loader;
    }

    public GoodsBrandHandler(Activity activity, String pageType) {
        super(activity);
        this.pageType = pageType;
    }

    public GoodsBrandHandler(Fragment fragment) {
        super(fragment);
    }




    @Override
    public void onSuccess(ApiResult result) throws Exception {
        if (StringUtils2.isEmpty(pageType)) {
            JsonBeanParser parser = new JsonBeanParser();
            String brandArrayList = result.getString("brandClassList");
            total = result.getTotal();
            brandList = parser.parseList(brandArrayList, GoodsBrandBean.class);
            // The loader's own refresh flag is passed back to it, so the loader decides whether
            // this page replaces or extends its list. The pull view is then told that loading has
            // ended.
            loader.onLoadDataSuccess(brandList, total, loader.isRefresh());
            loader.getPullToRefreshView().onRefreshComplete();
        } else if ("BrandPrefecture".equals(pageType)) {
            brandGroupList = new JsonBeanParser<GoodsGroupBean>().parseList(result.getString("brandClassList"), GoodsGroupBean.class);
        }
    }

    @Override
    public void onFailure(ApiResult result) {
        super.onFailure(result);
    }

    @Override
    public void onError(int i) {
        // Uses the loader, so the error path also needs setLoader to have been called.
        loader.getPullToRefreshView().onRefreshComplete();

    }


    public List<GoodsBrandBean> getBrandList() {
        return brandList;
    }
    public List<GoodsGroupBean> getBrandGroupList() {
        return brandGroupList;
    }

    public int getTotal() {
        return total;
    }
}
