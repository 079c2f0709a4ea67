/*
 * Handles the first-level category reply for two kinds of caller. Built from a
 * GoodsCategoryFragment, it parses the reply as categories and broadcasts
 * ACTION_REFRESH_GOODS_CATEGORY with the stored position. Built from an Activity, it parses the
 * same field as groups and broadcasts ACTION_REFRESH_GOODS_BRAND. Each list is set before its
 * broadcast, so receivers can read it at once through getCategoryList or getGroupList.
 */
package app.zalletix.a15656.model.goods;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import app.zalletix.a15656.model.javabean.productList.GoodsCategoryBean;
import app.zalletix.a15656.model.javabean.productList.GoodsGroupBean;
import app.zalletix.a15656.view.productList.GoodsCategoryFragment;

import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.pulltorefresh.DataLoader;

import java.util.List;

/**
 * 获取所有的分类列表的回调
 */
public class GoodsCategoryHandler extends ApiCallback2 {

    private Activity activity;

    private DataLoader loader;

    private List<GoodsCategoryBean> categoryList;

    private List<GoodsGroupBean> groupList;

    /**
     * Non-null only when the Fragment constructor was used, and that is what selects the branch in
     * onSuccess.
     */
    private GoodsCategoryFragment categoryFragment;

    public void setLoader(DataLoader loader) {
        this.loader = loader;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Defaults to 0 and is only echoed back as the "position" extra of the category broadcast.
     */
    private int position;

    public GoodsCategoryHandler(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public GoodsCategoryHandler(Fragment fragment) {
        super(fragment);
        // The cast throws ClassCastException for any other Fragment type, so only a
        // GoodsCategoryFragment may be passed.
        categoryFragment = (GoodsCategoryFragment) fragment;
    }


    @Override
    public void onSuccess(ApiResult result) throws Exception {
        if (categoryFragment != null) {
            categoryList = new JsonBeanParser<GoodsCategoryBean>().parseList(result.getString("firstLevelList"), GoodsCategoryBean.class);
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.setAction("ACTION_REFRESH_GOODS_CATEGORY");
            // getActivity returns null once the fragment is detached, so this send relies on the
            // fragment still being attached when the reply arrives.
            categoryFragment.getActivity().sendBroadcast(intent);
        } else {
            groupList = new JsonBeanParser<GoodsGroupBean>().parseList(result.getString("firstLevelList"), GoodsGroupBean.class);
            Intent intent = new Intent();
            intent.setAction("ACTION_REFRESH_GOODS_BRAND");
            // In this branch categoryFragment is null, so the handler came from the Activity
            // constructor and activity is set.
            activity.sendBroadcast(intent);
        }
    }

    /**
     * Errors leave both lists as they were.
     */
    @Override
    public void onError(int i) {

    }

    public List<GoodsCategoryBean> getCategoryList() {
        return categoryList;
    }

    public List<GoodsGroupBean> getGroupList() {
        return groupList;
    }
}
