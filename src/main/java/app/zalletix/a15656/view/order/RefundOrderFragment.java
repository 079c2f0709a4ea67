/*
 * Shows a paged, pull-to-refresh list of return or refund orders, one fragment per dataType.
 * onDataPrepare asks the API for the page that the base class tracks. The callback parses
 * "orderList", passes the orders to executeOnLoadDataSuccess, and reports "returnOrRefundTotal" to
 * the host RefundListActivity. Some broadcasts and activity results reload the list from its first
 * page through getData(true). A tap on a row opens a detail screen chosen by dataType, and that
 * screen's result can trigger another reload.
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
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class RefundOrderFragment extends BaseAbsFragment<PullToRefreshListView> {
	/**
	 * Picks which list is requested. The values 8 and 9 also decide which broadcasts and results
	 * reload the list, and 8 chooses the goods-return detail screen.
	 */
	private int dataType;

	public static RefundOrderFragment newInstance(int dataType) {
		return new RefundOrderFragment(dataType);
	}

	/**
	 * The framework uses this no-arg constructor to recreate the fragment. dataType is then
	 * restored from the arguments in onCreate.
	 */
	public RefundOrderFragment() {
	}

	/**
	 * dataType is also kept in the arguments, which onCreate reads back for a fragment recreated
	 * through the public no-arg constructor.
	 */
	private RefundOrderFragment(int dataType) {
		super();
		this.dataType = dataType;
		Bundle args = new Bundle();
		args.putInt("dataType", dataType);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, R.layout.fragment_order,
				true, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Falls back to 0 if the "dataType" key is absent.
			dataType = getArguments().getInt("dataType");
		}
	}

	@Override
	public void initView() {
		super.initView();
		// The adapter receives actionListener, so taps on rows come back to this fragment.
		initAdapter(new RefundOrderAdapter(getActivity(), actionListener,
				dataType));
		initNoneDataView();

		IntentFilter intentFilter = new IntentFilter("REFUND_ACCOUNT_UPDATE_SUCCESS");
		intentFilter.addAction("REFRESH_RETURN_GOODS_DETAIL");
		intentFilter.addAction("REFRESH_REFUND_DETAIL");
		// The base class receives these three actions, and they arrive in onReceiveBroadCast.
		setIntentFilter(intentFilter);
	}

	private void initNoneDataView() {
		((ImageView) findViewById(R.id.empty_view_iv)).setImageResource(R.drawable.ic_dingdan);
		((TextView) findViewById(R.id.empty_view_tv)).setText("您还没有相关订单");
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		super.onReceiveBroadCast(context, intent);
		String action = intent.getAction();
		// An account update reloads every list, while each detail refresh reloads only its own
		// list. For example, REFRESH_REFUND_DETAIL reloads when dataType is 9 and is ignored when
		// it is 8.
		boolean refreshReturnGoodsDetail = action.equals("REFRESH_RETURN_GOODS_DETAIL") && dataType == 8;
		boolean refreshRefundDetail = action.equals("REFRESH_REFUND_DETAIL") && dataType == 9;
		if (action.equals("REFUND_ACCOUNT_UPDATE_SUCCESS") || refreshReturnGoodsDetail || refreshRefundDetail) {
			getData(true);
		}

	}

	@Override
	public View onGetView(int position, View convertView, ViewGroup parent) {
		// Rows come from RefundOrderAdapter, so this hook only returns null.
		return null;
	}

	@Override
	@Deprecated
	public void onRefresh() {
	}

	private View.OnClickListener actionListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.item_order_bill_action_btn:

					// The bill action button is handled here by doing nothing.
					break;
				default:
					if (dataType == 8) {
						// Rows carry their OrderBean as the view tag, and the detail screen's id
						// is read from it.
						OrderBean model = (OrderBean) v.getTag();
						Intent intent = new Intent(getActivity(), RefundGoodsOrderDetailsActivity.class);
						intent.putExtra("return_goods_id", model.getGoodsId());
						// The request codes here are 9 and 1. onActivityResult compares resultCode
						// with those values, not requestCode.
						startActivityForResult(intent, 9, false);
					} else {
						Intent intent = new Intent(getActivity(),
								RefundOrderDetailActivity.class);
						OrderBean model = (OrderBean) v.getTag();
						intent.putExtra("money_id", model.getMoneyId());
						intent.putExtra("from_refund_list", true);
						startActivityForResult(intent, 1, false);
					}
					break;
			}
		}
	};
	/**
	 * Holds the flag of the latest onDataPrepare call so the shared callback can pass it on. If
	 * requests overlap, they all see the last value.
	 */
	private boolean isDrawDown;
	@Override
	protected void onDataPrepare(boolean isDrawDown) {
		int customerId = AppSession.GlobalSession.getCustomerId();
		this.isDrawDown = isDrawDown;
		// Page index and page size come from the base class's paging state.
		ApiClient.getInstance().getReturnOrRefundList(customerId,
				getIndexPage(), getPageSize(), dataType, callback);
	}

	private ApiCallback2 callback = new ApiCallback2(this) {
		@Override
		public void onSuccess(ApiResult result) {
			List<OrderBean> orderList = new ArrayList<OrderBean>();
			try {
				JsonBeanParser<OrderBean> jsonBeanParser = new JsonBeanParser<OrderBean>();
				// An empty result still reaches executeOnLoadDataSuccess, with an empty list.
				if (!StringUtils2.isEmpty(result.getResult())) {
					String orderString = result.getString("orderList");
					orderList = jsonBeanParser.parseList(orderString,
							OrderBean.class);
				}

				executeOnLoadDataSuccess(orderList, result.getTotal(), isDrawDown);
				// This runs after the list is updated. It needs the host activity to be
				// RefundListActivity; if the cast or the read fails, the catch below still stops
				// the refresh indicator.
				int count = result.getInt("returnOrRefundTotal");
				((RefundListActivity) getActivity()).setReturnOrRefundTotal(
						dataType, count);
			} catch (Exception e) {
				e.printStackTrace();
				// Sends failures to onError so the pull-to-refresh spinner does not stay active.
				onError(1);
			}
		}

		@Override
		public void onError(int errorCode) {
			((PullToRefreshListView) pullToRefreshAdapterViewBase).onRefreshComplete();
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For example, resultCode 1 reloads the refund list (dataType 9), and resultCode 9 reloads
		// the goods-return list (dataType 8).
		if (resultCode == 1 && dataType == 9) {
			getData(true);
		}
		if (resultCode == 9 && dataType == 8) {
			getData(true);
		}
	}
}
