/*
 * Shows shipment tracking for one order. initView wires the views and reads the "order_id" extra.
 * initData asks ApiClient for express info only when that id is non-empty, and getExpressCallback
 * fills the waybill header and timeline list. There are two empty states: the page-level one, used
 * when the result is empty or on error, and a list-level one, used when the result has no entries.
 * ExpressAdapter draws each entry as a timeline row. Because orderId and the callback's loading
 * flag are set in initView, initView has to run before initData.
 */
package app.zalletix.a15656.view.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.order.ExpressInfoBean;
import app.zalletix.a15656.view.RealBaseActivity;

import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class OrderLogisticsDetailActivity extends RealBaseActivity implements View.OnClickListener{

	private View logisticsView, emptyView;
	private ImageView emptyIv;
	private TextView emptyTv;
	private TextView numTv, sourceTv;
	private ListView infoLv;
	private View emptyListView;
	private ExpressAdapter expressAdapter;
	
	private String orderId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_logistics, R.layout.title_default);
	}
	
	@Override
	public void initView() {
		super.initView();
		initTitle();
		initEmptyView();
		initListViewEmptyView();
		logisticsView = findViewById(R.id.activity_logistics_ll);
		numTv = (TextView) findViewById(R.id.activity_logistics_num_tv);
		sourceTv = (TextView) findViewById(R.id.activity_logistics_source_tv);
		infoLv = (ListView) findViewById(R.id.activity_logistics_lv);
		expressAdapter = new ExpressAdapter(this);
		infoLv.setAdapter(expressAdapter);


        // If the extra is absent, orderId is null and initData sends no request, so the views stay
        // as the layout defines them.
        orderId = getIntent().getStringExtra("order_id");
        // Switches off the callback's loading display before any request uses it.
        getExpressCallback.setShowLoading(false);
	}
	
	private void initEmptyView() {
		emptyView = findViewById(R.id.activity_logistics_empty_view);
		emptyIv = (ImageView) emptyView.findViewById(R.id.empty_view_iv);
		emptyTv = (TextView) emptyView.findViewById(R.id.empty_view_tv);
		emptyIv.setImageResource(R.drawable.ic_wuliu);
		// The page-level and list-level empty views show the same icon and text, so both empty
		// cases look alike to the user.
		emptyTv.setText("暂时没有物流信息哦~");

	}

	private void initListViewEmptyView() {
		emptyListView = findViewById(R.id.activity_logistics_list_empty_view);
		ImageView iv = (ImageView) emptyListView.findViewById(R.id.empty_view_iv);
		TextView tv = (TextView) emptyListView.findViewById(R.id.empty_view_tv);
		iv.setImageResource(R.drawable.ic_wuliu);
		tv.setText("暂时没有物流信息哦~");
	}
	
	private void initTitle() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("物流详情");
		tvTitle.setTextSize(20);
		findViewById(R.id.ibt_back).setOnClickListener(this);
	}
	
	@Override
	public void initData() {
		super.initData();
		// The customer id comes from the global session and goes with the order id in the request.
		int customerId = AppSession.GlobalSession.getCustomerId();

		if(!StringUtils2.isEmpty(orderId)){
			ApiClient.getInstance().getExpressInfo(customerId , orderId , getExpressCallback);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			finishAnimation();
			break;

		default:
			break;
		}
	}
	
	private class ExpressAdapter extends U1CityAdapter<ExpressInfoBean>{

		private int paddingRight;
	    private int paddingBottom;
		
		public ExpressAdapter(Context context) {
			super(context);
			// Both paddings are converted from 15dp and 20dp to pixels once here, not on every
			// getView.
			paddingRight = DisplayUtil.dip2px(context, 15);
	        paddingBottom = DisplayUtil.dip2px(context, 20);
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			ExpressInfoBean express = getModels().get(position);
			View view = convertView;
			if(view == null) {
				view = inflater.inflate(R.layout.layout_logistics_item, null);
			}
			if(express != null) {
				// Only the last row gets the extra bottom padding. With 4 entries, position 3 gets
				// 20dp and positions 0 to 2 get 0. The else branch resets padding that a recycled
				// row may still carry.
				if(position >= 0 && position == getCount() - 1) {
					view.setPadding(0, 0, paddingRight, paddingBottom);
				} else {
					view.setPadding(0, 0, paddingRight, 0);
				}
				ImageView iv = ViewUtil.findView(view, R.id.layout_logistics_item_iv);
				TextView destv = ViewUtil.findView(view, R.id.layout_logistics_item_des_tv);
				TextView timetv = ViewUtil.findView(view, R.id.layout_logistics_item_time_tv);
				ImageView arrow = ViewUtil.findView(view, R.id.layout_logistics_item_arrow_iv);
				// Only the first row gets the time-axis icon; every later row gets the plain state
				// icon. This also has to be reset on each bind because of recycling.
				if(position == 0) {
					iv.setImageResource(R.drawable.ic_time_axis);
				} else {
					iv.setImageResource(R.drawable.img_state1);
				}

				// The arrow is hidden on every row.
				arrow.setVisibility(View.GONE);
				
				StringUtils2.setText(destv, express.getExpressInfo());
				StringUtils2.setText(timetv, express.getExpressTime());
			}
			return view;
		}

	}

    private ApiCallback2 getExpressCallback = new ApiCallback2(this) {
        @Override
        public void onSuccess(ApiResult result) {
            try {
                JsonBeanParser parser = new JsonBeanParser();
                // A non-empty raw result counts as having logistics, even when the parsed list
                // turns out empty; that case falls to the list-level empty view below.
                if(!StringUtils2.isEmpty(result.getResult())){
                    LogUtil.debug("logistic","has info");
                    logisticsView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    List<ExpressInfoBean> itemList = new ArrayList<>();
                    itemList = (List<ExpressInfoBean>)parser.parseList(result.getString("expressList") , ExpressInfoBean.class);
                    String expressCompany = result.getString("expressCompany");
                    // The company and waybill labels are only set when the values are non-empty;
                    // otherwise they keep their layout text.
                    if (!StringUtils2.isEmpty(expressCompany)) {
                        sourceTv.setText("信息来源：" + expressCompany);
                    }
                    String s1 = result.getString("expressNo");
                    if(!StringUtils2.isEmpty(s1)) {
                        numTv.setText("运单编号：" + s1);
                    }
                    // This chooses between the list and the list-level empty view. The adapter
                    // still receives the list, empty or not.
                    if(itemList.size() > 0) {
                        emptyListView.setVisibility(View.GONE);
                        infoLv.setVisibility(View.VISIBLE);
                    } else {
                        emptyListView.setVisibility(View.VISIBLE);
                        infoLv.setVisibility(View.GONE);
                    }
                    expressAdapter.setModels(itemList);
                }
                else{
                    logisticsView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON failure goes through onError, so the user sees the same page-level empty
                // view as for a failed request.
                onError(1);
            }

        }

        @Override
        public void onError(int i) {
            logisticsView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    };

}
