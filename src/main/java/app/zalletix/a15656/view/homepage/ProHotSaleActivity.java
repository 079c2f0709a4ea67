/*
 * Shows the hot-sale goods list in a pull-to-refresh staggered grid, fetching one page at a time
 * through ApiClient. initView sets the title, wires the back button and installs an empty
 * GoodsAdapter of goods type 1; onDataPrepare asks for the page at getIndexPage for the session's
 * customer and passes the parsed goods and total to executeOnLoadDataSuccess. onResume restores
 * AppSession when its global session is null, and onDestroy cancels requests for this activity.
 */
package app.zalletix.a15656.view.homepage;

import static app.zalletix.a15656.core.AppSession.GlobalSession;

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
import com.sylarix.module.pulltorefresh.PullToRefreshStaggeredGridView;
import com.sylarix.module.util.StringUtils2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ProHotSaleActivity
        extends BaseAbsActivity<PullToRefreshStaggeredGridView>
        implements View.OnClickListener {
    private final static String TAG = "ProNewArrivalActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_newarrival, R.layout.title_default2);
    }

    @Override
    protected void viewHandler() {
        super.viewHandler();
    }

    @Override
    public void initView() {
        super.initView();

        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("热卖商品");

        findViewById(R.id.ibt_back).setOnClickListener(this);

        GoodsAdapter adapter = new GoodsAdapter(this);
        adapter.setGoodsType(1);
        // Starts with an empty, non-null model list.
        adapter.setModels(new ArrayList<GoodsBean>());
        initAdapter(adapter);

        setFooterViewBgColor(R.color.white);

    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public View onGetView(int position, View inflate, ViewGroup parent) {
        return null;
    }

    @Override
    protected void onDataPrepare(final boolean isRefresh) {
        // Reads GlobalSession directly, so a session must exist here; onResume re-creates it when
        // null.
        ApiClient.getInstance().getHotSaleList(
                GlobalSession.getCustomerId(), getIndexPage(), new ApiCallback2(this) {
                    @Override
                    public void onSuccess(ApiResult result) {
                        List<GoodsBean> items = new ArrayList<GoodsBean>();
                        JsonBeanParser jsonBeanParser = new JsonBeanParser();

                        // Only a non-empty payload whose "hotSaleProductList" parses reaches
                        // executeOnLoadDataSuccess; a parse exception is only printed.
                        if (!StringUtils2.isEmpty(result.getResult())) {
                            try {
                                items = jsonBeanParser.parseList(result.getString("hotSaleProductList"), GoodsBean.class);
                                executeOnLoadDataSuccess(items, result.getTotal(), isRefresh);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        // Failures end the pull-to-refresh indicator without touching the loaded
                        // list.
                        pullToRefreshAdapterViewBase.onRefreshComplete();
                    }
                }
        );
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops outstanding ApiClient requests for this activity once it is destroyed.
        ApiClient.getInstance().cancelRequests(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        if (GlobalSession == null) {
            AppSession.init(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this class as its listener, so every click here closes
        // the screen.
        finishAnimation();
    }
}
