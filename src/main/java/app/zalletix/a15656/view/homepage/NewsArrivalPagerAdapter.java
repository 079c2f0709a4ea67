/*
 * Feeds a ViewPager with one banner page per NewArrivalBean, building each page once and keeping
 * it in a position-keyed cache that later instantiateItem calls reattach. Each page loads the
 * banner image and, for advertisement type 2 items with a usable title, shows a price panel and
 * buy button. The buy button and banner carry the bean as their tag, and onClick turns it into a
 * BaseModel for UIHelper.openModelLink. setNewArrivalBeen empties the cache, so getItemPosition
 * reports every old page as gone and the pager rebuilds them.
 */
package app.zalletix.a15656.view.homepage;

import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.core.App;
import app.zalletix.a15656.model.javabean.homepage.NewArrivalBean;
import app.zalletix.a15656.utils.ImageOptionsUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.image.ImageUrlUtil;
import com.sylarix.module.model.BaseModel;
import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.util.StringUtils2;

import java.text.DecimalFormat;
import java.util.List;

public class NewsArrivalPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private final BaseActivity activity;
    private final LayoutInflater inflater;
    /**
     * Banner image height in pixels, fixed once in the constructor and applied to every page's
     * ImageView.
     */
    private int height;
    /**
     * Pages built so far, keyed by adapter position; entries survive destroyItem and are dropped
     * only by setNewArrivalBeen.
     */
    private final SparseArray<View> layouts = new SparseArray<View>();
    private List<NewArrivalBean> newArrivalBeen;//数据信息包括图片地址，名称，原价，会员价
    private DisplayImageOptions imageOptions = ImageOptionsUtil.getOptions(R.drawable.list_loading_special_banner);
    private DecimalFormat df = new DecimalFormat("0.00");

    public NewsArrivalPagerAdapter(BaseActivity activity) {
        this(activity, null);
    }

    public NewsArrivalPagerAdapter(BaseActivity activity, List<NewArrivalBean> newArrivalBeen) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.newArrivalBeen = newArrivalBeen;
        // Width minus a 30 dp margin, scaled by 35/69 in integer arithmetic; a 1080 px width and a
        // 90 px margin give 990 * 35 / 69 = 502 px. Multiplying before dividing keeps the ratio
        // from truncating to zero.
        this.height = (DisplayUtil.getScreenWidth(activity) - DisplayUtil.dip2px(activity, 20 + 10)) * 35 / 69;
    }

    public List<NewArrivalBean> getNewArrivalBeen() {
        return newArrivalBeen;
    }

    public void setNewArrivalBeen(List<NewArrivalBean> newArrivalBeen) {
        this.newArrivalBeen = newArrivalBeen;
        // Clearing before notifyDataSetChanged forces the rebuild: the old page views are no
        // longer cached, so getItemPosition answers POSITION_NONE for them.
        layouts.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Only the first request for a position inflates and binds; later ones reuse that View, so
        // bean changes show only after the list is set again.
        if (layouts.get(position) == null) {
            View v = inflater.inflate(R.layout.item_newproduct_pager, null);
            TextView price = (TextView) v.findViewById(R.id.new_product_price_tv);
            TextView oldPrice = (TextView) v.findViewById(R.id.new_product_old_price_tv);
            ImageView iv = (ImageView) v.findViewById(R.id.new_product_iv);
            TextView title = (TextView) v.findViewById(R.id.new_product_title_tv);
            Button buyButton = (Button) v.findViewById(R.id.new_product_buy_btn);
            iv.getLayoutParams().height = height;

            View layout = v.findViewById(R.id.new_product_rl);
            NewArrivalBean item = newArrivalBeen.get(position);
            double memberPrice = item.getMemberPrice();
            double ordinaryPrice = item.getPrice();
            String titleStr = item.getTitle();
            // The price panel shows only for advertisement type 2 with a title that is neither
            // empty nor the string "0"; every other case hides it, while the image and click
            // wiring below still apply.
            if ((item.getAdvertisementType() == 2)) {
                if (StringUtils2.isEmpty(titleStr)) {
                    layout.setVisibility(View.GONE);
                } else if ("0".equals(titleStr)) {
                    layout.setVisibility(View.GONE);
                } else {
                    layout.setVisibility(View.VISIBLE);
                    oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    // Example: memberPrice 59 and price 99 show "￥59.00" plus a struck-out
                    // "原价￥99.00"; 99 and 99 hide the old price; memberPrice 0 shows "￥99.00"
                    // alone.
                    if (memberPrice > 0) {
                        title.setVisibility(View.VISIBLE);
                        price.setText("￥" + df.format(memberPrice));
                        if (memberPrice < ordinaryPrice) {
                            oldPrice.setText("原价￥" + df.format(ordinaryPrice));
                            oldPrice.setVisibility(View.VISIBLE);
                        } else {
                            oldPrice.setVisibility(View.GONE);
                        }
                    } else {
                        price.setText("￥" + df.format(ordinaryPrice));
                        price.setVisibility(View.VISIBLE);
                        oldPrice.setVisibility(View.GONE);
                    }

                    StringUtils2.setText(title, titleStr);
                    buyButton.setVisibility(View.VISIBLE);
                }
            } else {
                layout.setVisibility(View.GONE);
            }
            String picUrl = item.getBannerUrl();
            // The URL is rewritten through ImageUrlUtil with the argument 600, then loaded with
            // the placeholder options.
            picUrl = ImageUrlUtil.getImageUrl(App.getContext(), picUrl, 600);
            ImageLoader.getInstance().displayImage(picUrl, iv, imageOptions);

            // onClick reads the bean back from this tag, so both clickable views need it.
            buyButton.setTag(item);
            buyButton.setOnClickListener(this);

            //设置滑动banner的点击事件
            v.findViewById(R.id.new_product_ll).setTag(item);
            v.findViewById(R.id.new_product_ll).setOnClickListener(this);
            layouts.put(position, v);
        }
        // Adding a view that already has this parent would throw, so a cached page is added only
        // when it is not already a child.
        if (container.indexOfChild(layouts.get(position)) == -1) {
            container.addView(layouts.get(position));
        }
        return layouts.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // remove the cached page if there is one, otherwise the page object itself
        if (layouts.size() > position && layouts.get(position) != null) {
            container.removeView(layouts.get(position));
        } else {
            container.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Cached views keep their position; anything outside the cache, such as pages left after
        // setNewArrivalBeen, is reported removed so the pager destroys it and requests a new page.
        return layouts.indexOfValue((View) object) >= 0 ? POSITION_UNCHANGED : POSITION_NONE;
    }

    @Override
    public int getCount() {
        return newArrivalBeen == null ? 0 : newArrivalBeen.size();
    }

    @Override
    public void onClick(View v) {
        // Tags are set only in instantiateItem; a view without a bean tag is ignored.
        NewArrivalBean product = (NewArrivalBean) v.getTag();
        if (product != null) {
            BaseModel baseModel = new BaseModel();
            baseModel.setTitle(product.getTitle());
            baseModel.setPicUrl(product.getBannerUrl());
            baseModel.setId(product.getItemType());
            baseModel.setType(product.getAdvertisementType());
            // 进行页面跳转
            if (product.getAdvertisementType() == 3) {//URL连接
                baseModel.setUrl(product.getLinkId());
            } else if ((product.getAdvertisementType() == 1) || (product.getAdvertisementType() == 2) || product.getAdvertisementType() == 5) {
                baseModel.setLinkId(Integer.parseInt(product.getLinkId()));
            }
            UIHelper.openModelLink(activity, baseModel);
        }
    }
}
