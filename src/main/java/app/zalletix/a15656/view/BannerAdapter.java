/*
 * A ViewPager adapter that shows a list of banner models as images, with one ImageView built in
 * advance for each banner. setBanners rebuilds those views and notifies the pager, and getCount
 * follows the size of the view list. instantiateItem attaches a page's view, loads its image with
 * placeholder options chosen by the height, and tags the view with its position. The shared click
 * listener uses that tag to find the banner: with type 1 it opens an image viewer that can save
 * the picture, and otherwise it opens the banner's link.
 */
package app.zalletix.a15656.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.core.App;
import app.zalletix.a15656.utils.ImageOptionsUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.image.ImageUrlUtil;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.model.BaseModel;
import com.sylarix.module.util.ClickAvoider;
import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.widget.MagnifyImageSaveTool;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {
	private static final String TAG = BannerAdapter.class.getSimpleName();
	/**
	 * Holds one view per banner, in banner order; the page object for a position is the view at
	 * that same index.
	 */
	private ArrayList<ImageView> images;
	private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
	private int height;
	private Context context;
	private DisplayImageOptions bannerOptions;
	private DisplayImageOptions headBannerOptions;
	private MagnifyImageSaveTool imageSaveTool;

	private List<BaseModel> banners;

	public BannerAdapter(Context context, ArrayList<BaseModel> banners, int height) {
		initData(context, banners, height);
	}

	public BannerAdapter(Context context, ArrayList<BaseModel> banners, int height, ImageView.ScaleType scaleType, int type) {

		// The type and scale type are set before initData, because setImageViews applies scaleType
		// to each view that it creates.
		this.type = type;
		this.scaleType = scaleType;
		initData(context, banners, height);
	}

	private void initData(Context context, ArrayList<BaseModel> banners, int height) {
		this.banners = banners;
		this.context = context;
		this.height = height;

		images = new ArrayList<ImageView>();
		imageSaveTool = new MagnifyImageSaveTool();

		setImageViews();
		initOption();
	}

	public BannerAdapter(Context context, ArrayList<BaseModel> banners) {
		// 150dp is the default height, and instantiateItem also uses it to choose the placeholder
		// options.
		this(context, banners, DisplayUtil.dip2px(context, 150f));
	}

	public BannerAdapter(Context context, int height) {
		// With no banners there are no views and getCount returns 0 until setBanners is called.
		this(context, null, height);
	}

	private void initOption() {
		bannerOptions = ImageOptionsUtil.getOptions(R.drawable.list_loading_banner);
		headBannerOptions = ImageOptionsUtil.getOptions(R.drawable.list_loading_head_banner);
	}

	private void setImageViews() {
		images.clear();
		// All the image views share one LayoutParams object, with the full width and the
		// configured height.
		ViewPager.LayoutParams params = new ViewPager.LayoutParams();
		params.height = height;
		params.width = ViewPager.LayoutParams.FILL_PARENT;
		if (banners != null)
			for (int i = 0; i < banners.size(); i++) {
				ImageView image = new ImageView(context);
				image.setScaleType(scaleType);
				image.setLayoutParams(params);
				images.add(image);
			}
	}

	public List<BaseModel> getBanners() {
		return banners;
	}

	public void setBanners(List<BaseModel> banners) {
		this.banners = banners;
		setImageViews();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return images == null ? 0 : images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object is the ImageView itself, so identity is enough to match it.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view is added only when it is not already a child, so calling this twice for the
		// same page does not add it twice.
		if (container.indexOfChild(images.get(position)) == -1) {
			container.addView(images.get(position));
		}
		ImageView imageView = images.get(position);
		String picUrl = banners.get(position).getPicUrl();
		picUrl = ImageUrlUtil.getImageUrl(App.getContext(), picUrl, 600);

		// Heights equal to 150dp use the banner placeholder, and any other height uses the
		// head-banner placeholder.
		if (height == DisplayUtil.dip2px(context, 150f)) {
			//两边留白图
			ImageLoader.getInstance().displayImage(picUrl, imageView, bannerOptions);
		} else {
			//满屏幕图
			ImageLoader.getInstance().displayImage(picUrl, imageView, headBannerOptions);
		}
		// The position tag is what the click listener reads to find the banner that was clicked.
		imageView.setTag(R.id.tag_position, position);
		imageView.setOnClickListener(onClickListener);
		return images.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page object returned by instantiateItem is the view to remove, even after
		// setBanners has rebuilt the list.
		if (object instanceof View) {
			container.removeView((View) object);
		} else if (container.getChildAt(position) != null) {
			container.removeViewAt(position);
		}
	}

	private int type = 0;
	private ClickAvoider fastClickAvoider = new ClickAvoider();
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag(R.id.tag_position);
			BaseModel baseModel = banners.get(position);
			if (baseModel == null)
				return;

			if (type == 1) {
				// Clicks that come too quickly are ignored, so one tap does not log the event or
				// open the viewer twice.
				if (!fastClickAvoider.isFastClick()) {
					MobclickAgent.onEvent(context, "goodsDetailPictureEvent");
					imageSaveTool.setDatas(context, banners, position);
					imageSaveTool.setShowDown(v);
				}
			} else {
				// The context must be a BaseActivity, or this cast fails when a banner is clicked.
				UIHelper.openModelLink((BaseActivity) context, baseModel);
			}
		}
	};
}
