/*
 * Shows the new-arrival goods list in a pull-to-refresh staggered grid, loading one page per
 * request through ApiClient. initView titles the screen, wires the back button, keeps the grid's
 * refreshable view and installs an empty GoodsAdapter of goods type 3. onDataPrepare sends the
 * session's customer id, its guide's guider id and the page from getIndexPage, and feeds the
 * parsed goods and total to executeOnLoadDataSuccess. onResume re-creates AppSession when its
 * global session is null, and onDestroy drops pending requests for this activity.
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

import com.etsy.android.grid.StaggeredGridView;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.pulltorefresh.PullToRefreshStaggeredGridView;
import com.sylarix.module.util.StringUtils2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ProNewArrivalActivity
        extends BaseAbsActivity<PullToRefreshStaggeredGridView>
        implements View.OnClickListener {
    private final static String TAG = "ProNewArrivalActivity";
    /**
     * The StaggeredGridView inside the pull-to-refresh wrapper, captured in initView.
     */
    private StaggeredGridView refreshView;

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
        titleTv.setText("新品上市");

        findViewById(R.id.ibt_back).setOnClickListener(this);

        refreshView = pullToRefreshAdapterViewBase.getRefreshableView();
        GoodsAdapter adapter = new GoodsAdapter(this);
        adapter.setGoodsType(3);
        adapter.setModels(new ArrayList<GoodsBean>());
        initAdapter(adapter);

        setFooterViewBgColor(R.color.background_color);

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
        // Both ids come from GlobalSession, so the session and its guide bean must be present when
        // a page is requested; onResume only restores a null session.
        ApiClient.getInstance().getNewArrivalList(
                GlobalSession.getCustomerId(),
                GlobalSession.getGuideBean().getGuiderId(),
                getIndexPage(), new ApiCallback2(this) {
                    @Override
                    public void onSuccess(ApiResult result) {
                        List<GoodsBean> items = new ArrayList<GoodsBean>();
                        JsonBeanParser jsonBeanParser = new JsonBeanParser();

                        // The list is read from the "localItemsList" key. An empty payload or a
                        // parse exception skips executeOnLoadDataSuccess. An empty payload ends
                        // the refresh as onFailure does, and a parse exception does not.
                        if (!StringUtils2.isEmpty(result.getResult())) {
                            try {
                                items = jsonBeanParser.parseList(result.getString("localItemsList"), GoodsBean.class);
                                executeOnLoadDataSuccess(items, result.getTotal(), isRefresh);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            pullToRefreshAdapterViewBase.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        // Errors end the refresh indicator, the same as an empty payload.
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
        // The static import reads the field's current value, so this check sees any later change
        // to AppSession's session.
        if (GlobalSession == null) {
            AppSession.init(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this class, so any click here finishes the screen through
        // finishAnimation.
        finishAnimation();
    }
}
