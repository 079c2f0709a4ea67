/*
 * Shows home-page banner ads in one of four modes chosen by modularStyle: a single image (0), a
 * swipeable pager with a circle indicator (1), or a row of two (2) or three (3) images.
 * setBannerData hides the views of the other modes and sizes the visible ones with
 * calculateModeHeight, so the given height keeps its ratio to a 750-unit width on the current
 * screen. It then loads the pictures through ImageLoader. The single and grid images carry their
 * BannerAdBean as a view tag, and the shared click listener reads that tag plus the modularStyle
 * from the last setBannerData call to log an analytics event and open the ad's link.
 */
package app.zalletix.a15656.view.homepage;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.zalletix.a15656.R;
import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.model.javabean.homepage.BannerAdBean;
import app.zalletix.a15656.view.BannerAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.image.ImageUrlUtil;
import com.sylarix.module.model.BaseModel;
import app.zalletix.a15656.utils.ImageOptionsUtil;
import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.util.NumberParser;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.widget.BannerViewPager;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description banner 封装
 *
 *
 */
@SuppressWarnings("ALL")
public class HomeBannerLayout extends RelativeLayout {

	/**
	 * The views of every mode are looked up once in initView, and setBannerData only toggles their
	 * visibility, so switching modes reuses the same views.
	 */
	private ImageView singleView, bannerTwoIv2, bannerTwoIv1, bannerThreeIv1, bannerThreeIv2, bannerThreeIv3;
	private RelativeLayout bannerPagerLayout;
	private LinearLayout twoImageLayout, threeImageLayout;
	private BannerViewPager bannerViewPager;
	/**
	 * One options object built from R.drawable.ic_img_default, shared by every displayImage call
	 * in this class.
	 */
	private DisplayImageOptions options = ImageOptionsUtil.getOptions(R.drawable.ic_img_default);
	/**
	 * activity and modularStyle are kept from the last setBannerData call because the click
	 * listener needs both later.
	 */
	private Activity activity;
	private CirclePageIndicator linePageIndicator;
	private int  modularStyle;

	public HomeBannerLayout(Context context) {
		this(context, null);
	}

	public HomeBannerLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomeBannerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Inflates banner_home into this layout and wires the same listener to all five static images;
	 * the indicator starts GONE until mode 1 changes it.
	 */
	private void initView(Context context) {
		View view = inflate(context, R.layout.banner_home, this);

		bannerPagerLayout = (RelativeLayout) view.findViewById(R.id.banner_pager_rl);
		bannerViewPager = (BannerViewPager) view.findViewById(R.id.head_home_banner_bvp);

		singleView = (ImageView) view.findViewById(R.id.banner_single_iv);
		singleView.setOnClickListener(listener);
		twoImageLayout = (LinearLayout) view.findViewById(R.id.banner_two_img_ll);
		bannerTwoIv1 = (ImageView) view.findViewById(R.id.banner_two_iv1);
		bannerTwoIv2 = (ImageView) view.findViewById(R.id.banner_two_iv2);
		bannerTwoIv1.setOnClickListener(listener);
		bannerTwoIv2.setOnClickListener(listener);
		threeImageLayout = (LinearLayout) view.findViewById(R.id.banner_three_img_ll);
		bannerThreeIv1 = (ImageView) view.findViewById(R.id.banner_three_iv1);
		bannerThreeIv2 = (ImageView) view.findViewById(R.id.banner_three_iv2);
		bannerThreeIv3 = (ImageView) view.findViewById(R.id.banner_three_iv3);
		bannerThreeIv1.setOnClickListener(listener);
		bannerThreeIv2.setOnClickListener(listener);
		bannerThreeIv3.setOnClickListener(listener);
		linePageIndicator = (CirclePageIndicator) view.findViewById(R.id.head_home_fragment_indicator);
		linePageIndicator.setVisibility(View.GONE);
	}

	/**
	 * height is measured against a 750-unit width; for example, 300 on a 1080-pixel-wide screen
	 * becomes 432 pixels. An unknown mode falls to default and changes no view, though activity
	 * and modularStyle are still stored.
	 */
	public void setBannerData(Activity activity, int modularStyle , List<BannerAdBean> list, int height) {
		this.activity = activity;
        this.modularStyle = modularStyle;
		switch (modularStyle) {
		case 0:
			BannerAdBean mBannerBean = null;
			if (list.size() > 0) {
				mBannerBean = list.get(0);
			}
			// An empty list returns here before any visibility is touched, so whichever mode was
			// shown before stays on screen.
			if (mBannerBean == null)
				return;
			bannerPagerLayout.setVisibility(GONE);
			twoImageLayout.setVisibility(GONE);
			threeImageLayout.setVisibility(GONE);
			singleView.setVisibility(VISIBLE);
			singleView.getLayoutParams().height = calculateModeHeight(activity, 750, height, 0);
			singleView.requestLayout();
			if (list.size() == 0)
				return;
			String url1 = ImageUrlUtil.getImageUrl(activity, list.get(0).getBannerUrl(), 800);
			ImageLoader.getInstance().displayImage(url1, singleView, options);
			// The click listener reads this tag; without it a tap on the image does nothing.
			singleView.setTag(list.get(0));
			break;
		case 1:
			linePageIndicator.setVisibility(View.VISIBLE);
			bannerPagerLayout.setVisibility(VISIBLE);
			singleView.setVisibility(GONE);
			twoImageLayout.setVisibility(GONE);
			threeImageLayout.setVisibility(GONE);
			// Carousel entries are converted to BaseModel up front for BannerAdapter, and unlike
			// in the click listener no price is copied.
			List<BaseModel> bannerList = new ArrayList<>();
			// With no entries the pager stays visible with whatever adapter it already had.
			if (list.size() == 0)
				return;
			for (int i = 0; i < list.size(); i++) {
				BannerAdBean banner = list.get(i);
				BaseModel bannerBean = new BaseModel();
				bannerBean.setPicUrl(banner.getBannerUrl());
				bannerBean.setType(banner.getAdvertisementType());
				bannerBean.setTitle(banner.getTitle());
				bannerBean.setContent(banner.getContent());
				// A linkId containing "http" is treated as a URL; otherwise it is read as a number,
				// and an empty or non-numeric value leaves the link id 0, as the older home's optInt.
				if (!StringUtils2.isEmpty(banner.getLinkId()) && banner.getLinkId().contains("http")) {
					bannerBean.setUrl(banner.getLinkId());
				} else {
					bannerBean.setLinkId(NumberParser.toInt(banner.getLinkId()));
				}
				bannerBean.setId(banner.getAdvertisementId());
				bannerList.add(bannerBean);
			}
			initBanner(bannerList, activity, 750, height);
			break;
		case 2:
			setGridView(activity, 2, list, height);
			break;
		case 3:
			setGridView(activity, 3, list, height);
			break;
		default:
			break;
		}
	}

	/**
	 * vw and vh are the width and height passed on to calculateModeHeight. The result is applied
	 * to both the pager's container and the pager itself, so the two heights match.
	 */
	private void initBanner(List<BaseModel> bannerList, Activity activity, int vw, int vh) {
		int moduleHeight = calculateModeHeight(activity, vw, vh, 1);
		bannerPagerLayout.getLayoutParams().height = moduleHeight;
		requestLayout();
		BannerAdapter adapter = new BannerAdapter(activity, moduleHeight);
		ViewGroup.LayoutParams params = bannerViewPager.getLayoutParams();
		params.height = moduleHeight;
		bannerViewPager.setLayoutParams(params);
		adapter.setBanners(bannerList);
		bannerViewPager.setAdapter(adapter);
		// The indicator is bound only after setAdapter, because CirclePageIndicator reads the
		// pager's adapter when it is attached.
		linePageIndicator.setViewPager(bannerViewPager);
		// With a single page the dots are hidden with INVISIBLE rather than GONE, so the indicator
		// keeps its space in the layout.
		if (adapter.getCount() > 1) {
			linePageIndicator.setVisibility(VISIBLE);
		} else {
			linePageIndicator.setVisibility(INVISIBLE);
		}
	}

	/**
	 * Here modularStyle is the image count: 2 selects the two-image row and any other value the
	 * three-image row. Each image gets the full scaled height, not a share of it.
	 */
	private void setGridView(Context context, int modularStyle, List<BannerAdBean> list, int height) {
		bannerPagerLayout.setVisibility(GONE);
		singleView.setVisibility(GONE);
		if (modularStyle == 2) {
			threeImageLayout.setVisibility(GONE);
			twoImageLayout.setVisibility(VISIBLE);
			bannerTwoIv1.getLayoutParams().height = calculateModeHeight(context, 750, height, 2);
			bannerTwoIv2.getLayoutParams().height = calculateModeHeight(context, 750, height, 2);
			requestLayout();
			// Needs at least two entries, since list.get(1) throws IndexOutOfBoundsException on a
			// shorter list; entries past the second are ignored.
			bannerTwoIv1.setTag(list.get(0));
			bannerTwoIv2.setTag(list.get(1));
			String url1 = ImageUrlUtil.getImageUrl(context, list.get(0).getBannerUrl(), 400);
			String url2 = ImageUrlUtil.getImageUrl(context, list.get(1).getBannerUrl(), 400);
			ImageLoader.getInstance().displayImage(url1, (ImageView) bannerTwoIv1, options);
			ImageLoader.getInstance().displayImage(url2, (ImageView) bannerTwoIv2, options);
		} else {
			twoImageLayout.setVisibility(GONE);
			threeImageLayout.setVisibility(VISIBLE);
			bannerThreeIv1.getLayoutParams().height = calculateModeHeight(context, 750, height, 3);
			bannerThreeIv2.getLayoutParams().height = calculateModeHeight(context, 750, height, 3);
			bannerThreeIv3.getLayoutParams().height = calculateModeHeight(context, 750, height, 3);
			requestLayout();
			// Needs at least three entries for the same reason; only the first three are shown.
			String url1 = ImageUrlUtil.getImageUrl(context, list.get(0).getBannerUrl(), 266);
			String url2 = ImageUrlUtil.getImageUrl(context, list.get(1).getBannerUrl(), 266);
			String url3 = ImageUrlUtil.getImageUrl(context, list.get(2).getBannerUrl(), 266);
			ImageLoader.getInstance().displayImage(url1, (ImageView) bannerThreeIv1, options);
			ImageLoader.getInstance().displayImage(url2, (ImageView) bannerThreeIv2, options);
			ImageLoader.getInstance().displayImage(url3, (ImageView) bannerThreeIv3, options);
			bannerThreeIv1.setTag(list.get(0));
			bannerThreeIv2.setTag(list.get(1));
			bannerThreeIv3.setTag(list.get(2));
		}
	}

	// 按屏幕宽度等比换算高度
	private int calculateModeHeight(Context context, int originWidth, int originHeight, int HorSize) {
		int rw = DisplayUtil.getScreenWidth(context);
		int newHeight;
		// Integer arithmetic multiplies first and then divides, truncating the result: 300 * 1080
		// / 750 = 432, while 301 gives 433 (433.44 truncated).
		newHeight = (originHeight * rw) / originWidth;
		Log.d("wzrt", "height = " + newHeight + ";" + "h = " + originHeight + "rw = " + rw + "w = " + originWidth);
		return newHeight;
	}

	/**
	 * Created by a field initializer, which runs before initView in the constructor body, so the
	 * setOnClickListener calls there never receive null.
	 */
	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only setBannerData sets this tag, in modes 0, 2 and 3; an untagged view yields null
			// and the click is ignored.
			BannerAdBean bannerAdBean = (BannerAdBean) v.getTag();
			if (bannerAdBean != null) {
				switch (modularStyle) {
				case 0:
					MobclickAgent.onEvent(activity, "bannerSingle");
					break;
				case 1:
					MobclickAgent.onEvent(activity, "bannerCarousel");
					break;
				case 2:
					MobclickAgent.onEvent(activity, "bannerTwo");
					break;
				case 3:
					MobclickAgent.onEvent(activity, "bannerThree");
					break;

				default:
					break;
				}
				// The bean is copied into a BaseModel, price included, and handed to
				// UIHelper.openModelLink. activity must be a BaseActivity, or the cast throws
				// ClassCastException.
				BaseModel bannerBean = new BaseModel();
				bannerBean.setContent(bannerAdBean.getContent());
				if (!StringUtils2.isEmpty(bannerAdBean.getLinkId()) && bannerAdBean.getLinkId().contains("http")) {
					bannerBean.setUrl(bannerAdBean.getLinkId());
				} else {
					// Same linkId rule as the carousel: a non-URL value that is not numeric
					// leaves the link id 0.
					bannerBean.setLinkId(NumberParser.toInt(bannerAdBean.getLinkId()));
				}
				bannerBean.setId(bannerAdBean.getAdvertisementId());
				bannerBean.setPrice(bannerAdBean.getPrice());
				bannerBean.setTitle(bannerAdBean.getTitle());
				bannerBean.setType(bannerAdBean.getAdvertisementType());
				bannerBean.setPicUrl(bannerAdBean.getBannerUrl());
				UIHelper.openModelLink((BaseActivity) activity, bannerBean);

			}
		}
	};
}
