/*
 * Shows a paged, pull-to-refresh grid of goods for the category ids passed in the intent.
 * onDataPrepare is invoked by the base class with an isRefresh flag. It requests the current page
 * from ApiClient and hands the parsed items and total to executeOnLoadDataSuccess. Every other
 * outcome, including being logged out, ends loading through executeOnLoadFinish.
 */
package app.zalletix.a15656.view.productList;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.GoodsBean;
import app.zalletix.a15656.view.GoodsAdapter;

import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.pulltorefresh.PullToRefreshHeadableGridView;

import java.util.List;

/**
 * 分类商品：intent 给出的一级、二级分类（secondLevelId 为 "0" 时是一级分类下的全部商品）的商品，
 * 标题为 secondLevelName。
 */
public class GoodsSecondaryActivity extends BaseAbsActivity<PullToRefreshHeadableGridView> implements View.OnClickListener {

    private String firstLevelId;
    private String secondLevelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_goods_secondary, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        // Read once here; onDataPrepare reuses these ids for every page request.
        firstLevelId = getIntent().getStringExtra("firstLevelId");
        secondLevelId = getIntent().getStringExtra("secondLevelId");
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(getIntent().getStringExtra("secondLevelName"));
        titleTv.setTextSize(20);
        findViewById(R.id.ibt_back).setOnClickListener(this);

        initAdapter(new GoodsAdapter(this));
        setFooterViewBgColor(R.color.background_color);
    }

    @Override
    protected void onDataPrepare(final boolean isRefresh) {
        // When logged out, loading ends at once and no request is sent.
        if (!AppSession.isLogin()) {
            executeOnLoadFinish();
            return;
        }
        // Arguments, in order: the customer id as a string, the current page index, both category
        // ids, the guide's business id and a fixed 0.
        ApiClient.getInstance().getGoodsList(AppSession.GlobalSession.getCustomerId() + "", getIndexPage(),
                firstLevelId, secondLevelId, AppSession.GlobalSession.getGuideBean().getBusinessId(), 0,
                new ApiCallback2(this) {
                    @Override
                    public void onSuccess(ApiResult result) throws Exception {
                        // Parses the items field into GoodsBean objects and passes them on with
                        // the result's total and the refresh flag.
                        List<GoodsBean> items = new JsonBeanParser<GoodsBean>().parseList(result.getString("items"), GoodsBean.class);
                        executeOnLoadDataSuccess(items, result.getTotal(), isRefresh);
                    }

                    @Override
                    public void onFailure(ApiResult result) {
                        // After the base callback's own handling, loading is ended so the grid
                        // does not stay in its loading state.
                        super.onFailure(result);
                        executeOnLoadFinish();
                    }

                    @Override
                    public void onError(int errorCode) {
                        super.onError(errorCode);
                        executeOnLoadFinish();
                    }
                });
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void onClick(View v) {
        finishAnimation();
    }
}
