/*
 * Fills list rows for recommended stores: name, circular logo, either the distance or the city,
 * and three product pictures laid out as one large square beside two smaller stacked ones. Picture
 * sizes are computed once in the constructor from the screen width and reused for every row. Each
 * row stores its position as a tag and shares one click listener. That listener looks the store up
 * again and, when it has a shop id, logs an analytics event and opens the store's home page.
 */
package app.zalletix.a15656.view.found;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.core.App;
import app.zalletix.a15656.model.javabean.found.RecommendStoreBean;
import app.zalletix.a15656.utils.ImageOptionsUtil;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.image.ImageUrlUtil;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.util.NumberParser;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewUtil;
import com.umeng.analytics.MobclickAgent;

public  class RecommndStoreAdapter extends U1CityAdapter<RecommendStoreBean> {
	private DisplayImageOptions goodsOptions = ImageOptionsUtil.getOptions(R.drawable.list_loading_goods2);

	/**
	 * Chooses what the row's third text shows: true gives the formatted distance, false the
	 * store's city. It stays true until setHasLocation changes it.
	 */
	private boolean hasLocation = true;

	private BaseActivity activity;

	public RecommndStoreAdapter(BaseActivity activity) {
		super(activity);
		this.activity = activity;

		// The sizes must exist before any getView call, since every row applies these layout
		// params.
		initImageParams();
	}

	public void setHasLocation(boolean hasLocation) {
		this.hasLocation = hasLocation;
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	/**
	 * These are shared by every row and built once by initImageParams.
	 */
	private LinearLayout.LayoutParams bigImageLp;
	private LinearLayout.LayoutParams firstSmallImageLp;
	private LinearLayout.LayoutParams seconSmaLLImageLp;

	private void initImageParams() {
		int screenWidth = DisplayUtil.getScreenWidth(getContext());
		int dividerMargin = DisplayUtil.dip2px(getContext(), 35);
		// The screen width minus a 35dp gutter is split into thirds with integer division; the big
		// picture takes two thirds and each small one takes a third. At 1080px wide and 3x
		// density, 1080-105=975 and 975/3=325, so the big picture is 650x650 and each small one is
		// 325 wide.
		int bigImageWidth = ((screenWidth - dividerMargin) / 3) * 2;
		int smallImageWidth = (((screenWidth - dividerMargin) / 3) * 1);
		// Small pictures lose half of the 5dp gap from their height, so two stacked small pictures
		// plus the second one's 5dp top margin roughly match the big one: 325-7=318, and
		// 318+318+15=651 against 650.
		int smallImageHeitht = smallImageWidth - (DisplayUtil.dip2px(getContext(), 5) / 2);

		bigImageLp = new LinearLayout.LayoutParams(bigImageWidth, bigImageWidth);
		firstSmallImageLp = new LinearLayout.LayoutParams(smallImageWidth, smallImageHeitht);
		firstSmallImageLp.setMargins(DisplayUtil.dip2px(getContext(), 5), 0, 0, 0);

		seconSmaLLImageLp = new LinearLayout.LayoutParams(smallImageWidth, smallImageHeitht);
		seconSmaLLImageLp.setMargins(DisplayUtil.dip2px(getContext(), 5), DisplayUtil.dip2px(getContext(), 5), 0, 0);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_found_favor_shop, null);
		}
		RecommendStoreBean recommendStoreBean = (RecommendStoreBean) getItem(position);
		// The position is written onto the recycled view on every bind, so the shared listener
		// reads the current row rather than the row the view was first made for.
		convertView.setTag(R.id.tag_position, position);
		convertView.setOnClickListener(onClickListener);
		StringUtils2.setText((TextView) ViewUtil.findView(convertView,R.id.tv_favor_shop_name), recommendStoreBean.getTmallShopName());
		CircularImageView rivFavorShopPic = (CircularImageView) ViewUtil.findView(convertView,R.id.riv_favor_shop_pic);
		ImageLoader.getInstance().displayImage(recommendStoreBean.getTmallShopLogo(), rivFavorShopPic, goodsOptions);
		TextView distance = (TextView) ViewUtil.findView(convertView,R.id.tv_favor_shop_distance);
		// Text and visibility are never toggled here; only the content switches between distance
		// and city.
		if (hasLocation) {
			distance.setText(StringUtils2.formatDistance(recommendStoreBean.getDistance()));
		} else {
			StringUtils2.setText(distance, recommendStoreBean.getCity());
		}

		String[] localItemUrls = recommendStoreBean.getLocalItemUrl();
		ImageView bigImage = (ImageView) ViewUtil.findView(convertView,R.id.iv_favor_store_big_image);
		// Layout params are reapplied on each bind, and the same three params objects serve all
		// rows.
		bigImage.setLayoutParams(bigImageLp);

		ImageView firstSmallImage = (ImageView) ViewUtil.findView(convertView,R.id.iv_favor_store_first_small_image);
		firstSmallImage.setLayoutParams(firstSmallImageLp);

		ImageView secondSmallImage = (ImageView) ViewUtil.findView(convertView,R.id.iv_favor_store_second_small_image);
		secondSmallImage.setLayoutParams(seconSmaLLImageLp);

		// With fewer than three URLs, none of them is shown. Otherwise the big picture uses index
		// 0 with a size argument of 500, and the small ones use indices 1 and 2 with 250.
		if (localItemUrls != null && localItemUrls.length >= 3) {

			String bigUrl = ImageUrlUtil.getImageUrl(App.getContext(), localItemUrls[0],500);
			String smallUrl1 = ImageUrlUtil.getImageUrl(App.getContext(), localItemUrls[1],250);
			String smallUrl2 = ImageUrlUtil.getImageUrl(App.getContext(), localItemUrls[2],250);
			ImageLoader.getInstance().displayImage(bigUrl, bigImage, goodsOptions);
			ImageLoader.getInstance().displayImage(smallUrl1, firstSmallImage, goodsOptions);
			ImageLoader.getInstance().displayImage(smallUrl2, secondSmallImage, goodsOptions);
		} else {
			// Requests are still made on all three views, so a recycled row gets a new load
			// instead of keeping its previous images.
			ImageLoader.getInstance().displayImage("", bigImage, goodsOptions);
			ImageLoader.getInstance().displayImage("", firstSmallImage, goodsOptions);
			ImageLoader.getInstance().displayImage("", secondSmallImage, goodsOptions);
		}

		return convertView;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The tag comes from getView. If getItem returns null for that position, the click
			// does nothing.
			final Integer position = (Integer) view.getTag(R.id.tag_position);
			final RecommendStoreBean bean = (RecommendStoreBean) getItem(position);

			if (bean != null) {
				final String tmallShopId = bean.getTmallShopId();
				// An empty shop id skips both the analytics event and navigation. Otherwise the id
				// is converted to int by NumberParser and passed with the shop name and store id.
				if (!StringUtils2.isEmpty(tmallShopId)) {
					MobclickAgent.onEvent(activity, "discoverMainStoreEvent");
					UIHelper.openStoreHome((BaseActivity) getContext(), NumberParser.toInt(tmallShopId), bean.getTmallShopName(), false,
							bean.getStoreId());


				}

			}
		}
	};
}
