/*
 * Shows the signed-in customer's cart and handles selection, quantity edits, deletion and
 * checkout. Each load calls ApiClient.getCartList and sends the grouped-mode checked ids as JSON.
 * mStandardCallback clears the previous lists with resetParams, and setShoppingCartData refills
 * them in one of two layouts chosen by isCrossBorderBusiness: a flat list of goods rows whose
 * checked flags live on the beans, or one row per trade-type group with a nested goods list whose
 * selection lives in hmCheckedIdList. The title-bar toggle flips isEdit, which turns every settle
 * button into a delete button and re-renders the rows. Settling sends the selected cart item ids
 * to checkCartItems and opens the order page with parameters built from goodSettleList. Quantity
 * changes and deletes call their own endpoints and then start another load; a delete does this
 * through the REFRESH_SHOPPING_CART broadcast this fragment registers for.
 */
package app.zalletix.a15656.view.shoppingcart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.center.OrderBroadcasts;
import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.shoppingCart.ShoppingCartBean;
import app.zalletix.a15656.model.javabean.shoppingCart.ShoppingCartCouponBean;
import app.zalletix.a15656.model.javabean.shoppingCart.ShoppingCartGoodsInfoBean;
import app.zalletix.a15656.model.javabean.shoppingCart.ShoppingCartStoreInfoBean;
import app.zalletix.a15656.utils.AppConfigUtils;
import app.zalletix.a15656.utils.ImageOptionsUtil;
import app.zalletix.a15656.view.MainActivity;
import app.zalletix.a15656.view.customView.ConfirmDialog;
import app.zalletix.a15656.view.customView.ConfirmOrTipDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseAbsFragment;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.ListUtil;
import com.sylarix.module.util.NumberParser;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.util.ViewUtil;
import com.sylarix.module.widget.ExactlyListView;
import com.sylarix.module.widget.LoadingDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick handles the top bar, the bottom bar, the footer and the quantity text,
 * dispatching on view id; grouped rows use their own anonymous listeners instead.
 */
public class ShoppingCartFragment extends BaseAbsFragment<PullToRefreshListView> implements View.OnClickListener {

	/**
	 * 购物车商品
	 */
	public String TAG = ShoppingCartFragment.class.getSimpleName();
	/**
	 * Flipped only by the tv_rightBtn branch of onClick, and read when binding both row kinds and
	 * in settlement to choose between delete and checkout.
	 */
	private boolean isEdit = false; // TRUE为编辑状态，FALSE为完成状态
	/**
	 * Flat-mode select-all flag; the ll_full_checked click sets it to the inverse of the
	 * checkbox's current state, and both a reload and the refresh broadcast reset it to false.
	 */
	private boolean isFullChecked = false;
	private CheckBox fullCheckedCb;
	private DisplayImageOptions goodsOptions = ImageOptionsUtil.getOptions(R.drawable.list_loading_goods2);
	/**
	 * Running sum of memberPrice times quantity over checked flat rows; setCheckChange rebuilds it
	 * from zero on every selection change.
	 */
	private double totalGoodsPrice = 0.00f;
	/**
	 * Created in initView with pattern "0.00", so it must exist before any response is handled;
	 * for example 12.5 formats as "12.50" and 3 as "3.00".
	 */
	private DecimalFormat df;
	private TextView rightTv;
	private TextView totalGoodsPriceTv;
	private LinearLayout totalGoodsPriceLL;
	private TextView shoppingCartBtn;
	/**
	 * Refilled by getSelectItem on each settle click, then read by the tariff check and, after the
	 * asynchronous check response, by getOrderCheckH5Params, so it always holds the items of the
	 * latest click.
	 */
	private List<ShoppingCartGoodsInfoBean> goodSettleList = new ArrayList<>(); // 已选择要结算的商品集合
	/**
	 * Flat-mode rows handed to the base adapter; resetParams clears it only while the previous
	 * response was flat mode, and setShoppingCartData appends to it.
	 */
	private List<ShoppingCartGoodsInfoBean> cartItemList = new ArrayList<>();
	/**
	 * Goods from groups whose trade type is 4; cleared on each successful load before being
	 * refilled, and read directly by DisableGoodsAdapter, the footer click handler and
	 * clearDisabledGoods.
	 */
	List<ShoppingCartGoodsInfoBean> disableCartItemList = new ArrayList<>();
	/**
	 * Created lazily by showUnCancelableDialog and dismissed by both callbacks of
	 * updateCartItemCount.
	 */
	private LoadingDialog unCancelableDialog;
	/**
	 * Set to false after the first successful setShoppingCartData; onResume reloads only after
	 * that.
	 */
	private boolean isFirstLoading = true;
	/**
	 * Taken from the launching intent's extras; when empty, falls back to the session guide's
	 * business id, and storeId falls back to the configured current store id.
	 */
	private String businessId;
	private String storeId;

	/**
	 * 头
	 */
	private View headView;
	private TextView shopNameTv;

	private EditNumDialog editNumDialog;
	/**
	 * Scratch quantity shared by the minus and plus handlers; each click re-reads it from the
	 * displayed number before changing it.
	 */
	private int itemNum;
	/**
	 * Number of checked flat rows found by setCheckChange; when it equals the adapter count, the
	 * select-all box is ticked.
	 */
	private int itemCheckedCount;
	/**
	 * Sum of itemSaveAmount times quantity over checked flat rows, shown as the saved amount.
	 */
	private double saveUpTotalPrice = 0;
	private TextView tvSaveUpTotalPrice;

	private LinearLayout shoppingCartLayoutLL;

	/**
	 * 失效商品列表
	 */
	private View footView;
	private RelativeLayout emptyViewRl;
	private ExactlyListView disableGoodsListView;
	private TextView clearDisableGoodsTv;
	private DisableGoodsAdapter disableGoodsAdapter;

	/**
	 * 跨境
	 */
	private boolean isDrawDown;
	/**
	 * Set from each list response: 0 selects the flat goods layout, and any other value selects
	 * the grouped trade-type layout; onGetView, getGoodsItemView, setCheckChange, resetParams and
	 * the edit toggle all branch on it.
	 */
	private int isCrossBorderBusiness;
	private TextView tv_tariff_text;
	private LinearLayout llytShoppingCartHead;
	private LinearLayout llytCrossborderShoppingCartHead;

	/***************非保税start*****************/
	private LinearLayout llytNoTariffOperation;
	/***************非保税end*****************/

	private ConfirmOrTipDialog confirmOrTipDialog;

	private String maxCrossBorderProductAmount = "0";
	private String exemptionAmount = "0";

	private ConfirmDialog overTariffTipDialog;
	/**
	 * Reset at each group settle click, set by the tariff check in that click, and read in the
	 * submitShoppingCartCalc success callback to decide whether the tip dialog comes before the
	 * order page.
	 */
	private boolean isShowOverTariffTip = false;

	/**
	 * 购物车业务类型
	 */
	private static final int CARTITEMTRADETPE_ONE = 0;
	private static final int CARTITEMTRADETPE_TWO = 1;
	private static final int CARTITEMTRADETPE_THREE = 2;
	private static final int CARTITEMTRADETPE_FOUR = 3;
	private static final int CARTITEMTRADETPE_FIVE = 4;

	/**
	 * Grouped-mode selection: trade type mapped to the checked cart item ids. onGetView creates
	 * each list lazily and hands the same list object to that row's checkbox handlers,
	 * getCheckedItemCartIdsJson sends every list with each load, removeCheckedId prunes deleted
	 * ids, and confirming the disabled-goods dialog clears the whole map.
	 */
	private Map<Integer,List<String>> hmCheckedIdList = new HashMap<Integer,List<String>>();

	// 购物车列表回调
	ApiCallback2 mStandardCallback = new ApiCallback2(this, true, true) {
		@Override
		public void onSuccess(ApiResult result) {
			// Must run before parsing, because setShoppingCartData appends to cartItemList and
			// disableCartItemList with addAll; without the reset, each reload would add the same
			// goods again.
			resetParams();
			ShoppingCartBean shoppingCartBean = (ShoppingCartBean) new JsonBeanParser().parseObject(result.getResult(), ShoppingCartBean.class);
			setShoppingCartData(shoppingCartBean);
		}

		@Override
		public void onError(int statusCode) {
		}

		@Override
		public void onFailure(ApiResult result) {
			// A failed load only ends the base class's loading state and keeps the rows already
			// shown.
			executeOnLoadFinish();
		}
	};

	@Override

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The filter is set before the base view is created; deleteShoppingCartItem sends this
		// action, and onReceiveBroadCast answers it with a reload.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("REFRESH_SHOPPING_CART"); // 刷新购物车

		setIntentFilter(intentFilter);

		return super.onCreateView(inflater, container, R.layout.fragment_shopping_cart, false, true);
	}

	@Override
	public void initView() {
		super.initView();

		// Intent extras take precedence, so a caller can show the cart of another business or
		// store than the session default.
		Intent intent = getActivity().getIntent();
		businessId = intent.getStringExtra("businessId");
		storeId = intent.getStringExtra("storeId");
		if (StringUtils2.isEmpty(businessId)) {
			businessId = AppSession.GlobalSession.getGuideBean().getBusinessId();
		}
		if (StringUtils2.isEmpty(storeId)) {
			storeId = "" + AppConfigUtils.getCurrentStoreId(getActivity());
		}
		initTopBar();

		// The header holds the shop name row and the cross-border exemption line;
		// setShoppingCartData shows one or the other for each response.
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.item_shopping_cart_head, null);
		llytShoppingCartHead = (LinearLayout) headView.findViewById(R.id.ll_shopping_cart_head_shop);
		llytCrossborderShoppingCartHead = (LinearLayout) headView.findViewById(R.id.llyt_shopping_cart_head_crossborder);
		tv_tariff_text = (TextView) headView.findViewById(R.id.tv_tariff_text);
		pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(headView, null, true);
		shopNameTv = (TextView) headView.findViewById(R.id.tv_shop_name);

		// The footer holds the disabled-goods list and stays GONE until a load finds disabled
		// goods.
		footView = LayoutInflater.from(getActivity()).inflate(R.layout.item_shopping_cart_disabled_goods, null);
		pullToRefreshAdapterViewBase.getRefreshableView().addFooterView(footView);
		footView.setVisibility(View.GONE);
		disableGoodsListView = (ExactlyListView) footView.findViewById(R.id.elv_disabled_goods);
		disableGoodsAdapter = new DisableGoodsAdapter();
		disableGoodsListView.setAdapter(disableGoodsAdapter);
		disableGoodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes disableCartItemList directly, the same list
				// DisableGoodsAdapter counts, so the inner list's rows match the beans one to one.
				ShoppingCartGoodsInfoBean model = disableCartItemList.get(position);
				UIHelper.openProDetail((BaseActivity) getActivity(), NumberParser.toInt(model.getLocalItemId()), NumberParser.toInt(model.getItemType()));
			}
		});

		// 清除失效商品
		clearDisableGoodsTv = (TextView) footView.findViewById(R.id.tv_clear_disable_goods);

		setFooter(new LinearLayout(getActivity()));

		initAdapter();

		// Created here, before any load can return, because resetParams and setShoppingCartData
		// format with it.
		df = new DecimalFormat("0.00");

		/***********************非保税start************************/

		llytNoTariffOperation = (LinearLayout) findViewById(R.id.llytNoTariffOperation);

		fullCheckedCb = (CheckBox) findViewById(R.id.cb_full_checked);

		totalGoodsPriceTv = (TextView) findViewById(R.id.tv_total_goods_price);
		// Starts at a zero total until setCheckChange or resetParams rewrites it.
		totalGoodsPriceTv.setText(Html.fromHtml("合计：" + "<font color='#ff5252'><B>￥0.00</B></font>"));

		totalGoodsPriceLL = (LinearLayout) findViewById(R.id.ll_total_goods_price);

		shoppingCartBtn = (TextView) findViewById(R.id.tv_shopping_cart_btn);
		shoppingCartBtn.setOnClickListener(this);

		shoppingCartLayoutLL = (LinearLayout) findViewById(R.id.ll_shopping_cart_layout);

		findViewById(R.id.to_go).setOnClickListener(this);

		tvSaveUpTotalPrice = (TextView) findViewById(R.id.tvSaveUpTotalPrice);
		/***********************非保税end************************/

		setListener();

	}

	/**
	 * 初始化顶部栏
	 */
	private void initTopBar() {
		// Sets the title, shows the back button only when the fragment sits in
		// ShoppingCartActivity (INVISIBLE keeps its space otherwise), and starts the right button
		// in the non-edit label.
		TextView textView = (TextView) findViewById(R.id.tv_title);
		textView.setText("购物车");
		textView.setTextSize(20);
		ImageButton ibtBack = (ImageButton) findViewById(R.id.ibt_back);
		// Elsewhere the fragment is hosted by another activity, where going back is not offered
		// from this bar.
		if (getActivity() instanceof ShoppingCartActivity) {
			ibtBack.setVisibility(View.VISIBLE);
		} else {
			ibtBack.setVisibility(View.INVISIBLE);

		}
		ibtBack.setOnClickListener(this);

		// The right button is the edit toggle; setShoppingCartData hides it again when the cart
		// has no units.
		rightTv = (TextView) findViewById(R.id.tv_rightBtn);
		rightTv.setVisibility(View.VISIBLE);
		rightTv.setText("编辑");
		rightTv.setTextSize(14);

	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		findViewById(R.id.ibt_back).setOnClickListener(this);
		findViewById(R.id.tv_rightBtn).setOnClickListener(this);
		clearDisableGoodsTv.setOnClickListener(this);
		findViewById(R.id.ll_full_checked).setOnClickListener(this);
		pullToRefreshAdapterViewBase.getRefreshableView().setOnItemClickListener(this);

		// Tapping the shop header opens the store home through onClick.
		llytShoppingCartHead.setOnClickListener(this);

	}

	@Override
	protected void onDataPrepare(boolean isDrawDown) {
		// When not logged in, no request is made and the list keeps its current content.
		if (AppSession.isLogin()) {
			// Kept in a field because the response arrives later in mStandardCallback.
			this.isDrawDown = isDrawDown;

			Map<String, String> params = new HashMap<String, String>();
			params.put("CustomerId", String.valueOf(AppSession.GlobalSession.getCustomerId()));
			params.put("BusinessId", businessId);
			params.put("StoreId", storeId);
			params.put("JsonItemCartIds", getCheckedItemCartIdsJson());

			// 获取购物车列表
			ApiClient.getInstance().getCartList(String.valueOf(AppSession.GlobalSession.getCustomerId()), businessId, storeId, getCheckedItemCartIdsJson(), mStandardCallback);

		}

	}

	/**
	 * A null bean changes nothing, not even isFirstLoading. Example with groups of type 0 (2
	 * goods), type 1 (empty) and type 4 (1 good): the flat layout gets 2 rows, 1 disabled good and
	 * unitNum 2; the grouped layout gets 1 row (type 0), 1 disabled good and unitNum 3, since it
	 * counts every group returned.
	 */
	@SuppressWarnings("unchecked")
	private void setShoppingCartData(ShoppingCartBean shoppingCartBean) {
		if (shoppingCartBean != null) {
			List<ShoppingCartStoreInfoBean> shoppingCartStoreInfoList = (List<ShoppingCartStoreInfoBean>) ListUtil.toList(shoppingCartBean.getShoppingCartList());
			// Read first, because the visibility of the header, the footer and every row depends
			// on it.
			isCrossBorderBusiness = shoppingCartBean.getIsCrossBorderBusiness();

			int unitNum = 0;

			if (isCrossBorderBusiness == 0) {
				llytShoppingCartHead.setVisibility(View.VISIBLE);
				llytCrossborderShoppingCartHead.setVisibility(View.GONE);
				StringUtils2.setText(shopNameTv, shoppingCartBean.getBusinessName());

				/**************非跨境******************/
				llytNoTariffOperation.setVisibility(View.VISIBLE);

				for (ShoppingCartStoreInfoBean shoppingCartStoreInfoModel : shoppingCartStoreInfoList) {
					// Goods of every group except type 4 are merged into one flat list, in
					// response order.
					if (!(shoppingCartStoreInfoModel.getCartItemTradeType() == 4)) {
						cartItemList.addAll(shoppingCartStoreInfoModel.getCartItemList());
					} else {
						disableCartItemList.addAll(shoppingCartStoreInfoModel.getCartItemList());
					}
				}
				unitNum = cartItemList.size();

				// The header stays visible whenever there are active or disabled goods.
				if (disableCartItemList.size() > 0 || cartItemList.size() > 0) {
					setShowHeadViewOrFootView(true);
				} else {
					setShowHeadViewOrFootView(false);
				}

				// The flat list and its size go to the base class, which feeds the main adapter.
				this.executeOnLoadDataSuccess(cartItemList, unitNum, isDrawDown);

			} else {

			/**************跨境******************/
				llytNoTariffOperation.setVisibility(View.GONE);
			// Reformatted to two decimals, for example "5" becomes "5.00", so the header text and
			// later comparisons share one form.
			exemptionAmount = df.format(Double.parseDouble(shoppingCartBean.getExemptionAmount())); // 订单税费≤xx元 就可以免于征收
			// Only a positive amount fills and shows the cross-border header line.
			if (NumberParser.toDouble(exemptionAmount) > 0) {
				tv_tariff_text.setText(String.format("保税区内商品若订单税费≤%s元则免征", exemptionAmount));
				llytCrossborderShoppingCartHead.setVisibility(View.VISIBLE);
			}
			maxCrossBorderProductAmount = df.format(Double.parseDouble(shoppingCartBean.getMaxCrossBorderProductAmount()));

			llytShoppingCartHead.setVisibility(View.GONE);

			List<ShoppingCartStoreInfoBean> shoppingCartStoreInfoTempList = new ArrayList<ShoppingCartStoreInfoBean>();
			for (ShoppingCartStoreInfoBean shoppingCartStoreInfoModel : shoppingCartStoreInfoList) {
				// Type 4 groups feed the disabled footer, and active groups with no goods are
				// dropped, so every grouped row has at least one good.
				if (!(shoppingCartStoreInfoModel.getCartItemTradeType() == 4)) {
					if (!ListUtil.isEmpty(shoppingCartStoreInfoModel.getCartItemList())) {
						shoppingCartStoreInfoTempList.add(shoppingCartStoreInfoModel);
					}
				} else {
					disableCartItemList.addAll(shoppingCartStoreInfoModel.getCartItemList());
				}
			}

			unitNum = shoppingCartStoreInfoList.size();

			if (disableCartItemList.size() > 0 || cartItemList.size() > 0) {
				setShowHeadViewOrFootView(true);
			} else {
				setShowHeadViewOrFootView(false);
			}

			// Only the filtered groups become rows; unitNum above still counts all groups.
			this.executeOnLoadDataSuccess(shoppingCartStoreInfoTempList, shoppingCartStoreInfoTempList.size(), isDrawDown);

			// Sent after every grouped load so other screens can update the cart count.
			Intent intent = new Intent();
			intent.setAction("ACTION_REFRESH_SHOP_CAR_NUM");
			getActivity().sendBroadcast(intent);
			}

			// With no units, the edit button and the bottom bar are hidden together.
			if (unitNum > 0) {
				rightTv.setVisibility(View.VISIBLE);
				shoppingCartLayoutLL.setVisibility(View.VISIBLE);
			} else {
				rightTv.setVisibility(View.GONE);
				shoppingCartLayoutLL.setVisibility(View.GONE);
			}

			// The footer tracks the disabled list after both branches have filled it.
			if (disableCartItemList.size() > 0) {
				footView.setVisibility(View.VISIBLE);
			} else {
				footView.setVisibility(View.GONE);
			}

			// Both adapters are notified after the lists are refilled.
			disableGoodsAdapter.notifyDataSetChanged();
			getAdapter().notifyDataSetChanged();

			// From here on, onResume triggers a reload.
			isFirstLoading = false;
		}
	}

	/**
	 * Builds the body sent as JsonItemCartIds. Example: map {1: ["a","b"], 2: ["c"]} gives {
	 * "ItemCartIds": [{"itemCartId":"a"},{"itemCartId":"b"},{"itemCartId":"c"}]}, with the order
	 * of groups following HashMap iteration; an empty map or empty lists give { "ItemCartIds":
	 * []}.
	 */
	private String getCheckedItemCartIdsJson() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("{ \"ItemCartIds\": [");

		if (hmCheckedIdList != null && hmCheckedIdList.size() > 0) {
			for (Map.Entry<Integer, List<String>> entry : hmCheckedIdList.entrySet()) {
				List<String> checkedIdList = entry.getValue();
				if (!ListUtil.isEmpty(checkedIdList)) {
					for (int i = 0; i < checkedIdList.size(); i++) {
						// A trailing '[' means nothing has been written yet, so the first element
						// gets no leading comma; every later element starts with one.
						if (buffer.charAt(buffer.length() - 1) == '[') {
							String string = String.format("{\"itemCartId\":\"%s\"}", checkedIdList.get(i));
							buffer.append(string);
						} else {
							String string = String.format(",{\"itemCartId\":\"%s\"}", checkedIdList.get(i));
							buffer.append(string);
						}

					}
				}
			}
		}

		buffer.append("]}");

		return buffer.toString();
	}

	/**
	 * Keeps, for each trade type, only the ids not among the comma-joined deleted ids.
	 */
	private void removeCheckedId(String cartItemIds) {

		if (hmCheckedIdList != null && hmCheckedIdList.size() > 0) {
			for (Map.Entry<Integer, List<String>> entry : hmCheckedIdList.entrySet()) {
				List<String> checkedIdList = entry.getValue();
				List<String> list = new ArrayList<String>();
				if (!ListUtil.isEmpty(checkedIdList)) {
					for (int i = 0; i < checkedIdList.size(); i++) {
						// Wrapping both sides in commas matches whole ids only: deleting "12,34"
						// tests ",12,34," against ",3,", which fails, so id "3" is kept, whereas a
						// plain substring test would drop it.
						if (!("," + cartItemIds + ",").contains("," + checkedIdList.get(i) + ",")) {
							list.add(checkedIdList.get(i));
						}
					}
				}
				// setValue installs a new list, so rows built earlier still point at the old list
				// until onGetView runs again and reads the map.
				entry.setValue(list);
			}
		}
	}

	/**
	 * The base adapter's view callback: flat mode binds a goods row, and grouped mode binds a
	 * group row holding its own nested goods adapter and listeners.
	 */
	@Override
	public View onGetView(final int position, View convertView, ViewGroup parent) {


		if (isCrossBorderBusiness == 0) {
		/**************非保税***********************/
			ShoppingCartGoodsInfoBean item = (ShoppingCartGoodsInfoBean) adapter.getItem(position);
			convertView = getGoodsItemView(convertView, item, position);
		/******************非保税*******************/
		} else {
		/******************保税************************/

			if (convertView == null) {
				// In grouped mode the adapter holds ShoppingCartStoreInfoBean groups.
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_shopping_cart_store, null);
			}

			final ShoppingCartStoreInfoBean storeInfo = (ShoppingCartStoreInfoBean) adapter.getItem(position);

			// A missing group returns the inflated row with nothing bound.
			if (storeInfo == null) {
				return convertView;
			}
			
			/************************保税***************************/
			final CheckBox selectAllCb = (CheckBox)ViewUtil.findView(convertView,R.id.checkBox);
			TextView titleTv = (TextView)ViewUtil.findView(convertView,R.id.tvTitle);
			final ExactlyListView goodsListView = (ExactlyListView)ViewUtil.findView(convertView,R.id.listItem);
			TextView totalProPriceLabelTv = (TextView)ViewUtil.findView(convertView,R.id.tvTotalProPriceLable);
			TextView tariffTipTv = (TextView)ViewUtil.findView(convertView,R.id.tvTariffTip);
			LinearLayout lableLl = (LinearLayout)ViewUtil.findView(convertView,R.id.llytLable);
			LinearLayout linearLl = (LinearLayout)ViewUtil.findView(convertView,R.id.linearLayout);
			TextView tariffLabelTv = (TextView)ViewUtil.findView(convertView,R.id.tvTariffLable);
			TextView tariffLabelNotDrawTv = (TextView)ViewUtil.findView(convertView,R.id.tvTariffLableNotDrable);
			TextView bondedTipTv = (TextView)ViewUtil.findView(convertView,R.id.tvBondedTip);
			final TextView settleTv = (TextView)ViewUtil.findView(convertView,R.id.tvSettlement);
			TextView totalPriceTv = (TextView)ViewUtil.findView(convertView,R.id.tvTotalPrice);
			final TextView tariffTv = (TextView)ViewUtil.findView(convertView,R.id.tvTariff);
			TextView totalProPriceTv = (TextView)ViewUtil.findView(convertView,R.id.tvTotalProPrice);

			TextView countTipTv = (TextView)ViewUtil.findView(convertView,R.id.tvSelectProNum);

			// The count comes from the server's getItemTotalNum, not from the local checked list.
			StringUtils2.setText(countTipTv,String.format("已选%s件商品", storeInfo.getItemTotalNum()));

			//获取选择的商品列表
			if(!hmCheckedIdList.containsKey(storeInfo.getCartItemTradeType())){
				hmCheckedIdList.put(storeInfo.getCartItemTradeType(),new ArrayList<String>());
			}
			final List<String> checkedIds = hmCheckedIdList.get(storeInfo.getCartItemTradeType());

			// Settling a group needs at least one checked id in it.
			if(checkedIds.size() == 0){
				setSettlementStatus(settleTv,false);
			}else{
				setSettlementStatus(settleTv,true);
			}

			//编辑状态
			if(isEdit){

				// In edit mode the group button deletes, and the label, totals and tip are hidden.
				settleTv.setText("删除");

				lableLl.setVisibility(View.GONE);
				linearLl.setVisibility(View.GONE);
				bondedTipTv.setVisibility(View.GONE);


			} else{

				lableLl.setVisibility(View.VISIBLE);
				linearLl.setVisibility(View.VISIBLE);

				settleTv.setText("去结算");

				StringUtils2.setText(titleTv,storeInfo.getCartItemTradeTypeTitle());
				StringUtils2.setText(totalPriceTv,"￥"+storeInfo.getTotalAmount());

				//保税提示
				if (!StringUtils2.isEmpty(storeInfo.getBuyMultiItemTips())) {
					bondedTipTv.setVisibility(View.VISIBLE);
					bondedTipTv.setText(storeInfo.getBuyMultiItemTips());
					setSettlementStatus(settleTv,false);
				} else {
					bondedTipTv.setVisibility(View.GONE);
				}

				// Types 1, 2 and 3 show tax and item totals, and type 0 hides them; any other type
				// leaves these views as the recycled row had them.
				switch (storeInfo.getCartItemTradeType()){
					case CARTITEMTRADETPE_FOUR:
					case CARTITEMTRADETPE_TWO:
					case CARTITEMTRADETPE_THREE:

						StringUtils2.setText(tariffTv,"￥"+storeInfo.getTaxAmount());
						StringUtils2.setText(totalProPriceTv,"￥"+storeInfo.getItemTotalAmount());
						tariffTv.setVisibility(View.VISIBLE);
						//跨境提示
						tariffLabelTv.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if (StringUtils2.isEmpty(storeInfo.getTaxTips())) {
									return;
								}
								
								if (confirmOrTipDialog == null) {
									confirmOrTipDialog = new ConfirmOrTipDialog(getActivity(), ConfirmOrTipDialog.EnumDialogType.TIP);
									confirmOrTipDialog.setTipContent(storeInfo.getTaxTips());
								}
								confirmOrTipDialog.show();
							}
						});
						
						// Type 3 shows the non-clickable tax label instead of the one carrying the
						// tip listener.
						if(storeInfo.getCartItemTradeType() != CARTITEMTRADETPE_THREE){

							tariffLabelTv.setVisibility(View.VISIBLE);
							tariffLabelNotDrawTv.setVisibility(View.GONE);

						}else{

							tariffLabelNotDrawTv.setVisibility(View.VISIBLE);
							tariffLabelTv.setVisibility(View.GONE);
							
						}

						//税费满足多少免征
						if (NumberParser.toDouble(exemptionAmount) > 0 ){
							tariffTipTv.setText(String.format("税费≤%s，才能免征哦", exemptionAmount));
							tariffTipTv.setVisibility(View.VISIBLE);
						}
						totalProPriceLabelTv.setVisibility(View.VISIBLE);
						totalProPriceTv.setVisibility(View.VISIBLE);

						break;
					case CARTITEMTRADETPE_ONE:
						tariffTipTv.setVisibility(View.GONE);
						tariffLabelTv.setVisibility(View.GONE);
						tariffLabelNotDrawTv.setVisibility(View.GONE);
						tariffTv.setVisibility(View.GONE);
						bondedTipTv.setVisibility(View.GONE);
						totalProPriceLabelTv.setVisibility(View.GONE);
						totalProPriceTv.setVisibility(View.GONE);
						break;
				}
			}

			// A fresh nested adapter is built on each bind from this group's current goods.
			final U1CityAdapter storeGoodsAdapter = new U1CityAdapter<ShoppingCartGoodsInfoBean>();
			storeGoodsAdapter.addData(storeInfo.getCartItemList());

			storeGoodsAdapter.setOnGetViewListener(new U1CityAdapter.OnGetViewListener() {
				@Override
				public View onGetView(final int subPosition, View subConvertView, ViewGroup subParent) {

					final ShoppingCartGoodsInfoBean item = (ShoppingCartGoodsInfoBean) storeGoodsAdapter.getItem(subPosition);

					subConvertView = getGoodsItemView(subConvertView,item,subPosition);

					final CheckBox checkBox = (CheckBox) ViewUtil.findView(subConvertView, R.id.cb_goods_info_check_box);
					// A click listener is used rather than a checked-change listener, so the
					// setChecked calls below, made while binding, do not change checkedIds.
					checkBox.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							boolean isChecked = ((CheckBox) v).isChecked();
							item.setIsChecked(isChecked);


							if(isChecked){
								// Checking adds the cart item id to this group's list in the map,
								// and unchecking removes it.
								checkedIds.add(item.getItemCartId());
							}else{
								checkedIds.remove(item.getItemCartId());
							}

							// Example: 3 goods in the group and 3 ids in the list tick the group's
							// select-all box.
							if(checkedIds.size() == storeGoodsAdapter.getCount()){
								selectAllCb.setChecked(true);
							}else{
								selectAllCb.setChecked(false);
							}

							// Reloads the cart, so the new selection goes out through
							// getCheckedItemCartIdsJson.
							getData(true);

						}
					});

					// The checked state comes from checkedIds rather than the bean, so selection
					// survives reloads that bring fresh beans.
					if(checkedIds.contains(item.getItemCartId())){
						item.setIsChecked(true);
						checkBox.setChecked(true);
					}else{
						item.setIsChecked(false);
						checkBox.setChecked(false);
					}

					return subConvertView;
				}
			});
			goodsListView.setAdapter(storeGoodsAdapter);

			// getSelectItem reads the bean flags that the binding above set from checkedIds, and
			// fills goodSettleList with this group's checked goods.
			settleTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					isShowOverTariffTip = false;
					String selectorItem = getSelectItem(storeGoodsAdapter);


					// The tariff check runs only for non-zero trade types outside edit mode.
					if (storeInfo.getCartItemTradeType() != 0 && !isEdit) {


						// The tax text was written as "￥" plus the amount, so splitting "￥12.30"
						// on "￥" gives ["", "12.30"] and index 1 holds the number.
						String totalProPrice = tariffTv.getText().toString(); // 税费

						double dTotalProPrice = 0;

						if (!StringUtils2.isEmpty(totalProPrice)) {
							String[] array = totalProPrice.split("￥");
							dTotalProPrice = NumberParser.toDouble(array[1]);
						}

						// 下单时做税费验证
						if (NumberParser.toDouble(exemptionAmount) > 0 && dTotalProPrice > NumberParser.toDouble(exemptionAmount)) {
							// 当税费大于应免税费时
							if (goodSettleList.size() != 1) {
								// 商品数不为1时，循环判断是否有一件商品的单价乘以税率小于等于应免税费，有一个则提示
								for (int i = 0; i < goodSettleList.size(); i++) {
									// With several goods, one good whose price times tax rate is
									// within the exemption is enough. Example: exemption 50, group
									// tax 80, a good priced 200 at rate 0.2 gives 40 ≤ 50, so the
									// tip is flagged.
									if ((NumberParser.toDouble(goodSettleList.get(i).getMemberPrice()) * goodSettleList.get(i).getTaxRate()) <= NumberParser.toDouble(exemptionAmount)) {
										isShowOverTariffTip = true;
										break;
									}
								}
							} else {
								// 只有一件商品时，数量大于1，并且税率*单价 小于等于 应免税费
								double price = NumberParser.toDouble(goodSettleList.get(0).getMemberPrice());
								// A single good is flagged only when its own tax fits the
								// exemption and its quantity is above 1; for example price 200,
								// rate 0.2, quantity 3 gives 40 ≤ 50 and 3 > 1.
								if (((price * goodSettleList.get(0).getTaxRate()) <= NumberParser.toDouble(exemptionAmount)) && NumberParser.toInt(goodSettleList.get(0).getItemNum()) > 1) {
									isShowOverTariffTip = true;
								}
							}
						}
						// 下单时做税费验证--结束
					}
					// Settlement runs whether or not the tip was flagged; the flag is read when
					// the check response arrives.
					settlement(selectorItem, settleTv);
				}

			});

			// Checking fills checkedIds with every good in the group, unchecking leaves it empty,
			// and then the cart reloads with the new selection.
			selectAllCb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean isChecked = ((CheckBox) v).isChecked();

						storeInfo.setIsChecked(isChecked);

						checkedIds.clear();

						for (int i = 0; i < storeGoodsAdapter.getCount(); i++) {
							ShoppingCartGoodsInfoBean item = (ShoppingCartGoodsInfoBean) storeGoodsAdapter.getItem(i);
							item.setIsChecked(isChecked);
							if(isChecked){
								checkedIds.add(item.getItemCartId());
							}
						}

						storeGoodsAdapter.notifyDataSetChanged();

						getData(true);

					}
				});

			// Grouped rows always hold at least one good, so an empty id list leaves this box
			// unticked.
			if(checkedIds.size() == storeGoodsAdapter.getCount()){
				selectAllCb.setChecked(true);
			}else{
				selectAllCb.setChecked(false);

			}

		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_full_checked:

			// The click comes from the surrounding layout, so the new state is the inverse of the
			// box's current state, applied to every flat row.
			isFullChecked = !fullCheckedCb.isChecked();
			fullCheckedCb.setChecked(isFullChecked);
			for (int i = 0; i < adapter.getCount(); i++) {
				ShoppingCartGoodsInfoBean item = (ShoppingCartGoodsInfoBean) adapter.getItem(i);
				item.setIsChecked(isFullChecked);
			}
			adapter.notifyDataSetChanged();
			setCheckChange(); // 设置选择内容改变
			break;
			case R.id.tv_shopping_cart_btn:
				// The bottom button settles or deletes the flat rows checked in the main adapter.
				String selectorItem = getSelectItem(adapter);
				settlement(selectorItem,shoppingCartBtn);
				break;
		case R.id.tv_clear_disable_goods:
			clearDisabledGoods();
			break;

		case R.id.tv_edit_goods_num:
			// The quantity text carries its bean under tag_position, set in getGoodsItemView.
			ShoppingCartGoodsInfoBean goodsInfo = (ShoppingCartGoodsInfoBean) v.getTag(R.id.tag_position);
			showEditGoodsNumDialog(goodsInfo);
			break;
		case R.id.ll_shopping_cart_head_shop:
			UIHelper.openStoreHome((BaseActivity) getActivity(), NumberParser.toInt(businessId), "", false, 0);
			break;
		case R.id.to_go:
			// Started standalone, the fragment opens MainActivity first; the broadcast that
			// switches to the home fragment is sent in both cases.
			if (getActivity() instanceof ShoppingCartActivity) {
				startActivity(new Intent(getActivity(), MainActivity.class));
			}
			getActivity().sendBroadcast(new Intent("ACTION_TO_HOME_FRAGMENT"));

			break;
		case R.id.ibt_back:
			getActivity().finish();
			break;
		case R.id.tv_rightBtn:

			// Entering edit mode hides the total and relabels the bottom button to delete; leaving
			// it restores them and, in flat mode, recomputes the totals.
			if (!isEdit) {// --> 完成
				rightTv.setText("完成");
				totalGoodsPriceLL.setVisibility(View.INVISIBLE);
				shoppingCartBtn.setText("删除");
			} else {// 原来状态是完成--> 编辑
				rightTv.setText("编辑");
				totalGoodsPriceLL.setVisibility(View.VISIBLE);
				shoppingCartBtn.setText("去结算");
				if(isCrossBorderBusiness == 0){
					setCheckChange();
				}
			}
			// The flag is flipped after the labels change; the notify re-renders every row in the
			// new mode.
			isEdit = !isEdit;
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * A new dialog is built on each call; its edit callback shows the blocking loader, and
	 * updateCartItemCount's callbacks dismiss it.
	 */
	private void showEditGoodsNumDialog(ShoppingCartGoodsInfoBean goodsInfo) {
		// 弹出编辑数量对话框
		editNumDialog = new EditNumDialog(getActivity(), goodsInfo);

		editNumDialog.setOnEditListener(new EditNumDialog.OnEditListener() {

			@Override
			public void onEdit(String cartItemId, int num) {

				showUnCancelableDialog();
				updateCartItemCount(cartItemId, num);
			}
		});
		if (!editNumDialog.isShowing()) {
			editNumDialog.show();
		}
	}

	/**
	 * Binds one goods row for flat mode and for the nested lists of grouped rows, and wires its
	 * detail link, quantity stepper and, in flat mode, its checkbox.
	 */
	private View getGoodsItemView(View convertView, final ShoppingCartGoodsInfoBean goodsInfo, int position) {
		LogUtil.debug("getView");

		if (convertView == null) {
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_shopping_cart_goods_info, null);
		}

		ShoppingCartCouponBean[] couponList = goodsInfo.getCouponList();
		ImageView iv_goods_pic = (ImageView) ViewUtil.findView(convertView, R.id.iv_goods_pic);
		TextView tv_goods_title = (TextView) ViewUtil.findView(convertView, R.id.tv_goods_title);
		TextView tv_goods_model = (TextView) ViewUtil.findView(convertView, R.id.tv_goods_model);
		final TextView tv_goods_price = (TextView) ViewUtil.findView(convertView, R.id.tv_goods_price);
		final TextView tv_goods_num = (TextView) ViewUtil.findView(convertView, R.id.tv_goods_num);
		LinearLayout ll_edit_goods_num = (LinearLayout) ViewUtil.findView(convertView, R.id.ll_edit_goods_num);
		final ImageView iv_goods_num_jian = (ImageView) ViewUtil.findView(convertView, R.id.iv_goods_num_jian);
		final ImageView iv_goods_num_jia = (ImageView) ViewUtil.findView(convertView, R.id.iv_goods_num_jia);
		final TextView tv_edit_goods_num = (TextView) ViewUtil.findView(convertView, R.id.tv_edit_goods_num);
		final ExactlyListView elv_vouchers_list = (ExactlyListView) ViewUtil.findView(convertView, R.id.elv_vouchers_list);
		TextView overLayerTv = (TextView) ViewUtil.findView(convertView, R.id.tv_over_layer);
		final TextView limitNumTipTv = (TextView) ViewUtil.findView(convertView, R.id.tvLiimitNumTip);
		LinearLayout shoppingCartGoodsInfoLl = (LinearLayout)ViewUtil.findView(convertView,R.id.ll_shopping_cart_goods_info); //商品信息
		LinearLayout itemRootLl = (LinearLayout)ViewUtil.findView(convertView,R.id.item_root); //根视图

		//购物车商品点击
		shoppingCartGoodsInfoLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the good's detail page, passing this fragment's store id.
				UIHelper.openProDetail((BaseActivity) getActivity(), NumberParser.toInt(goodsInfo.getLocalItemId()), NumberParser.toInt(goodsInfo.getItemType()),NumberParser.toInt(storeId));
			}
		});

		elv_vouchers_list.setAdapter(new ShoppingCartVoucherListAdapter(couponList));

		// 限购商品数量
		if (goodsInfo.getLimitItemNum() > 0) {
			limitNumTipTv.setText(String.format("限购%s件", goodsInfo.getLimitItemNum()) + String.format("，您已购满%s件", goodsInfo.getLimitItemNum()));
			if (NumberParser.toInt(goodsInfo.getItemNum()) >= goodsInfo.getLimitItemNum()) {
				limitNumTipTv.setVisibility(View.VISIBLE);
			} else {
				limitNumTipTv.setVisibility(View.GONE);
			}
		} else {
			limitNumTipTv.setVisibility(View.GONE);
		}

		// 商品数量大于库存,显示库存不足

		if (NumberParser.toInt(goodsInfo.getStoreCount()) < NumberParser.toInt(goodsInfo.getItemNum())) {
			overLayerTv.setVisibility(View.VISIBLE);
			overLayerTv.setText("仅剩" + goodsInfo.getStoreCount() + "件");
		} else {
			overLayerTv.setVisibility(View.GONE);
		}

		// Edit mode shows the stepper, and otherwise the "X n" quantity.
		if (isEdit) {
			ll_edit_goods_num.setVisibility(View.VISIBLE);
			tv_goods_num.setVisibility(View.GONE);
		} else {
			ll_edit_goods_num.setVisibility(View.GONE);
			tv_goods_num.setVisibility(View.VISIBLE);
		}

		// Empty fields skip their setText, so only non-empty values are written.
		if (!StringUtils2.isEmpty(goodsInfo.getPicUrl())) {
			ImageLoader.getInstance().displayImage(goodsInfo.getPicUrl(), iv_goods_pic, goodsOptions);
		}
		if (!StringUtils2.isEmpty(goodsInfo.getTitle())) {
			tv_goods_title.setText(goodsInfo.getTitle());
		}
		if (!StringUtils2.isEmpty(goodsInfo.getSkuProperty())) {
			tv_goods_model.setText(goodsInfo.getSkuProperty());
		} else {
			tv_goods_model.setText("");
		}
		if (!StringUtils2.isEmpty(goodsInfo.getMemberPrice())) {
			tv_goods_price.setText("￥" + goodsInfo.getMemberPrice());
		}
		if (!StringUtils2.isEmpty(goodsInfo.getItemNum())) {
			tv_goods_num.setText("X" + goodsInfo.getItemNum());
		}

		if (!StringUtils2.isEmpty(goodsInfo.getItemNum())) {
			tv_edit_goods_num.setText(goodsInfo.getItemNum() + "");
		}
		// Records the quantity shown in this binding on the bean.
		goodsInfo.setOldNum(NumberParser.toInt(goodsInfo.getItemNum()));

		// Only flat rows wire the checkbox here; grouped rows wire the same checkbox with a click
		// listener in onGetView.
		if (isCrossBorderBusiness == 0) {

			CheckBox cb_goods_info_check_box =  (CheckBox)ViewUtil.findView(convertView,R.id.cb_goods_info_check_box);

			// The listener is replaced before setChecked, so when binding changes the box state,
			// the callback writes the same value back to this bean and recomputes the totals.
			cb_goods_info_check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					goodsInfo.setIsChecked(isChecked);
					setCheckChange(); // 设置选择内容改变
				}
			});

			cb_goods_info_check_box.setChecked(goodsInfo.getIsChecked());
		}

		// 操作类型：1 减少，2 增加
		iv_goods_num_jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Example: "3" becomes 2 and is sent with operation type 1; "1" would become 0,
				// which only shows a toast and sends no request.
				itemNum = NumberParser.toInt(tv_edit_goods_num.getText().toString());
				itemNum--;

				// Reaching exactly the limit on the way down shows the short limit tip.
				if (goodsInfo.getLimitItemNum() != 0 && itemNum == goodsInfo.getLimitItemNum()) {
					StringUtils2.setText(limitNumTipTv, String.format("限购%s件", goodsInfo.getLimitItemNum()));
					limitNumTipTv.setVisibility(View.VISIBLE);
				}

				if (itemNum > 0) {//不得小于1
					startLoading();
					operatorModifiedNum(itemNum, 1, goodsInfo, tv_goods_price, tv_edit_goods_num, iv_goods_num_jian);
				} else {
					ToastUtil.show(getActivity(), "亲，宝贝不能再减了哦");
				}
			}
		});

		iv_goods_num_jia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A limit of 0 means no limit. Example: limit 5 and current 4 becomes 5, shows the
				// limit tip and is sent; at current 5 only a toast appears.
				itemNum = NumberParser.toInt(tv_edit_goods_num.getText().toString());
				if (goodsInfo.getLimitItemNum() != 0 && itemNum >= goodsInfo.getLimitItemNum()) {
					ToastUtil.show(getActivity(), "已达到限购数量，不能购买更多了哦");
				} else {
					itemNum++;
					if (itemNum == goodsInfo.getLimitItemNum()) {
						StringUtils2.setText(limitNumTipTv, String.format("限购%s件", goodsInfo.getLimitItemNum()));
						limitNumTipTv.setVisibility(View.VISIBLE);
					}
					if (itemNum > 0) {// 不得小于1
						startLoading();
						operatorModifiedNum(itemNum, 2, goodsInfo, tv_goods_price, tv_edit_goods_num, iv_goods_num_jia);
					} else {
						ToastUtil.show(getActivity(), "亲，该商品不能购买更多了");
					}
				}
			}
		});

		// The bean rides on the view so onClick can open the number dialog for it.
		tv_edit_goods_num.setTag(R.id.tag_position, goodsInfo);
		tv_edit_goods_num.setOnClickListener(this);

		return convertView;
	}

	/**
	 * Background and enabled state always change together, so a disabled button also looks
	 * disabled.
	 */
	private void setSettlementStatus(TextView settleTv,boolean isValid){
		if(isValid){
			settleTv.setBackgroundResource(R.drawable.bg_shopping_cart_settle_btn);
		}else{
			settleTv.setBackgroundResource(R.drawable.bg_shopping_cart_settle_btn_invalid);
		}

		settleTv.setEnabled(isValid);
	}

	/**
	 * Shows a short toast whenever the reported hardware keyboard state is visible or hidden.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
			Toast.makeText(getActivity(), "keyboard visible", Toast.LENGTH_SHORT).show();

		} else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
			Toast.makeText(getActivity(), "keyboard hidden", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 设置选择内容改变
	 */
	private void setCheckChange() {
		if (isCrossBorderBusiness == 0) {

			itemCheckedCount = 0;
			saveUpTotalPrice = 0.00;
			totalGoodsPrice = 0.0;

			for (int i = 0; i < adapter.getCount(); i++) {
				ShoppingCartGoodsInfoBean item = (ShoppingCartGoodsInfoBean) adapter.getItem(i);
				if (item.getIsChecked()) {
					saveUpTotalPrice += (NumberParser.toDouble(item.getItemSaveAmount()) * NumberParser.toInt(item.getItemNum()));
					totalGoodsPrice += NumberParser.toDouble(item.getMemberPrice()) * NumberParser.toInt(item.getItemNum());
					itemCheckedCount += 1;
				}
			}

			// Select-all mirrors whether every row is checked, including after a single row
			// changes.
			if (itemCheckedCount == adapter.getCount()) {
				fullCheckedCb.setChecked(true);
			} else {
				fullCheckedCb.setChecked(false);
			}

			if(itemCheckedCount > 0){
				shoppingCartBtn.setEnabled(true);
				setSettlementStatus(shoppingCartBtn,true);
			}else{
				setSettlementStatus(shoppingCartBtn,false);
			}
			totalGoodsPriceTv.setText(Html.fromHtml("合计：" + "<font color='#f25d56'><B>￥" + df.format(totalGoodsPrice) + "</B></font>"));

			tvSaveUpTotalPrice.setText("已省￥" + df.format(saveUpTotalPrice));
		}
	}

	/**
	 * Sends the new quantity for one cart item; both response paths parse the returned good and
	 * branch on success, failure or code "002".
	 */
	private void operatorModifiedNum(final int num, final int operationType, final ShoppingCartGoodsInfoBean goodsInfo, final TextView totalPriceTv,
			final TextView psdNumTv, final ImageView clickedIv) {
		ApiCallback2 callback = new ApiCallback2(ShoppingCartFragment.this) {
			@Override
			public void onSuccess(ApiResult result) throws Exception {
				String resultCode = result.getCode();
				JsonBeanParser shoppingCartParser = new JsonBeanParser();
				ShoppingCartGoodsInfoBean model = (ShoppingCartGoodsInfoBean) shoppingCartParser.parseObject(result.getResult(), ShoppingCartGoodsInfoBean.class);

				// On success, a promotion change is applied first, then the new quantity is kept
				// only if it is between 1 and stock; for example 4 against stock 3 shows a toast
				// and leaves the text unchanged.
				if (result.isSuccess()) {
					setModifiedNumPromotionState(totalPriceTv, goodsInfo, model);
					if (!StringUtils2.isEmpty(model.getItemNum())) {
						int re = NumberParser.toInt(model.getItemNum());
						if (re > 0 && re <= NumberParser.toInt(model.getStoreCount())) {
							psdNumTv.setText(model.getItemNum());
							goodsInfo.setItemNum(model.getItemNum());
							getData(true);
						} else {
							ToastUtil.show(getActivity(), "亲，该商品不能购买更多了");
						}
					}
				} else if (result.isFailed()) {
					// On failure with stock left, a decrease reloads and an increase only shows a
					// toast; with no stock, the good is marked disabled type 1 with stock "0",
					// shown in the disabled dialog, and the cart reloads.
					if (NumberParser.toInt(model.getStoreCount()) > 0) {
						if (operationType == 1) {
							ToastUtil.show(getActivity(), "亲，该商品库存不多了哦");
							getData(true);
						} else {
							ToastUtil.show(getActivity(), "亲，该商品不能购买更多了哦");
						}
					} else {
						ShopCartDisabledProDialog shopCartDisabledProDialog = new ShopCartDisabledProDialog(getActivity());
						List<ShoppingCartGoodsInfoBean> list = new ArrayList<>();
						goodsInfo.setDisabledType(1);
						goodsInfo.setStoreCount(String.valueOf(0));
						list.add(goodsInfo);
						shopCartDisabledProDialog.setTitle("以下商品信息已失效");
						shopCartDisabledProDialog.setData(list);
						shopCartDisabledProDialog.show();
						getData(true);
					}

				} else if (resultCode.equals("002")) {
					ToastUtil.show(getActivity(), "亲，该商品已失效");
					getData(true);
				}
			}

			@Override
			public void onFailure(ApiResult result) {
				// Failures share onSuccess's branching; anything it throws is logged here.
				try {
					onSuccess(result);
				} catch (Exception e) {
					LogUtil.e(TAG, e);
				}
			}

			@Override
			public void onError(int statusCode) {

			}
		};

		// The tapped stepper button is handed to the callback through setDisabledView.
		callback.setDisabledView(clickedIv);
		ApiClient.getInstance().modifyCartItemNum("" + AppSession.GlobalSession.getCustomerId(), goodsInfo.getItemCartId(), num + "",
				NumberParser.toInt(storeId), callback);
	}

	/**
	 * 限时折扣失效时，设置实际商品价格
	 */
	private void setModifiedNumPromotionState(TextView totalPriceTv, ShoppingCartGoodsInfoBean goodsInfo, ShoppingCartGoodsInfoBean goodsPrice) {
		// Applies only when the row was a promotion, the server now says it is not, and a member
		// price came back; the bean and the price text take the new price.
		if (goodsInfo.getIsPromotion() == 1 && goodsPrice.getIsPromotion() == 0 && !StringUtils2.isEmpty(goodsPrice.getMemberPrice())) {

			StringUtils2.setText(totalPriceTv, goodsPrice.getMemberPrice());
			goodsInfo.setMemberPrice(goodsPrice.getMemberPrice());
			goodsInfo.setisPromotion(0);
			ToastUtil.show(getActivity(), "该商品的限时折扣已失效");
		}
	}

	/**
	 * Shared by the bottom button and every group button: edit mode confirms a delete, otherwise
	 * the ids go to the settlement check; an empty id string only shows a toast.
	 */
	private void settlement(String item, TextView textView){

		if(isEdit){
			if (StringUtils2.isEmpty(item)) {
				ToastUtil.show(getActivity(), "请选择要删除的商品哦~");
			} else {
				showDelShoppingCartItemDialog(item);
			}
		}else{
			if (StringUtils2.isEmpty(item)) {
				ToastUtil.show(getActivity(), "请选择要结算的商品哦~");
			} else {
				submitShoppingCartCalc(item, textView);
			}
		}
	}

	/**
	 * 清除失效商品
	 */
	private void clearDisabledGoods(){
		// Joins the disabled ids with commas, for example a, b, c give "a,b,c" and a single id has
		// no comma, then deletes them with the clear button passed as the view to disable.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < disableCartItemList.size(); i++) {
			sb.append(disableCartItemList.get(i).getItemCartId());

			if (disableCartItemList.size() > 1) {
				if (i < disableCartItemList.size() - 1) {
					sb.append(",");
				}
			}
		}

		LogUtil.info(TAG,sb.toString());

		deleteShoppingCartItem(sb.toString(),clearDisableGoodsTv);

	}

	private void showDelShoppingCartItemDialog(final String cartItemIds) {
		final AlertDialog delDialog = new AlertDialog.Builder(getActivity()).create();
		// The content view is set after show(), since AlertDialog installs its own layout when
		// first shown.
		delDialog.show();
		delDialog.setContentView(R.layout.dialog_confirm_and_cancel);
		delDialog.setCanceledOnTouchOutside(true);

		android.view.Window window = delDialog.getWindow();
		window.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delDialog.dismiss();
			}
		});
		final TextView tv_ok = (TextView) window.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the request; the ok button is passed as the view to
				// disable.
				delDialog.dismiss();

				deleteShoppingCartItem(cartItemIds, tv_ok);
			}
		});
	}

	/**
	 * 删除购物车商品
	 */
	private void deleteShoppingCartItem(final String cartItemIds, TextView clickV) {
		ApiCallback2 callback = new ApiCallback2(this, true) {

			@Override
			public void onSuccess(ApiResult result) throws Exception {
				removeCheckedId(cartItemIds);

				Intent intent = new Intent();
				intent.setAction("ACTION_REFRESH_SHOP_CAR_NUM");
				getActivity().sendBroadcast(intent);

				Intent shoppingCartIntent = new Intent();
				shoppingCartIntent.setAction("REFRESH_SHOPPING_CART");
				getActivity().sendBroadcast(shoppingCartIntent);

			}

			@Override
			public void onError(int statusCode) {
				// Errors only show the network toast, and the selection is kept.
				ToastUtil.showNetworkError(getActivity());
			}

		};
		callback.setDisabledView(clickV);
		ApiClient.getInstance().deleteCartItems("" + AppSession.GlobalSession.getCustomerId(), cartItemIds, callback);


	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		super.onReceiveBroadCast(context, intent);

		// Resets the flat select-all flag and total before reloading; other actions are left to
		// the base class.
		if ("REFRESH_SHOPPING_CART".equals(intent.getAction())) {
			isFullChecked = false;
			totalGoodsPrice = 0.0;
			getData(true);
			adapter.notifyDataSetChanged();
		}
	}


	/**
	 * 已选择要结算的商品
	 */
	private String getSelectItem(U1CityAdapter adapter) {
		String selectStr = "";
		goodSettleList.clear();
		for (int i = 0; i < adapter.getCount(); i++) {
			ShoppingCartGoodsInfoBean item = (ShoppingCartGoodsInfoBean) adapter.getItem(i);
			if (item.getIsChecked()) {
				selectStr += item.getItemCartId() + ",";
				goodSettleList.add(item);
			}
		}
		if (!StringUtils2.isEmpty(selectStr)) {
			// Drops the trailing comma left by the loop.
			selectStr = selectStr.substring(0, selectStr.length() - 1); // 去掉最后一个","
		}

		return selectStr;
	}

	/**
	 * 获取订单结算参数
	 * @param cartItemIds 选择的商品的ID集合
	 */
	public void submitShoppingCartCalc(String cartItemIds, TextView clickV) {
		ApiCallback2 callback = new ApiCallback2(ShoppingCartFragment.this) {

			@Override
			public void onSuccess(ApiResult result) {

				JSONObject jsonObject = result.getJsonObject();

				try {
					//获取业务类型,控制订单页面跳转方式
					JSONObject jsonResult = new JSONObject(jsonObject.getString("Result"));
					int itemType = jsonResult.optInt("itemType");
					if (isShowOverTariffTip) {
						// The dialog and its left button are built once and reused; the title and the
						// right button are set on each show, for the current exemption amount and this
						// response's itemType.
						if (overTariffTipDialog == null) {
							overTariffTipDialog = new ConfirmDialog(getActivity());
							overTariffTipDialog.setCancelable(false);
							overTariffTipDialog.getCustomView().findViewById(R.id.title).setVisibility(View.VISIBLE);
							overTariffTipDialog.getTitleView().setGravity(Gravity.NO_GRAVITY);
							overTariffTipDialog.getRightButton().setText("继续结算");
							overTariffTipDialog.getLeftButton().setText("分单购买");
							overTariffTipDialog.getLeftButton().setTextColor(getResources().getColor(R.color.dark_text_color));
							overTariffTipDialog.setLeftButtonListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									overTariffTipDialog.dismiss();
								}
							});
						}
						// The title is rewritten on each show with the current exemption amount.
						overTariffTipDialog.getTitleView().setText(String.format("当前订单税费已超过%s元，只有小于等于%s元时才能免征哦！", exemptionAmount, exemptionAmount));
						overTariffTipDialog.setRightButtonListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// 跳转订单结算页面
								String h5Params = getOrderCheckH5Params(itemType);
								// Opens the order page only after the user accepts continuing
								// despite the tax.
								UIHelper.openOrderCheck((BaseActivity) getActivity(), h5Params, itemType);
								overTariffTipDialog.dismiss();
							}
						});
						// The dialog is not cancelable, so one of its two buttons must close it.
						overTariffTipDialog.show();
					} else {
						// 跳转订单结算页面
						String h5Params = getOrderCheckH5Params(itemType);
						// Without the tariff flag, the order page opens at once.
						UIHelper.openOrderCheck((BaseActivity) getActivity(), h5Params, itemType);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(int statusCode) {
			}

			@Override
			public void onFailure(ApiResult result){
				// A failure without a cartItemList returns with no dialog.
				String resultCode = result.getCode();

				try {

					JsonBeanParser beanParser = new JsonBeanParser();
					List<ShoppingCartGoodsInfoBean> disabledList = beanParser.parseList(result.getString("cartItemList"), ShoppingCartGoodsInfoBean.class);

					if(ListUtil.isEmpty(disabledList)){
						return;
					}

					ShopCartDisabledProDialog dialog = new ShopCartDisabledProDialog(getActivity());

					dialog.setTipType(1);

					// For code "002", goods whose OnSale is "0" are marked disabled type 2.
					if(resultCode.equals("002")){
						for (int i = 0; i < disabledList.size(); i++) {
							ShoppingCartGoodsInfoBean shoppingCartGoodsInfoModel = disabledList.get(i);
							if(!StringUtils2.isEmpty(shoppingCartGoodsInfoModel.getOnSale())){
								if(Integer.parseInt(shoppingCartGoodsInfoModel.getOnSale()) == 0){
									shoppingCartGoodsInfoModel.setDisabledType(2);
								}
							}
						}
					}


					// For code "001", goods whose stock is below their quantity are marked type 1,
					// and if some stock is left the cart quantity is set to it at once (quantity 5
					// and stock 2 becomes 2); goods within stock but over their limit are marked
					// type 3.
					if(resultCode.equals("001")){
						for (int i = 0; i < disabledList.size(); i++) {
							ShoppingCartGoodsInfoBean shoppingCartGoodsInfoModel = disabledList.get(i);
							if(NumberParser.toInt(shoppingCartGoodsInfoModel.getStoreCount()) < NumberParser.toInt(shoppingCartGoodsInfoModel.getItemNum())){
								shoppingCartGoodsInfoModel.setDisabledType(1);

								if(NumberParser.toInt(shoppingCartGoodsInfoModel.getStoreCount()) > 0){

									updateCartItemCount(shoppingCartGoodsInfoModel.getItemCartId(),NumberParser.toInt(shoppingCartGoodsInfoModel.getStoreCount()));
								}
							}else{
								if(shoppingCartGoodsInfoModel.getIsOverLimitItemNum() == 1){
									shoppingCartGoodsInfoModel.setDisabledType(3);
								}
							}
						}
					}else if(resultCode.equals("003")){
						// Code "003" relabels the dialog for changed amounts and marks every
						// listed good type 4; code "004" marks them type 5.
						dialog.setTitle("部分商品金额有变化");
						dialog.setTipType(2);

						for (int i = 0; i < disabledList.size(); i++) {
							ShoppingCartGoodsInfoBean shoppingCartGoodsInfoModel = disabledList.get(i);
							shoppingCartGoodsInfoModel.setDisabledType(4);
						}
					}else if(resultCode.equals("004")){
						dialog.setTitle("以下商品业务信息变更");

						for (int i = 0; i < disabledList.size(); i++) {
							ShoppingCartGoodsInfoBean shoppingCartGoodsInfoModel = disabledList.get(i);
							shoppingCartGoodsInfoModel.setDisabledType(5);
						}
					}


					// Confirming drops every grouped selection, reloads the cart and tells product
					// detail screens to refresh.
					dialog.setISureListener(new ShopCartDisabledProDialog.ISureListener() {
						@Override
						public void sure() {
							hmCheckedIdList.clear();
							getData(true);

							OrderBroadcasts.sendRefreshProDetailInfo(getActivity());
						}
					});
					// Every listed good is shown, including ones left with disabled type unset.
					dialog.setData(disabledList);
					dialog.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};

		callback.setDisabledView(clickV);
		callback.setShowErrorToast(false);
		ApiClient.getInstance().checkCartItems("" + AppSession.GlobalSession.getCustomerId(), cartItemIds, NumberParser.toInt(storeId),
				callback);
	}

	/**
	 * 加減商品，更新購物車商品數量
	 */
	private void updateCartItemCount(String itemCartId, int ItemCount) {
		startLoading();
		ApiClient.getInstance().modifyCartItemNum("" + AppSession.GlobalSession.getCustomerId(), itemCartId, "" + ItemCount, NumberParser.toInt(storeId),
				new ApiCallback2(ShoppingCartFragment.this) {

					@Override
					public void onSuccess(ApiResult result) {
						if (unCancelableDialog != null) {
							unCancelableDialog.dismiss();
						}
						getData(true);
					}

					@Override
					public void onError(int statusCode) {
						if (unCancelableDialog != null) {
							unCancelableDialog.dismiss();
						}
					}

				});
	}

	/**
	 * 不可取消的dialog
	 */
	private void showUnCancelableDialog() {
		// One loader is created once and reused for every quantity edit.
		if (unCancelableDialog == null) {
			unCancelableDialog = new LoadingDialog(getActivity());
		}
		unCancelableDialog.show();
	}


	/**
	 * 订单结算跳转链接参数
	 */
	private String getOrderCheckH5Params(int itemType) {
		StringBuffer buffer = new StringBuffer();

		if (!ListUtil.isEmpty(goodSettleList)) {
			int isPromotion = 0;

			for (int i = 0; i < goodSettleList.size(); i++) {
				if (i > 0) {
					buffer.append(String.format("&"));
				}

				buffer.append(String.format("storeCartItems[" + i + "].cartItemId=%s", goodSettleList.get(i).getItemCartId() + ""));
				buffer.append(String.format("&storeCartItems[" + i + "].checked=true"));
				// isPromotion becomes 1 once any settled good is a promotion, and stays 1.
				if (goodSettleList.get(i).getIsPromotion() == 1 && isPromotion == 0) {
					isPromotion = 1;
				}

			}

			// Only itemType 1 adds the shop id parameter.
			if (itemType == 1) {
				buffer.append(String.format("&tmallShopId=" + businessId));
			}

			buffer.append(String.format("&storeId=" + storeId));
			buffer.append(String.format("&isPromotion=" + isPromotion));
		}

		return buffer.toString();

	}

	// 总计清零
	private void resetParams() {
		// Runs before the new response is read, so the flat-mode branch below tests the previous
		// response's layout; on the first load the field is still 0.
		isFullChecked = false;
		fullCheckedCb.setChecked(false);
		//复用的过程参数要清空
		disableCartItemList.clear();

		if (isCrossBorderBusiness == 0) {

			totalGoodsPrice = 0.00f;
			saveUpTotalPrice = 0.0f;
			StringUtils2.setText(tvSaveUpTotalPrice, "已省￥" + df.format(saveUpTotalPrice));
			totalGoodsPriceTv.setText(Html.fromHtml("合计：" + "<font color='#ff5252'><B>￥" + df.format(totalGoodsPrice) + "</B></font>"));
			// Grouped mode never fills cartItemList, so it is cleared only here.
			cartItemList.clear();

		}

	}


	@Override
	public void onRefresh() {
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads whenever the fragment returns after its first successful load.
		if(!isFirstLoading){
			getData(true);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels requests registered for the host activity when the view goes away.
		ApiClient.getInstance().cancelRequests(getActivity());
	}

	/**
	 * Shows a row's coupons from the array given at construction; getItem returns the position,
	 * not the coupon.
	 */
	private class ShoppingCartVoucherListAdapter extends BaseAdapter {
		private ShoppingCartCouponBean[] couponList;

		public ShoppingCartVoucherListAdapter(ShoppingCartCouponBean[] couponList) {
			this.couponList = couponList;

		}

		@Override
		public int getCount() {
			return couponList.length == 0 ? 0 : couponList.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_shopping_cart_voucher, null);
			}

			TextView tv_voucher_title = (TextView) ViewUtil.findView(convertView, R.id.tv_voucher_title);
			TextView tv_voucher_num = (TextView) ViewUtil.findView(convertView, R.id.tv_voucher_num);
			// Rows index the coupon array directly by position.
			ShoppingCartCouponBean couponModel = couponList[position];

			if (!StringUtils2.isEmpty(couponModel.getCouponName())) {
				tv_voucher_title.setText(couponModel.getCouponName());
			}
			if (!StringUtils2.isEmpty(couponModel.getCouponNum())) {
				tv_voucher_num.setText("X" + couponModel.getCouponNum());
			}

			return convertView;
		}
	}

	/**
	 * Reads the fragment's disableCartItemList directly, so it shows the list as it stands at the
	 * last notifyDataSetChanged.
	 */
	private class DisableGoodsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return ListUtil.isEmpty(disableCartItemList) ? 0 : disableCartItemList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_shopping_cart_disabled_goods_info, null);
			}

			ShoppingCartGoodsInfoBean disabledGoodsInfoModel = disableCartItemList.get(position);

			LogUtil.info(TAG, "disModel:" + disabledGoodsInfoModel.toString());

			ImageView ivDisableGoodsPic = (ImageView)ViewUtil.findView(convertView, R.id.iv_disable_goods_pic);
			TextView tvDisableGoodsTitle = (TextView)ViewUtil.findView(convertView, R.id.tv_disable_goods_title);
			TextView tvDisableGoodsModel = (TextView)ViewUtil.findView(convertView, R.id.tv_disable_goods_model);

			if (!StringUtils2.isEmpty(disabledGoodsInfoModel.getPicUrl())) {
				ImageLoader.getInstance().displayImage(disabledGoodsInfoModel.getPicUrl(), ivDisableGoodsPic, goodsOptions);
			}
			if (!StringUtils2.isEmpty(disabledGoodsInfoModel.getTitle())) {
				tvDisableGoodsTitle.setText(disabledGoodsInfoModel.getTitle());
			}

			// This text is replaced by the SKU text or an empty string below.
			tvDisableGoodsModel.setText("宝贝已经卖光了");

			if (!StringUtils2.isEmpty(disabledGoodsInfoModel.getSkuProperty())) {
				tvDisableGoodsModel.setText(disabledGoodsInfoModel.getSkuProperty());
			} else {
				tvDisableGoodsModel.setText("");
			}

			return convertView;
		}
	}

}
