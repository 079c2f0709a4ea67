/*
 * Shows one branch's details: a header with a picture banner, name, address, distance and phone,
 * followed by a paged list of that branch's sale articles loaded from the server. The branch bean
 * arrives through the intent from SubbranchAdapter and is read in initView before the header is
 * filled; onDataPrepare uses its store id and city for each page request. Tapping a list item
 * opens its article, the header's info area opens a map screen, and the call row asks for
 * confirmation and the CALL_PHONE permission before dialing. The base list activity drives paging
 * and calls onGetView to draw each sale row.
 */
package app.zalletix.a15656.view.found;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.core.App;
import app.zalletix.a15656.model.javabean.found.SaleActivityBean;
import app.zalletix.a15656.model.javabean.found.SubbranchInfoBean;
import app.zalletix.a15656.model.javabean.homepage.ArticleInfoBean;
import app.zalletix.a15656.utils.ImageOptionsUtil;
import app.zalletix.a15656.view.customView.CallConfirmDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.util.ListUtil;
import com.sylarix.module.util.PermissionCheck;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.util.ViewUtil;
import com.sylarix.module.widget.BannerViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SubbranchInfoActivity extends BaseAbsActivity<PullToRefreshListView> implements View.OnClickListener{
	private SubbranchInfoBean subbranchInfo;
	private BannerViewPager bannerImage;
	private CirclePageIndicator bannerIndicator;
	private CallConfirmDialog confirmDialog;
	/**
	 * The pattern has no time fields, so an end time that has a clock time after the date is read
	 * as midnight of that day; parsing stops after the date.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private DisplayImageOptions imageOptions = ImageOptionsUtil.getOptions(R.drawable.list_loading_banner);
	private DisplayImageOptions goodsOptions = ImageOptionsUtil.getOptions(R.drawable.list_loading_goods2);
	/**
	 * These dividers around the sale section are hidden together with its heading when a page
	 * returns no items.
	 */
	private View line3;
	private View line4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,R.layout.activity_simple_list,R.layout.title_default);
	}
	
	@Override
	public void initView() {
		super.initView();
		initTitle();
		
		// This must run before initBannerView and initSubbranchMessageInfo, because both read this
		// bean.
		subbranchInfo = (SubbranchInfoBean) getIntent().getSerializableExtra("subbranchInfo");
		
		View view = LayoutInflater.from(this).inflate(R.layout.head_subbranch_info, null);
	    // The header joins the list as a header view, which is why item click positions are offset
	    // from model indexes.
	    pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(view);
		setShowHeadViewOrFootView(true);
		initAdapter();
		initBannerView(view);
		initSubbranchMessageInfo(view);
		
		((RelativeLayout)findViewById(R.id.rl_call)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.subbranch_info)).setOnClickListener(this);
		
		 line4 = (View)findViewById(R.id.line4);
		 line3 = (View)findViewById(R.id.line3);
		 
		 pullToRefreshAdapterViewBase.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// the list has two header rows before the first sale item
					int index = position - 2;
					// Tapping position 2 gives index 0, the first model. Positions 0 and 1 fall
					// below zero and are ignored, as are positions past the last model.
					if (index >= 0 && index <= getCount() - 1) {
						SaleActivityBean saleActivityBean = (SaleActivityBean) getModels().get(index);
						if(saleActivityBean != null){
							// The article is built from the sale item's id, picture and title,
							// with the title filling both summary and title, and is then opened
							// through UIHelper.openArticle.
							ArticleInfoBean articleInfoBean = new ArticleInfoBean();
							articleInfoBean.setArticleId(saleActivityBean.getItemWikipediaId() + "");
							articleInfoBean.setPicUrl(saleActivityBean.getItemWikipediaUrl());
							articleInfoBean.setSummary(saleActivityBean.getItemWikipediaTitle());
							articleInfoBean.setTitle(saleActivityBean.getItemWikipediaTitle());
							
							if(!StringUtils2.isEmpty(saleActivityBean.getItemWikipediaId() + "")){
								UIHelper.openArticle(SubbranchInfoActivity.this, articleInfoBean, false);
							}
						}
					}
				}
			});
	}
	
	private void initBannerView(View view) {
		bannerImage = (BannerViewPager) view.findViewById(R.id.subbranch_info_head_image); 
		bannerIndicator = (CirclePageIndicator) view.findViewById(R.id.subbranch_info_head_indicator);	
		
		// The indicator is visible unless the picture array is missing or holds exactly one
		// picture. INVISIBLE keeps its layout space.
		if(subbranchInfo != null && subbranchInfo.getPicUrl() != null && subbranchInfo.getPicUrl().length != 1){
			bannerIndicator.setVisibility(View.VISIBLE);
		}else{
			bannerIndicator.setVisibility(View.INVISIBLE);
		}
		
		if(subbranchInfo != null){
			 bannerImage.setAdapter(new BannerAdapter(subbranchInfo.getPicUrl()));
		}
		
		// The indicator is linked after the adapter is set, since it follows the pager's pages.
		bannerIndicator.setViewPager(bannerImage);
	}
	
	private void initSubbranchMessageInfo(View view){
		TextView subbranch_name = (TextView)	view.findViewById(R.id.tv_subbranch_name);
		TextView subbranch_address = (TextView) view.findViewById(R.id.subbranch_address);
		TextView subbranch_distance = (TextView) view.findViewById(R.id.subbranch_distance);
		TextView subbranch_phone = (TextView) view.findViewById(R.id.subbranch_phone);


		StringUtils2.setText(subbranch_name, subbranchInfo.getStoreName());
		StringUtils2.setText(subbranch_address,subbranchInfo.getAddress());
		// Exactly zero for both customer coordinates is treated as no known location, so the
		// distance line is hidden.
		if((App.getContext().customerLng == 0.0) && (App.getContext().customerLat == 0.0)){
			subbranch_distance.setVisibility(View.GONE);
		}else{
			subbranch_distance.setVisibility(View.VISIBLE);
			subbranch_distance.setText(StringUtils2.formatDistance(subbranchInfo.getDistance()));
		}	
		StringUtils2.setText(subbranch_phone, subbranchInfo.getTelephone());
	}
		
	private void initTitle(){
		TextView textTitle = (TextView)findViewById(R.id.tv_title);
		textTitle.setText("分店详情");
		textTitle.setTextSize(20f);
		ImageButton ibBack = (ImageButton)findViewById(R.id.ibt_back);
		ibBack.setOnClickListener(this);
	}

	@Override
	protected void onDataPrepare(final boolean refresh) {
		// Requests the current page of sale articles for this store, sending the page number as
		// text together with the customer coordinates and the branch's city.
		ApiClient.getInstance().getSubbranchSaleList(subbranchInfo.getStoreId(), getIndexPage() + "", App.getContext().customerLng,App.getContext().customerLat,
				subbranchInfo.getCity(), new ApiCallback2(this) {
			@Override
			public void onSuccess(ApiResult result) throws Exception {
				JsonBeanParser<ArrayList<SaleActivityBean>> jsonBeanParser = new JsonBeanParser<ArrayList<SaleActivityBean>>();
				// The list is read from the "itemWikipediaModels" field of the result.
				ArrayList<SaleActivityBean> models = jsonBeanParser.parseList(result.getString("itemWikipediaModels"),	SaleActivityBean.class);
				// The heading and both dividers are shown or hidden by whether the latest page
				// returned any items.
				if(ListUtil.isEmpty(models)){
					findViewById(R.id.sale_info_head).setVisibility(View.GONE);
					line3.setVisibility(View.GONE);
					line4.setVisibility(View.GONE);
				}else{
					findViewById(R.id.sale_info_head).setVisibility(View.VISIBLE);
					line3.setVisibility(View.VISIBLE);
					line4.setVisibility(View.VISIBLE);
				}
				// Hands the page, the server's total and the refresh flag to the base list
				// activity.
				executeOnLoadDataSuccess(models, result.getTotal(), refresh);
			}

			@Override
			public void onError(int statusCode) {
				// On failure the models are not touched, and executeOnLoadFinish is called
				// instead.
				executeOnLoadFinish();
			}
		});
	}

	@Override
	protected void viewHandler() {
		super.viewHandler();
		// A total of zero or less hides the footer after the base handling has run.
		if (getTotalCount() <= 0) {
			setFooterVisible(View.GONE);
		}
	}
	
	@Override
	public View onGetView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(this).inflate(R.layout.item_subbranch_sale_info, null);
		}
		TextView subbranch_sales_title = (TextView) ViewUtil.findView(view, R.id.subbranch_sales_title);
		TextView subbranch_date = (TextView) ViewUtil.findView(view, R.id.subbranch_date);
		TextView subbranch_sales_status = (TextView) ViewUtil.findView(view, R.id.subbranch_sales_status);
		ImageView iv_sale_image = (ImageView) ViewUtil.findView(view, R.id.iv_sale_image);
		SaleActivityBean saleActivityBean = (SaleActivityBean) getModels().get(position);
		
		// The title and the picture are each set only when their value is not empty.
		if(!StringUtils2.isEmpty(saleActivityBean.getItemWikipediaTitle())){
			subbranch_sales_title.setText(saleActivityBean.getItemWikipediaTitle());
		}
		
		String startTime = saleActivityBean.getStartTime();
		String endTime = saleActivityBean.getEndTime();
		
		if(!StringUtils2.isEmpty(saleActivityBean.getItemWikipediaUrl())){
			ImageLoader.getInstance().displayImage(saleActivityBean.getItemWikipediaUrl(), iv_sale_image, goodsOptions);
		}
		
		// Only the text before the first space of each time is shown, joined by the range word. If
		// either time is empty, the date line is left as it was.
		if(!StringUtils2.isEmpty(startTime) && !StringUtils2.isEmpty(endTime)){
			String start = startTime.split(" ")[0];
			String end = endTime.split(" ")[0];
			subbranch_date.setText(start + " 至 " + end);
		}
		// The in-progress label needs the end date parsed by sdf to be later than now; a null end
		// time, a parse failure or a past moment gives the ended label. For example, an end time
		// on today's date parses to today's midnight, which has already passed, so the sale shows
		// as ended during its last day.
		Date time = null;
		try {
			if(endTime != null){
				time = sdf.parse(endTime.trim());
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date date = new Date();
		if(time != null && time.getTime() > date.getTime()){
			subbranch_sales_status.setText("活动中");
		}else{
			subbranch_sales_status.setText("已结束");
		}
		return view;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.subbranch_info:
			Intent intent = new Intent();
			intent.putExtra("detail_subbranch_info", subbranchInfo);
			intent.setClass(SubbranchInfoActivity.this, SubbranchMapActivity.class);
			startActivity(intent,false);
			break;
		case R.id.rl_call:
			// The number is read back from the header text filled by initSubbranchMessageInfo; an
			// empty number does nothing.
			String phone_number = ((TextView) findViewById(R.id.subbranch_phone)).getText().toString();
			if(!StringUtils2.isEmpty(phone_number)){
				callSubbranch(phone_number);
			}
			break;
		case R.id.ibt_back:
			finishAnimation();
			break;
		}
	}
	
	private void callSubbranch(final String phone_number) {
		// The dialog and its listeners are created on the first call only; later calls show the
		// same dialog with the number captured then.
		if (confirmDialog == null) {
			confirmDialog = new CallConfirmDialog(this);
			confirmDialog.setCustomTitle("是否拨打" + phone_number);
			confirmDialog.setKeepListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The call intent is built before the permission check, so both paths start
					// the same intent.
					final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone_number));
					PermissionCheck permissionCheck = getPermissionCheck();
					if (!permissionCheck.hasPermission(Manifest.permission.CALL_PHONE)) {
						// The listener is registered before the request so the result can either
						// start the call or show the refusal toast; the dialog is dismissed either
						// way.
						permissionCheck
								.setOnPermissionCheckListener(new PermissionCheck.OnPermissionCheckListener() {
									@Override
									public void onSuccess(
											String permission) {
										startActivity(intent);
										confirmDialog.dismiss();
									}

									@Override
									public void onFail(String message,
											int resultCode) {
										confirmDialog.dismiss();
										ToastUtil.show(SubbranchInfoActivity.this,"权限限制，无法拨打电话");
									}
								});
						String[] permissions = { Manifest.permission.CALL_PHONE };
						permissionCheck.requestPermissions(permissions);
					} else {
						startActivity(intent);
						confirmDialog.dismiss();
					}

				}
			});

			// The confirm button only closes the dialog; dialing is done by the keep listener.
			confirmDialog.setConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					confirmDialog.dismiss();
				}
			});
		}
		confirmDialog.show();
	}
	
	private class BannerAdapter extends PagerAdapter {
		/**
		 * The page views are created once in the constructor and reused by instantiateItem and
		 * destroyItem.
		 */
		private ArrayList<ImageView> images = null;

		public BannerAdapter(String[] picUrls) {
			images = new ArrayList<ImageView>();
			ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
			// The banner height is 8/15 of the screen width in integer arithmetic; for example,
			// 1080 gives 576.
			lp.height = DisplayUtil.getScreenWidth(SubbranchInfoActivity.this) * 8 / 15;
			lp.width = ViewPager.LayoutParams.MATCH_PARENT;
			if (picUrls != null && picUrls.length > 0) {
				for (int i = 0; i < picUrls.length; i++) {
					ImageView view = new ImageView(SubbranchInfoActivity.this);
					view.setLayoutParams(lp);
					view.setScaleType(ImageView.ScaleType.FIT_XY);
					ImageLoader.getInstance().displayImage(picUrls[i], view, imageOptions);
					images.add(view);
				}
			} else {
				// With no pictures, a single placeholder page is built so the pager always has a
				// page.
				ImageView view = new ImageView(SubbranchInfoActivity.this);
				view.setLayoutParams(lp);
				view.setBackgroundResource(R.drawable.list_loading_banner);
				images.add(view);
			}
		}

		@Override
		public int getCount() {
			return images == null ? 0 : images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the ImageViews themselves, so a view matches only itself.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view is added only when the container does not already hold it, so the same
			// child is never added twice.
			if (container.indexOfChild(images.get(position)) == -1)
				container.addView(images.get(position));
			return images.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(images.get(position));
		}
	}
}
