/*
 * Renders the home-page shop guide card: the shop name, the guider's avatar and nick, the distance
 * and the sign-in icon. It also shows badge counts for coupons and station updates and gives entry
 * points to sign-in, vouchers, points, the guider station and the IM chat. The constructor
 * inflates the views and starts or refreshes the IM login. setGuider(Activity, ...) must then be
 * called with a HomeHeadBean to fill the views, store the activity the chat entry uses and save
 * the guide data to CacheManager. On a later, non-first load that brings a different guider while
 * a user is logged in, the IM login is refreshed and a broadcast is sent.
 */
package app.zalletix.a15656.view.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.core.CacheManager;
import app.zalletix.a15656.model.javabean.homepage.HomeHeadBean;
import app.zalletix.a15656.model.javabean.login.GuideBean;
import app.zalletix.a15656.sdk.IM.IMManager;
import app.zalletix.a15656.sdk.IM.IMUnreadListener;
import app.zalletix.a15656.utils.AppConfigUtils;
import app.zalletix.a15656.utils.ImageOptionsUtil;
import app.zalletix.a15656.view.coupon.VouchersActivity;
import app.zalletix.a15656.view.guiderStation.WayStationActivity;
import app.zalletix.a15656.view.integral.IntegralParadiseActivity;
import app.zalletix.a15656.view.integral.SignInActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.util.ClickAvoider;
import com.sylarix.module.util.NetworkUtils;
import com.sylarix.module.util.NumberParser;
import com.sylarix.module.util.SharedPrefUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class HomeGuiderLayout extends LinearLayout implements View.OnClickListener {

	private Activity activity;
	private Context context;
	/**
	 * If both values are exactly zero, this is treated as having no location, and the distance is
	 * hidden.
	 */
	private double latitude, longitude; // 纬经度
	private ImageView shopGuideIv;
	private TextView shopNameTv, shopGuideNameTv, shopGuideDistanceTv, checkInTv, dynamicMsgTv, cashCouponMessageTv;
	private View shopGuideBorderView;
	private DisplayImageOptions guiderOption = ImageOptionsUtil.getOptions(R.drawable.img_default_guider);
	/**
	 * In this class only the sign-in click consults this throttle.
	 */
	public ClickAvoider fastClickAvoider = new ClickAvoider();
	private int shopActiveNum = 0;
	private int dynamicNum = 0;
	/**
	 * Set from the tag argument of setGuider; while it is true, setGuider(HomeHeadBean) skips the
	 * guider-change check.
	 */
	private boolean firstLoadingData = true;
	
	public HomeGuiderLayout(Context context) {
		this(context, null);
	}

	public HomeGuiderLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomeGuiderLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// If consumeLoginChange() returns true, the IM session is refreshed through reInitIM.
		// Otherwise loginAsGuider runs with a null unread listener, and the cast gives that null a
		// static type for overload resolution.
		if(AppConfigUtils.consumeLoginChange()) {
			this.reInitIM();
		}else{
			IMManager.getInstance().loginAsGuider((IMUnreadListener) null);
		}
		// The views are inflated here, but nothing is filled in until setGuider is called.
		initView(context, attrs, defStyle);
	}
	
	/**
	 * tag becomes firstLoadingData. Call this before the user can tap the chat entry, because
	 * onGuideEntryClicked passes the stored activity to IMManager.
	 */
	public void setGuider(Activity activity, boolean tag, double latitude, double longitude, HomeHeadBean hh) {
		this.activity = activity;
		this.firstLoadingData = tag;
		this.latitude = latitude;
		this.longitude = longitude;
		initGuiderAndTabs(hh);
	}
	
	
	/**
	 * 初始化导购信息 首页
	 * 
	 * @param hh
	 */
	private void initGuiderAndTabs(HomeHeadBean hh) {
		// Kept only so it can be read back through getShopActiveNum.
		this.shopActiveNum = hh.getShopActiveNum();
		//初始化签到
		toggleSignStatus(hh.getSignPointNum() == -1);
		//设置现金券数字
		setCouponNum(hh.getCouponNum());
		//设置动态数字
		dynamicNum = hh.getDynmaicNum();
		// dynamicNum is kept in a field because startShopGuideActivity later uses it to decide the
		// refresh extra.
		setNoticeNum(dynamicNum);
		//设置导购信息
		setGuider(hh);

		// 设置距离 地理位置
		boolean locationReceive = !(latitude == 0 && longitude == 0);
		String distance = hh.getDistance();
		// An empty distance or a missing location clears the text and hides the border view;
		// otherwise the parsed, reformatted value is also saved under the preference key
		// "distance".
		if (!locationReceive || StringUtils2.isEmpty(distance)) {
			shopGuideDistanceTv.setText("");
			shopGuideBorderView.setVisibility(View.GONE);
		} else {
			distance = StringUtils2.formatNumber(NumberParser.toDouble(distance));
			SharedPrefUtil.putString(context, "distance", distance);
			shopGuideDistanceTv.setText(distance);
			shopGuideBorderView.setVisibility(View.VISIBLE);
		}
        
	}

	public int getShopActiveNum() {
		return shopActiveNum;
	}

	/**
	 *  设置导购名字和logo
	 *  初始化IM
	 * @param hh
	 */
	private void setGuider(HomeHeadBean hh) {
		// Ids from hh are turned into strings by concatenating an empty string before they are
		// stored in the GuideBean.
		GuideBean guideBean = new GuideBean();
		guideBean.setGuiderLogo(hh.getGuiderLogo());
		guideBean.setGuiderNick(hh.getGuiderNick());
		guideBean.setGuiderBack(hh.getGuiderBack());
		guideBean.setBusinessId(hh.getBusinessId());
		guideBean.setBusinessName(hh.getBusinessName());
		guideBean.setBusinessLogo(hh.getBusinessLogo());
		guideBean.setGuiderId(hh.getGuiderId() + "");
		guideBean.setStoreId(hh.getStoreId() + "");
		guideBean.setStoreName(hh.getStoreName());
		StringUtils2.setText(shopNameTv, guideBean.getStoreName());
		//CacheManager 共享数据
		CacheManager.getInstance(context).saveGuideBean(guideBean);
		//进行导购IM，IM账号重新登陆
		//是否为第一次加载数据？
		//是否登录？
		//是否是同一个导购？
		if(!firstLoadingData) {
			// Runs only on non-first loads for a logged-in user. The comparison happens before
			// AppSession.init below, so it reads the session's guide bean as it stood before init
			// runs.
			if(AppSession.isLogin() && guideBean.getGuiderId() != AppSession.GlobalSession.getGuideBean().getGuiderId()) {
				this.reInitIM();
			}
		}
		//AppSession 初始化
		AppSession.init(context);
		// The avatar and nick come from the session's guide bean, not from hh; when no one is
		// logged in, both views keep their previous content.
		if (AppSession.isLogin()) {
			ImageLoader.getInstance().displayImage(AppSession.GlobalSession.getGuideBean().getGuiderLogo(), shopGuideIv, guiderOption);

			if (!StringUtils2.isEmpty(AppSession.GlobalSession.getGuideBean().getGuiderNick())) {
				shopGuideNameTv.setText(AppSession.GlobalSession.getGuideBean().getGuiderNick());
			} else {
				shopGuideNameTv.setText("");
			}
		}
	}

	/**
	 * 更新首页签到状态图标
	 */
	private void toggleSignStatus(boolean alreadySigned){
		Drawable drawable;
		if(alreadySigned){
			drawable = this.getResources().getDrawable(R.drawable.ic_signed_in);
		}else{
			drawable = this.getResources().getDrawable(R.drawable.ic_sign);
		}
		// setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
		// the icon has zero size; it goes in the top slot.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		checkInTv.setCompoundDrawables(null,drawable,null,null);
	}


	/**
	 * 设置导购系统动态数字
	 * 
	 * @param num
	 */
	private void setNoticeNum(int num) {
		// Counts above 99 show as "99+", so 150 becomes "99+"; zero or a negative count hides the
		// badge.
		if (num > 0) {
			dynamicMsgTv.setVisibility(View.VISIBLE);
			if (num <= 99) {
				dynamicMsgTv.setText(num + "");
			} else {
				dynamicMsgTv.setText("99+");
			}
		} else {
			dynamicMsgTv.setVisibility(View.GONE);
		}
	}

	/**
	 * 重新初始化IM
	 */
	private void reInitIM(){
		// Does nothing when the IM kit is absent; otherwise it refreshes the IM login and sends an
		// ACTION_REFRESH_MAINACTIVITY broadcast.
		if(IMManager.getInstance().getImKit() != null) {
			IMManager.getInstance().refreshLogin();
			context.sendBroadcast(new Intent("ACTION_REFRESH_MAINACTIVITY"));
		}
	}




	private void initView(Context context, AttributeSet attrs, int defStyle) {
		View view = inflate(context, R.layout.layout_dymatic_item, this);
		// dymatic_item_view is hidden at once, and this class never shows it again.
		view.findViewById(R.id.dymatic_item_view).setVisibility(View.GONE);

		shopGuideIv = (ImageView) view.findViewById(R.id.item_home_shop_guide_iv);
		shopNameTv = (TextView) view.findViewById(R.id.item_home_shop_guide_shop_name_tv);
		shopGuideNameTv = (TextView) view.findViewById(R.id.item_home_shop_guide_name_tv);
		shopGuideDistanceTv = (TextView) view.findViewById(R.id.item_home_shop_guide_distance_tv);
		shopGuideBorderView = view.findViewById(R.id.item_home_shop_guide_border_view);
		cashCouponMessageTv = (TextView) view.findViewById(R.id.item_home_shop_guide_cash_coupon_message_tv);
		checkInTv = (TextView) view.findViewById(R.id.item_home_shop_guide_check_in_tv);
		dynamicMsgTv = (TextView) view.findViewById(R.id.item_home_shop_guide_dymatic_message_tv);

		checkInTv.setOnClickListener(this);
		shopGuideIv.setOnClickListener(this);
		view.findViewById(R.id.item_home_shop_guide_message_rl).setOnClickListener(this);
		view.findViewById(R.id.item_home_shop_guide_rl).setOnClickListener(this);
		view.findViewById(R.id.item_home_contact_guider_btn).setOnClickListener(this);
		view.findViewById(R.id.item_home_shop_guide_activity_tv).setOnClickListener(this);
		view.findViewById(R.id.item_home_shop_guide_cash_coupon_tv).setOnClickListener(this);
		TextView dymaticTv = (TextView) view.findViewById(R.id.item_home_shop_guide_dymatic_tv);
		dymaticTv.setOnClickListener(this);
		StringUtils2.setText(dymaticTv, AppConfigUtils.getGuiderAlias(activity) + "小站");
	}

	private void setCouponNum(int num) {
		if (num > 0) {
			cashCouponMessageTv.setVisibility(View.VISIBLE);
			// The coupon badge caps at 9, so a count of 12 shows "9+".
			if (num <= 9) {
				cashCouponMessageTv.setText(num + "");
			} else {
				cashCouponMessageTv.setText("9+");
			}
		} else {
			cashCouponMessageTv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 签到
		case R.id.item_home_shop_guide_check_in_tv:
			// Sign-in is the only entry that checks the network first; without a connection a
			// toast is shown and nothing starts.
			if (!NetworkUtils.isNetworkAvailable(context)) {
				ToastUtil.showNetworkError(context);
				return;
			}
			// When isFastClick() returns true the tap is dropped, so rapid taps start
			// SignInActivity at most once per throttle window.
			if (!fastClickAvoider.isFastClick()) {
				Intent it = new Intent(context, SignInActivity.class);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the stored context is
				// not an Activity.
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
				MobclickAgent.onEvent(context, "storeRegistrationEvent");
			}
			break;
		// 现金券
		case R.id.item_home_shop_guide_cash_coupon_tv:
			// The coupon badge is cleared locally before opening vouchers, and it returns only if
			// a later setGuider brings a positive count.
			setCouponNum(0);
			MobclickAgent.onEvent(context, "storeCouponEvent");
			Intent couponIntent = new Intent(context, VouchersActivity.class);
			couponIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(couponIntent);
			break;
		// 积分天地
		case R.id.item_home_shop_guide_activity_tv:
			MobclickAgent.onEvent(context, "storePointEvent");
			Intent pointIntent = new Intent(context, IntegralParadiseActivity.class);
			pointIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(pointIntent);
			break;
		// 导购动态
		case R.id.item_home_shop_guide_dymatic_tv:
			MobclickAgent.onEvent(context, "storeGuiderSmallEvent");
			startShopGuideActivity();

			break;

		// 查看导购系统
		case R.id.item_home_shop_guide_iv:
		case R.id.item_home_shop_guide_message_rl:
		// 联系导购
		case R.id.item_home_contact_guider_btn:
			// The avatar, the message area and the contact button all lead to the same IM entry.
			onGuideEntryClicked();
			break;
		}
	}

	/**
	 * 点击导购入口
	 */
	private void onGuideEntryClicked(){
		// 友盟事件统计
		MobclickAgent.onEvent(context, "storeGuiderEvent");
		MobclickAgent.onEvent(context, "storeWangwangEvent");
		// Uses the activity stored by setGuider, and both analytics events are logged on every
		// entry click.
		IMManager.getInstance().showGuiderEntry(activity, null);
	}


	/** 跳转到导购动态 */
	private void startShopGuideActivity() {
		Intent it = new Intent(context, WayStationActivity.class);
		// The extra is true when the last HomeHeadBean reported any station updates.
		it.putExtra("EXTRA_HAS_TO_CALL_REFREASH", dynamicNum > 0);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);

	}

}
