/*
 * Shows the discovery screen as two alternative pull-to-refresh panels: a paged list of
 * recommended stores whose header holds a favourite-store list and a horizontal store strip, and a
 * paged list of nearby branches. Each refresh first requests the store list for the all-store
 * panel. When a refreshed response has neither favourite nor recommended stores, the fragment
 * hides that panel and requests the nearby panel instead, so a pull on the nearby panel also goes
 * back through the all-store request. Both kinds of response are saved through CacheManager under
 * a true or false flag, and the DataLoader cache hooks rebuild the panels from them. Coordinates
 * start from the values held by App, are replaced by OnceLocation fixes and are read only when a
 * request is built.
 */
package app.zalletix.a15656.view.found;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.center.OnceLocation;
import app.zalletix.a15656.core.App;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.core.CacheManager;
import app.zalletix.a15656.model.javabean.found.FoundBean;
import app.zalletix.a15656.model.javabean.found.SubbranchInfoBean;
import app.zalletix.a15656.utils.ImageOptionsUtil;
import app.zalletix.a15656.view.login.AddShopActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.base.BaseFragment;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.image.ImageUrlUtil;
import com.sylarix.module.pulltorefresh.DataLoader;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.util.ListUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.widget.ExactlyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现
 */
public class FoundNewFragment extends BaseFragment implements View.OnClickListener, OnceLocation.OnLocationListener {
	/**
	 * Adapters for the paged recommended list, the favourite list in the all-store header and the
	 * paged nearby list; allStoreDataSource sets the has-location flag on all three before each
	 * request.
	 */
	private RecommndStoreAdapter recommndStoreAdapter;
	private CollectStoreAdapter collectStoreAdapter;
	private SubbranchAdapter nearByStoreAdapter;

	/**
	 * Nearby panel; each switch in this class shows one of nearByStoreLl and allStoreLl and hides
	 * the other.
	 */
	private LinearLayout nearByStoreLl;
	private PullToRefreshListView nearByPtrLv;
	private ListView nearByLv;

	private LinearLayout allStoreLl;//全部门店的容器
	private PullToRefreshListView allStorePtrLv;
	private ListView allStoreLv;//全部门店页ListView

	/**
	 * Each loader drives paging, refresh state and the adapter of one panel; its page index and
	 * size feed the store-list request.
	 */
	private NearByStoreDataSource nearByStoreDataSource;
	private DataLoader allStoreDataLoader;
	private DataLoader nearByStoreDataLoader;

	private ExactlyListView collectStoreElv;

	private TextView recommndStoreHeadTv;

	private LinearLayout collectStoreHeadLl;
	private View moreCollectView;
	private View collectBorderView;


	/**
	 * Zero on both axes is read as no location; initLocation seeds these from App and onLocation
	 * overwrites them.
	 */
	private double longitude = 0;
	private double latitude = 0;
	private String currentCity;
	/**
	 * Stores for the horizontal strip, accumulated across all-store pages and cleared only on a
	 * refresh.
	 */
	private List<SubbranchInfoBean> mAllStoreList;
	/**
	 * Header of the all-store list; the strip and favourite views are looked up inside it, so it
	 * must exist before any all-store data is handled.
	 */
	private View headView;

	/**
	 * Loading placeholder for every banner image in the strip.
	 */
	DisplayImageOptions option = ImageOptionsUtil.getOptions(
			R.drawable.list_loading_goods2
	);

	private OnceLocation onceLocation = new OnceLocation();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, R.layout.fragment_found_new, false, true);
		return rootView;
	}

	/**
	 * Builds the views and adapters that the data sources attached in initData reach into; their
	 * callbacks would hit null fields if they ran before this.
	 */
	@Override
	public void initView() {
		super.initView();
		mAllStoreList = new ArrayList<SubbranchInfoBean>();
		initTitle();
		initBroadReciver();
		initLocation();
		initAllStoreList();
		initNearByStoreList();
	}

	@Override
	public void initData() {
		super.initData();
		setAllStoreDataSource();
		setNearByStoreDataSource();
	}

	/**
	 * The nearby panel pages 10 at a time with auto-loading off; its first page arrives through
	 * the all-store decision in handlerAllStoreData or from the nearby cache.
	 */
	private void initNearByStoreList() {
		nearByStoreLl = (LinearLayout) findViewById(R.id.fragment_found_nearby_store_ll);
		nearByPtrLv = (PullToRefreshListView) findViewById(R.id.fragment_found_nearby_store_ptr);
		nearByLv = nearByPtrLv.getRefreshableView();
		nearByStoreDataLoader = new DataLoader(this, nearByPtrLv);
		nearByStoreDataLoader.setEmptyViewLayout(R.layout.empty_view_found_all_empty);

		addNearbyStoreHeadView();

		nearByStoreAdapter = new SubbranchAdapter(getActivity());
		nearByStoreDataLoader.setAdapter(nearByStoreAdapter);
		nearByStoreDataLoader.setPageSize(10);
		nearByStoreDataLoader.setAutoLoad(false);
	}

	/**
	 * When logged in, the title quotes the business name and colours it. The range starts at 3,
	 * the opening quote after the three-character prefix, and ends at length+5, one past the
	 * closing quote: a four-character name gives an 11-character text and the range 3 to 9.
	 */
	private void addNearbyStoreHeadView() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.head_nearby_store, null);
		nearByLv.setHeaderDividersEnabled(false);
		nearByLv.addHeaderView(view);

		if (AppSession.isLogin()) {
			TextView titleView = (TextView) view.findViewById(R.id.head_nearby_store_title_tv);
			String businessName = AppSession.GlobalSession.getGuideBean().getBusinessName();
			String content = "附近的" + "\"" + businessName + "\"" + "分店";
			titleView.setText(StringUtils2.colorText(content, "#ffa031", 3, businessName.length() + 5));
		}
	}

	/**
	 * The nearby loader uses nearByStoreDataCache, the same object the all-store cache hook falls
	 * back to.
	 */
	private void setNearByStoreDataSource() {
		nearByStoreDataSource = new NearByStoreDataSource();
		nearByStoreDataLoader.setDataCache(nearByStoreDataCache);
		nearByStoreDataLoader.setDataSource(nearByStoreDataSource);
	}

	/**
	 * Parses the list field into branch beans and hands them, the response total and the refresh
	 * flag to the nearby loader.
	 */
	private void loadNearByStoreData(ApiResult apiResult, boolean isRefresh) throws JSONException {
		List<SubbranchInfoBean> list = new JsonBeanParser<SubbranchInfoBean>().parseList(apiResult.getString("list"), SubbranchInfoBean.class);
		nearByStoreDataLoader.onLoadDataSuccess(list, apiResult.getTotal(), isRefresh);
	}

	/**
	 * The recommended stores page 5 at a time; the header holding the favourite list and strip is
	 * added before the adapter is set.
	 */
	private void initAllStoreList() {
		allStoreLl = (LinearLayout) findViewById(R.id.fragment_found_all_store_ll);

		allStorePtrLv = (PullToRefreshListView) findViewById(R.id.fragment_found_all_store_ptr);
		allStoreLv = allStorePtrLv.getRefreshableView();
		allStoreDataLoader = new DataLoader(this, allStorePtrLv);

		addAllStoreListHeadView();

		recommndStoreAdapter = new RecommndStoreAdapter((BaseActivity) getActivity());
		allStoreDataLoader.setAdapter(recommndStoreAdapter);
		allStoreDataLoader.setPageSize(5);

		allStoreDataLoader.setViewHandler(new DataLoader.ViewHandler() {

			@Override
			public void handledView() {
				// The footer shows only once the loaded pages cover the total: page size 5, total
				// 12 and page index 3 give 15 >= 12, so it shows, while index 2 gives 10 and hides
				// it. A total of 0 keeps it hidden.
				if (allStoreDataLoader.getIndexPage() * allStoreDataLoader.getPageSize() >= allStoreDataLoader.getTotal()
						&& allStoreDataLoader.getTotal() != 0) {
					allStoreDataLoader.setFooterVisibility(View.VISIBLE);
				} else {
					allStoreDataLoader.setFooterVisibility(View.GONE);
				}
			}
		});
	}

	private void setAllStoreDataSource() {//加载数据
		// Replays the saved all-store response as a refresh with no location; if nothing is saved,
		// the saved nearby response is used instead.
		allStoreDataLoader.setDataCache(new DataLoader.DataCache() {

			@Override
			public void cacheData() {
				// 加载缓存
				JSONObject jsonObject = (JSONObject) CacheManager.getInstance(getActivity()).getCache().get(true);
				if (jsonObject != null) {
					allStoreLl.setVisibility(View.VISIBLE);
					nearByStoreLl.setVisibility(View.GONE);

					// Errors are only printed, so a malformed cached response leaves the all-store
					// panel shown with its old content.
					try {
						ApiResult apiResult = new ApiResult(jsonObject);
						handlerAllStoreData(apiResult, false, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// 获取不到全部门店缓存，则加载附近门店数据
					nearByStoreDataCache.cacheData();
				}
			}
		});
		allStoreDataLoader.setDataSource(allStoreDataSource);
	}

	/**
	 * Shows the saved nearby response as a refresh and switches to the nearby panel; with nothing
	 * saved it changes nothing.
	 */
	private DataLoader.DataCache nearByStoreDataCache = new DataLoader.DataCache() {

		@Override
		public void cacheData() {
			JSONObject jsonObject = (JSONObject) CacheManager.getInstance(getActivity()).getCache().get(false);
			if (jsonObject != null) {
				nearByStoreLl.setVisibility(View.VISIBLE);
				allStoreLl.setVisibility(View.GONE);

				try {
					ApiResult apiResult = new ApiResult(jsonObject);
					loadNearByStoreData(apiResult, true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Requests one all-store page with the loader's current page index and size and the latest
	 * known coordinates and city.
	 */
	private DataLoader.DataSource allStoreDataSource = new DataLoader.DataSource() {

		@Override
		public void onDataPrepare(final boolean isRefresh) {
			// Computed once per request; the same value is set on all three adapters and captured
			// for the response.
			final boolean hasLocation = !(latitude == 0 && longitude == 0) ? true : false;
			collectStoreAdapter.setHasLocation(hasLocation);
			recommndStoreAdapter.setHasLocation(hasLocation);
			nearByStoreAdapter.setHasLocation(hasLocation);

			ApiClient.getInstance().requestStoreList(AppSession.GlobalSession.getCustomerId() + "",
					AppSession.GlobalSession.getGuideBean().getBusinessId(), longitude + "",
					latitude + "", currentCity, allStoreDataLoader.getIndexPage(), allStoreDataLoader.getPageSize(),
					new ApiCallback2(FoundNewFragment.this) {

						@Override
						public void onSuccess(ApiResult result) throws Exception {
							// Saved under the true flag, which the all-store cache hook reads
							// back.
							CacheManager.getInstance(FoundNewFragment.this.getActivity()).saveData(result.getJsonString(), true);

							handlerAllStoreData(result, hasLocation, isRefresh);
						}

						@Override
						public void onError(int code) {
							// Both indicators close, since a pull on the nearby panel also ends up
							// in this request.
							nearByPtrLv.onRefreshComplete();
							allStorePtrLv.onRefreshComplete();
						}
					});
		}
	};

	/**
	 * Splits the response: storeList feeds the strip, myAddStoreList the favourite list in the
	 * header and myFavorStoreList the paged recommended list. Only a refresh with neither
	 * favourites nor recommendations switches to the nearby panel; a later page never does, even
	 * when empty.
	 */
	private void handlerAllStoreData(ApiResult result, boolean hasLocation, boolean isRefresh) throws Exception {

		FoundBean mFoundBean = new JsonBeanParser<FoundBean>().parseObject(result.getResult(),
				FoundBean.class);

		if (isRefresh) {
			mAllStoreList.clear();
		}
		if (mFoundBean.getStoreList() != null) {
			mAllStoreList.addAll(Arrays.asList(mFoundBean.getStoreList()));
		}
		initNearByStoreLeftSlide();

		LogUtil.e(TAG, "mAllStoreList:" + mAllStoreList.size());

		boolean hasCollectStore = mFoundBean.getMyAddStoreList() != null && mFoundBean.getMyAddStoreList().length > 0 ? true : false;
		boolean hasRecommondStore = mFoundBean.getMyFavorStoreList() != null && mFoundBean.getMyFavorStoreList().length > 0 ? true : false;
		LogUtil.debug(TAG, "hasCollectStore:" + hasCollectStore + " -- hasRecommondStore:" + hasRecommondStore);

		// The nearby list is requested as a refresh, and the all-store indicator is closed by hand
		// because this branch never passes data to the all-store loader.
		if (isRefresh && !hasCollectStore && !hasRecommondStore) {//默认显示附近的商铺
			allStoreLl.setVisibility(View.GONE);
			nearByStoreLl.setVisibility(View.VISIBLE);
			nearByStoreDataSource.requestNearByStores(true);
			allStorePtrLv.onRefreshComplete();
		} else {

			allStoreLl.setVisibility(View.VISIBLE);
			nearByStoreLl.setVisibility(View.GONE);

			ListUtil.toList(mFoundBean.getStoreList());
			List<SubbranchInfoBean> collectList = ListUtil.toList(mFoundBean.getMyAddStoreList());

			//搜藏门店

			if (!hasCollectStore) {
				collectStoreHeadLl.setVisibility(View.GONE);
				collectStoreElv.setVisibility(View.GONE);
				collectBorderView.setVisibility(View.GONE);

			} else {
				collectStoreHeadLl.setVisibility(View.VISIBLE);
				collectStoreElv.setVisibility(View.VISIBLE);
				collectBorderView.setVisibility(View.VISIBLE);

				// The more link and a clickable heading need more than 3 favourites in total: a
				// total of 4 enables them, 3 does not.
				if (mFoundBean.getMyStoreTotal() > 3) {
					collectStoreHeadLl.setClickable(true);
					moreCollectView.setVisibility(View.VISIBLE);
				} else {
					collectStoreHeadLl.setClickable(false);
					moreCollectView.setVisibility(View.GONE);
				}
			}

			//推荐门店
			if (!hasRecommondStore) {
				recommndStoreHeadTv.setVisibility(View.GONE);
			} else {
				recommndStoreHeadTv.setVisibility(View.VISIBLE);
			}

			// Favourites replace the header list on every page, while recommendations go through
			// the paged loader with the response total.
			collectStoreAdapter.setModels(collectList);
			allStoreDataLoader.onLoadDataSuccess(ListUtil.toList(mFoundBean.getMyFavorStoreList()), result.getTotal(), isRefresh);
		}

		// Runs in both branches because a pull on the nearby panel is routed through the all-store
		// request.
		nearByPtrLv.onRefreshComplete();
	}

	/**
	 * Clears the strip and adds one 250dp-wide item per accumulated store; tapping an item's image
	 * opens that branch's detail screen with the bean as the subbranchInfo extra. Each call also
	 * wires the all-branches entry to onClick.
	 */
	private void initNearByStoreLeftSlide() {
		findViewById(R.id.head_all_store_nearly_rl).setOnClickListener(this);

		//附近门店
		LinearLayout layout = (LinearLayout) headView.findViewById(R.id.left_slide_content);
		layout.removeAllViews();
		for (int i = 0; i < mAllStoreList.size(); i++) {
			RelativeLayout llItem = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_found_all_store, null);
			final SubbranchInfoBean storeInfo = mAllStoreList.get(i);
			storeInfo.transferToOldModel();
			TextView store_name = (TextView) llItem.findViewById(R.id.store_name);
			TextView store_distance = (TextView) llItem.findViewById(R.id.store_distance);
			ImageView store_image = (ImageView) llItem.findViewById(R.id.store_image);
			store_image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), SubbranchInfoActivity.class);
					intent.putExtra("subbranchInfo", storeInfo);
					startActivity(intent);
				}
			});

			if (!StringUtils2.isEmpty(storeInfo.getStoreName())) {
				store_name.setText(storeInfo.getStoreName());
			}
			if (!StringUtils2.isEmpty(storeInfo.getDistance() + "")) {
				store_distance.setText(StringUtils2.formatDistance("距您", storeInfo.getDistance()) + "以内");
			}

			if (!StringUtils2.isEmpty(storeInfo.getBannerUrl())) {
				ImageLoader.getInstance().displayImage(
						ImageUrlUtil.getImageUrl(getActivity(), storeInfo.getBannerUrl(), 500),
						store_image, option);
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					DisplayUtil.dip2px(getActivity(), 250.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
			// setMargins takes pixels, so these margins are not scaled by screen density the way
			// the width is.
			params.setMargins(10, 20, 10, 20);
			llItem.setLayoutParams(params);
			layout.addView(llItem);
		}
	}

	/**
	 * Keeps references to the favourite section and recommended heading, which handlerAllStoreData
	 * shows or hides for each response; a tap on the favourite heading reaches onClick.
	 */
	private void addAllStoreListHeadView() {
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_all_store, null);
		allStoreLv.addHeaderView(headView);

		collectBorderView = headView.findViewById(R.id.collect_more_border_view);
		collectStoreHeadLl = (LinearLayout) headView.findViewById(R.id.ll_collect_store_head);
		collectStoreHeadLl.setOnClickListener(this);
		moreCollectView = headView.findViewById(R.id.head_all_store_collect_more_tv);
		collectStoreElv = (ExactlyListView) headView.findViewById(R.id.elv_collect_store);
		collectStoreAdapter = new CollectStoreAdapter(getActivity());
		collectStoreElv.setAdapter(collectStoreAdapter);

		recommndStoreHeadTv = (TextView) headView.findViewById(R.id.tv_recommond_store_head);
	}

	private void initTitle() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("发现");
		tvTitle.setTextSize(20);
		ImageButton ibtBack = (ImageButton) findViewById(R.id.ibt_back);
		ibtBack.setVisibility(View.INVISIBLE);

		// The add-store button appears only when the session's favourite-store list is empty.
		if (AppSession.getCollectStoreList().isEmpty()) {
			// 添加门店按钮
			TextView tvRightBtn = (TextView) findViewById(R.id.tv_rightBtn);
			tvRightBtn.setText("添加门店");
			tvRightBtn.setTextSize(16);
			tvRightBtn.setVisibility(View.VISIBLE);
			tvRightBtn.setOnClickListener(this);
		}
	}

	private void initBroadReciver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_REFRESH_FOUND");
		intentFilter.addAction("ACTION_REFRESH_MAINACTIVITY");
		// Both actions are handled in onReceiveBroadCast.
		setIntentFilter(intentFilter);
	}

	// 初始化定位
	private void initLocation() {
		// Until OnceLocation reports a fix, requests use the coordinates and city held by App.
		onceLocation.setListener(this);//定位监听

		latitude = App.getContext().customerLat;
		longitude = App.getContext().customerLng;
		currentCity = App.getContext().customerCity;

		onceLocation.startLocation(getActivity());
	}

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
	public void onDestroy() {
		super.onDestroy();
		onceLocation.stopLocation();
	}

	@Override
	@Deprecated
	public void onRefresh() {
	}

	/**
	 * Either registered action reloads the all-store panel as a refresh, which may then switch to
	 * the nearby panel.
	 */
	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		super.onReceiveBroadCast(context, intent);

		String action = intent.getAction();
		boolean isSwitch = action.equals("ACTION_REFRESH_MAINACTIVITY");
		if ("ACTION_REFRESH_FOUND".equals(action) || isSwitch) {
			allStoreDataLoader.loadData(true);
		}
	}

	/**
	 * The all-branches and add-store taps are logged to MobclickAgent before their screens open;
	 * the favourite heading opens its screen without logging.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.head_all_store_nearly_rl://全部门店
				MobclickAgent.onEvent(getActivity(), "discoverBranchStoreEvent");//添加点击全部门店统计
				Intent intent = new Intent(getActivity(), MoreSubbranchActivity.class);
				startActivity(intent, false);
				break;
			case R.id.tv_rightBtn://添加门店
				MobclickAgent.onEvent(getActivity(), "discoverAddStoreEvent");
				Intent innintent = new Intent(getActivity(), AddShopActivity.class);
				startActivity(innintent, false);
				break;
			case R.id.ll_collect_store_head://搜藏门店
				Intent collectStoreIntent = new Intent(getActivity(), CollectStoreActivity.class);
				startActivity(collectStoreIntent, false);
				break;
		}
	}

	/**
	 * A refresh is handed to the all-store loader so the panel choice is made again; loading more
	 * requests the next nearby page directly.
	 */
	private class NearByStoreDataSource implements DataLoader.DataSource {

		@Override
		public void onDataPrepare(boolean isRefresh) {
			if (isRefresh) {
				allStoreDataLoader.loadData(true);
			} else {
				boolean hasLocation = !(latitude == 0 && longitude == 0) ? true : false;
				nearByStoreAdapter.setHasLocation(hasLocation);
				requestNearByStores(isRefresh);
			}
		}

		/**
		 * Also called by handlerAllStoreData to start a nearby refresh; the response is saved
		 * under the false flag before it reaches the nearby loader.
		 */
		public void requestNearByStores(final boolean isRefresh) {
			ApiClient.getInstance().requestStoreList(AppSession.GlobalSession.getCustomerId(),
					AppSession.GlobalSession.getGuideBean().getBusinessId(), longitude + "",
					latitude + "", currentCity, nearByStoreDataLoader.getIndexPage(), nearByStoreDataLoader.getPageSize(),
					new ApiCallback2(FoundNewFragment.this) {

						@Override
						public void onSuccess(ApiResult result) throws Exception {
							CacheManager.getInstance(FoundNewFragment.this.getActivity()).saveData(result.getJsonString(), false);
							loadNearByStoreData(result, isRefresh);
						}

						@Override
						public void onError(int code) {
							nearByPtrLv.onRefreshComplete();
						}
					});
		}

	}

}
