/*
 * Lists all branches in a paged pull-to-refresh list and opens a branch's detail screen when a row
 * is tapped. The base activity calls onDataPrepare; each request asks for 20 rows at the base
 * class's page index, using the latest coordinates and city, seeded from App and replaced by
 * OnceLocation fixes. One shared callback parses the rows and hands them back to the base class
 * together with the stored pull-down flag.
 */
package app.zalletix.a15656.view.found;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.center.OnceLocation;
import app.zalletix.a15656.core.App;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.found.SubbranchInfoBean;

import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MoreSubbranchActivity extends BaseAbsActivity<PullToRefreshListView> implements
		View.OnClickListener, android.widget.AdapterView.OnItemClickListener, OnceLocation.OnLocationListener {

	private SubbranchAdapter subbranchAdapter;
	/**
	 * Flag from the latest onDataPrepare, read by the shared callback when it passes rows to the
	 * base class.
	 */
	private boolean isDrawDown;
	/**
	 * Zero on both axes is read as no location.
	 */
	private double longitude = 0;
	private double latitude = 0;
	private String currentCity;
	private OnceLocation onceLocation = new OnceLocation();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_more_subbranch, R.layout.title_default);
	}

	@Override
	public void initView() {
		super.initView();

		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("全部分店");
		tvTitle.setTextSize(20);
		ImageButton ibtBack = (ImageButton) findViewById(R.id.ibt_back);
		ibtBack.setVisibility(View.VISIBLE);
		ibtBack.setOnClickListener(this);

		subbranchAdapter = new SubbranchAdapter(this);
		initAdapter(subbranchAdapter);

		// 初始化定位
		onceLocation.setListener(this);//定位监听
		latitude = App.getContext().customerLat;
		longitude = App.getContext().customerLng;
		currentCity = App.getContext().customerCity;
		onceLocation.startLocation(this);

		pullToRefreshAdapterViewBase.setOnItemClickListener(this);

		pullToRefreshAdapterViewBase.getRefreshableView().setFooterDividersEnabled(false);
	}

	@Override
	public void initData() {
		super.initData();

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ApiClient.getInstance().cancelRequests(this);
		onceLocation.stopLocation();
	}

	/**
	 * Restores the session when its global holder is null, because the request reads the customer
	 * and business ids from it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (AppSession.GlobalSession == null) {
			AppSession.init(this);
		}
	}

	/**
	 * Row positions run one ahead of model indices, so position 1 opens model 0; the check keeps
	 * position - 1 below the model count.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (adapter.getCount() > position - 1) {
			MobclickAgent.onEvent(this, "discoverBranchDetailEvent");//附近门店点击添加统计
			SubbranchInfoBean subbranchInfo = (SubbranchInfoBean) adapter.getModels().get(position - 1);
			Intent intent = new Intent();
			intent.setClass(this, SubbranchInfoActivity.class);
			intent.putExtra("subbranchInfo", subbranchInfo);
			startActivity(intent);
		}
	}

	@Override
	public View onGetView(int i, View convertView, ViewGroup viewGroup) {
		return null;
	}

	/**
	 * Sends nothing when logged out; otherwise requests page indexPage with 20 rows.
	 */
	@Override
	protected void onDataPrepare(boolean isDrawDown) {
		this.isDrawDown = isDrawDown;

		if (!AppSession.isLogin()) {
			return;
		}

		// True when either coordinate is non-zero.
		subbranchAdapter.setHasLocation((longitude != 0 || latitude != 0));
		ApiClient.getInstance().requestStoreList(AppSession.GlobalSession.getCustomerId(),
				AppSession.GlobalSession.getGuideBean().getBusinessId(), longitude + "",
				latitude + "", currentCity, indexPage, 20, standardCallback);
	}

	/**
	 * A parse failure goes to onError, which only closes the refresh indicator, so the list keeps
	 * the rows it had.
	 */
	private ApiCallback2 standardCallback = new ApiCallback2(this) {
		@Override
		public void onSuccess(ApiResult result) throws Exception {
			try {
				List<SubbranchInfoBean> list = new JsonBeanParser<SubbranchInfoBean>().parseList(result.getString("list"), SubbranchInfoBean.class);
				executeOnLoadDataSuccess(list, result.getTotal(), isDrawDown);
			} catch (Exception e) {
				e.printStackTrace();
				onError(1);
			}
		}

		@Override
		public void onError(int i) {
			pullToRefreshAdapterViewBase.onRefreshComplete();

		}
	};

	/**
	 * Only stores the fix for the next request; nothing is reloaded here.
	 */
	@Override
	public void onLocation(double latitude, double longitude, String currentCity) {

		this.latitude = latitude;
		this.longitude = longitude;
		this.currentCity = currentCity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ibt_back:
				finishAnimation();
				break;
		}
	}

}
