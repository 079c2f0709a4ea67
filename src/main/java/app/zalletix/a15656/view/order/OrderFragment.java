/*
 * Shows one tab of the order list, filtered by dataType, which is passed both to the OrderAdapter
 * and to the order-list request. newInstance stores the type in the arguments, and onCreate reads
 * it back. onDataPrepare requests each page, and the callback parses the JSON "orderList" into
 * OrderBean objects and hands them to executeOnLoadDataSuccess. An "action_refresh_order"
 * broadcast reloads only the tab whose type matches the broadcast's tab index.
 */
package app.zalletix.a15656.view.order;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.order.OrderBean;

import com.sylarix.module.base.BaseAbsFragment;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseAbsFragment<PullToRefreshListView> implements View.OnClickListener {

    private boolean isDrawDown;
    private int dataType;
    /**
     * Maps a broadcast's EXTRA_ORDER_TAB_ID to a dataType: index 0 gives 0, 1 gives 1, 2 gives 3
     * and 3 gives 5.
     */
    private int[] dataTypes = new int[]{
            0,
            1,
            3,
            5,
    };

    /**
     * No-argument constructor used when the system recreates the fragment. dataType is then
     * restored from the arguments in onCreate.
     */
    public OrderFragment() {
    }

    /**
     * The type is also kept in the arguments, which onCreate reads back when the system recreates
     * the fragment through the public constructor.
     */
    private OrderFragment(int type) {
        dataType = type;
        Bundle args = new Bundle();
        args.putInt("dataType", type);
        setArguments(args);
    }

    public static OrderFragment newInstance(int type) {
        return new OrderFragment(type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, R.layout.fragment_order, true, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, dataType stays 0.
        if (getArguments() != null) {
            dataType = getArguments().getInt("dataType");
        }
    }

    @Override
    public void initView() {
        super.initView();
        OrderAdapter adapter = new OrderAdapter(getActivity());
        // The adapter gets the same type, so the footer buttons follow this tab's rules.
        adapter.setDataType(dataType);
        initAdapter(adapter);
        initNoneDataView();
        /**订单刷新广播接收器**/
        setIntentFilter(new IntentFilter("action_refresh_order"));
    }


    private void initNoneDataView() {
        ImageView emptyImg = (ImageView) findViewById(R.id.empty_view_iv);
        emptyImg.setImageResource(R.drawable.ic_dingdan);
        TextView emptyText = (TextView) findViewById(R.id.empty_view_tv);
        emptyText.setText("您还没有相关订单");
        // Tapping the empty-state image or text reloads the list through onClick.
        emptyImg.setOnClickListener(this);
        emptyText.setOnClickListener(this);
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        String action = intent.getAction();
        // The index is -1 when the extra is missing, which fails the range check, so such
        // broadcasts are ignored. For example, index 2 reloads only the fragment whose dataType is
        // 3.
        int posion = intent.getIntExtra("EXTRA_ORDER_TAB_ID", -1);
        LogUtil.debug(TAG, "action:" + action + " -- dataType:" + dataType);

        if (posion >= 0 && posion < dataTypes.length) {
            if ("action_refresh_order".equals(action)) {
                if (dataType == dataTypes[posion])
                    getData(true);
            }
        }
    }

    @Override
    public View onGetView(int position, View view, ViewGroup parent) {
        return null;
    }

    @Override
    protected void onDataPrepare(boolean isDrawDown) {
        // Stored so that the callback can pass it on to executeOnLoadDataSuccess.
        this.isDrawDown = isDrawDown;
        int customerId = AppSession.GlobalSession.getCustomerId();
        ApiClient.getInstance().getOrderList(customerId, getIndexPage(), getPageSize(), dataType, (ApiCallback) onLineCallBack);
    }

    @Override
    @Deprecated
    public void onRefresh() {
    }

    private ApiCallback2 onLineCallBack = new ApiCallback2(this) {
        @Override
        public void onSuccess(ApiResult result) {
            List list = new ArrayList();
            try {
                JsonBeanParser jbp = new JsonBeanParser<OrderBean>();
                // An empty result body leaves the list empty, so a page with zero orders is still
                // reported as a success.
                if (!StringUtils2.isEmpty(result.getResult())) {
                    list = jbp.parseList(result.getString("orderList"), OrderBean.class);
                }
                executeOnLoadDataSuccess(list, result.getTotal(), isDrawDown);
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse failure goes through onError, which only ends the pull-to-refresh
                // state and shows no data.
                onError(1);
            }
        }

        @Override
        public void onError(int status) {
            ((PullToRefreshListView) pullToRefreshAdapterViewBase).onRefreshComplete();
        }
    };

    @Override
    public void onClick(View v) {
        // Treats the retry as a first load before fetching again.
        setFirstLoading(true);
        initData();
    }
}
