/*
 * Activity that shows a paged, pull-to-refresh grid of special-sale goods. The base activity
 * drives loading. onDataPrepare asks for page indexPage for the logged-in customer and guider. The
 * callback parses the "localItemsList" array into GoodsBean objects and passes them, with the
 * server total, to executeOnLoadDataSuccess, and onGetView binds each model to a grid cell.
 * Tapping a cell opens that item's detail, and the back button closes the screen; analytics
 * sessions follow onResume and onPause.
 */
package app.zalletix.a15656.view.homepage;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.GoodsBean;
import app.zalletix.a15656.utils.ImageOptionsUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.pulltorefresh.PullToRefreshHeadableGridView;
import com.sylarix.module.util.NumberParser;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;

/** 
 * @Description 特卖场
 */
public class SpecialSalesActivity extends BaseAbsActivity<PullToRefreshHeadableGridView> implements View.OnClickListener{
	private TextView titleTv;			//标题
	private ImageButton backIbtn;		//后退
	/**
	 * Formats prices with two decimals; for example, 79 becomes "79.00".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");		//格式化金钱
	private DisplayImageOptions imageOptions = ImageOptionsUtil.getOptions(R.drawable.list_loading_goods2);

	// UMeng统计
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		
	}
	
	@Override
	protected void onDestroy() {
		// Pending requests tagged with this activity are cancelled after super.onDestroy, so their
		// callbacks do not run against a destroyed screen.
		super.onDestroy();
		/** 取消网络请求*/
		ApiClient.getInstance().cancelRequests(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);	
		//判断是否登录
		if(null == AppSession.GlobalSession){
			// Rebuilds the global session when it is null, because onDataPrepare reads the
			// customer and guider ids from it.
			AppSession.init(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	// The base class inflates both the content layout and the title bar layout.
    	super.onCreate(savedInstanceState, R.layout.activity_special_sales, R.layout.title_default2);
	}
	@Override
	public void initView() {
		super.initView();
		// The adapter is set up before the title views are looked up, and before the total count
		// is reset to zero for the first load.
		initAdapter();
		titleTv=(TextView) findViewById(R.id.tv_title);
		titleTv.setText("特卖场");
		backIbtn=(ImageButton) findViewById(R.id.ibt_back);
		backIbtn.setOnClickListener(this);
		totalCount = 0;
	}

	@Override
	protected void onDataPrepare(final boolean isRefresh) {
		// When the user is not logged in, no request is sent and the grid gets no new data.
		if (AppSession.isLogin()) {
			ApiCallback2 callback = new ApiCallback2(this)
			{
				@Override
				public void onSuccess(ApiResult result) 
				{
					JsonBeanParser<GoodsBean> parser = new JsonBeanParser<GoodsBean>();
					List<GoodsBean> goodsBeanList;
					try {
						goodsBeanList = parser.parseList(result.getString("localItemsList"), GoodsBean.class);
						// Hands over the parsed list, the server's total count and whether this
						// load was a refresh, so the base class can replace or append the models.
						executeOnLoadDataSuccess(goodsBeanList, result.getTotal(), isRefresh);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onError(int t)
				{
					// Ends the pull-to-refresh animation on error, so the grid does not stay in
					// the loading state.
					pullToRefreshAdapterViewBase.onRefreshComplete();
				}
			};

			// 请求获取特卖场
			ApiClient.getInstance().getSpecialSaleList(AppSession.GlobalSession.getCustomerId(), 
					AppSession.GlobalSession.getGuideBean().getGuiderId(), 
					indexPage, (ApiCallback) callback);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			finishAnimation();
			break;
		}
	}
	
	@Override
	public View onGetView(int position, View convertView, ViewGroup parent) {
		GoodsBean goods = (GoodsBean) getModels().get(position);

		// Recycled cells are reused; every field is set again below, including clearing the old
		// price, so no earlier item's content stays visible.
		if(convertView == null){
			convertView = LayoutInflater.from(this).inflate(R.layout.item_special_sales, null);
		}
		ImageView goodsImage = (ImageView) ViewUtil.findView(convertView, R.id.iv_goods);
		TextView titleView = (TextView) ViewUtil.findView(convertView, R.id.tv_title);
		TextView newSalesView = (TextView) ViewUtil.findView(convertView, R.id.tv_new_sales);
		TextView oldSalesView = (TextView) ViewUtil.findView(convertView, R.id.tv_old_sales);
		RelativeLayout specialSalesLayout = (RelativeLayout) ViewUtil.findView(convertView, R.id.rl_special_sales);
		ImageView undernetStoreView = (ImageView) ViewUtil.findView(convertView, R.id.item_special_undernet_store_iv);

		// The position is stored as a tag so that the single shared listener can find this cell's
		// model.
		specialSalesLayout.setTag(R.id.tag_position, position);
		specialSalesLayout.setOnClickListener(onClickListener);
		
		ImageLoader.getInstance().displayImage(goods.getPicUrl(), goodsImage, imageOptions);
		StringUtils2.setText(titleView, goods.getTitle());
		double memberPrice = goods.getMemberPrice();
		double price = goods.getPrice();
		oldSalesView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
		// For example, a price of 99 and a member price of 79 show "￥79.00" and a struck-through
		// "￥99.00". A member price of 0, or one not below the price, shows only the price and
		// clears the old-price line.
		if(memberPrice > 0 && price > memberPrice){
			newSalesView.setText("￥" + df.format(memberPrice));		//会员价
			oldSalesView.setText("￥" + df.format(price));			//零售价
		}else{
			newSalesView.setText("￥" + df.format(price));
			oldSalesView.setText("");
		}

		return convertView;
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reads the position stored by onGetView. An item with an empty local id is ignored,
			// so no detail screen opens for it.
			int position = (Integer)v.getTag(R.id.tag_position);
			GoodsBean goods = (GoodsBean) getModels().get(position);
			if(!StringUtils2.isEmpty(goods.getLocalItemId())){
		    	//进入产品或者动态界面
		    	UIHelper.openProDetail(SpecialSalesActivity.this, NumberParser.toInt(goods.getLocalItemId()), goods.getItemType());
			}
		}
	};
	
}
