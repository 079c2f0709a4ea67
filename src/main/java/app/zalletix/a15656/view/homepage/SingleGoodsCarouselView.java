/*
 * Shows a goods module as a horizontal pager with one goods card per page, under a header with an
 * icon, a title, an optional "more" button and a line page indicator. createView must run before
 * bind. createView inflates the container, computes the image height from the screen width and
 * clears the page cache. bind then finds views inside that container, installs a new pager adapter
 * and wires up the header. The adapter builds each page's card on first request and keeps it in
 * cachedViews by position, so later requests reuse the same bound view. Tapping a card's buy
 * button opens the goods detail; tapping the header opens the module's full list.
 */
package app.zalletix.a15656.view.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.model.goodstag.GoodsTagCache;
import app.zalletix.a15656.model.javabean.homepage.HomeGoodsModulesBean;
import app.zalletix.a15656.utils.DiscountFormatter;
import app.zalletix.a15656.utils.ImageOptionsUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.image.ImageUrlUtil;
import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.util.StringUtils2;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.LinePageIndicator;

import java.text.DecimalFormat;

public class SingleGoodsCarouselView {
    private View carouselView;
    private HomeGoodsModulesBean modularBean;
    private Context context;

    private GoodsTagCache tradeIconHelper;
    private LayoutInflater inflater;
    /**
     * The same placeholder options are used for the module icon and for every goods image.
     */
    private DisplayImageOptions imageOptions = ImageOptionsUtil.getOptions(R.drawable.list_loading_special_banner);

    /**
     * Half of the screen width minus 30dp, in pixels. For example, a 1080 px screen at density 3
     * gives (1080 - 90) / 2 = 495.
     */
    private int imageSize;
    private SingleGoodsCarouselPagerAdapter pagerAdapter;

    /**
     * Always shows two decimals; for example, 12.5 becomes "12.50".
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");
    /**
     * Page views keyed by position. destroyItem only detaches them from the pager and never
     * removes them here; only createView clears this cache.
     */
    private final SparseArray<View> cachedViews = new SparseArray<View>();

    public SingleGoodsCarouselView(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        tradeIconHelper = new GoodsTagCache(context);
    }

    public View createView(){
        carouselView  = inflater.inflate(R.layout.layout_single_goods_carousel_view, null);
        imageSize = (DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context,30))/2;
        // Clearing stops the adapter from returning pages that were built for an earlier
        // container.
        cachedViews.clear();

        return carouselView;
    }

    public void bind(HomeGoodsModulesBean modularBean){
        this.modularBean = modularBean;

        RelativeLayout moreLayout = (RelativeLayout)carouselView.findViewById(R.id.goods_more);
        TextView moreButton = (TextView)carouselView.findViewById(R.id.more_btn);
        ImageView modularIconView = (ImageView)carouselView.findViewById(R.id.modular_icon);
        TextView modularTitleView = (TextView)carouselView.findViewById(R.id.modular_title);
        LinePageIndicator indicator =  (LinePageIndicator)carouselView.findViewById(R.id.indicator);
        ViewPager viewPager = (ViewPager)carouselView.findViewById(R.id.view_pager);

        // The pager height uses the same formula as imageSize, so each page is as tall as its
        // goods image.
        viewPager.getLayoutParams().height = (DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context,30))/2;
        // The cache is shared across adapters, so pages cached by an earlier bind stay in use
        // until createView clears them.
        pagerAdapter = new SingleGoodsCarouselPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        indicator.setViewPager(viewPager);

        // A value of 1 shows the more button and 0 hides it; any other value leaves the button and
        // the layout unchanged.
        if(modularBean.getIsShowMore() == 1){
            moreButton.setVisibility(View.VISIBLE);
            moreLayout.setClickable(false);
        }else if(modularBean.getIsShowMore() == 0){
            moreButton.setVisibility(View.GONE);
            moreLayout.setClickable(true);
        }

        // INVISIBLE keeps the indicator's space, so the header height is the same whether there is
        // one item or several.
        if(modularBean.getItemTotal() > 1){
            indicator.setVisibility(View.VISIBLE);
        }else{
            indicator.setVisibility(View.INVISIBLE);
        }

        // An empty icon URL or empty title leaves the layout's default image or text in place.
        if(!StringUtils2.isEmpty(modularBean.getModularIcon())){
            ImageLoader.getInstance().displayImage(modularBean.getModularIcon(),modularIconView,imageOptions);
        }

        if(!StringUtils2.isEmpty(modularBean.getModularTitle())){
            modularTitleView.setText(modularBean.getModularTitle());
        }

        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context,"CustomHomePageCarouselForMoreClickEvent");
                Intent intent = new Intent();
                // Passes the module id to the next screen under the "ModularId" key.
                intent.putExtra("ModularId",modularBean.getModularId());
                LogUtil.e(""+modularBean.getModularId());
                intent.setClass(context, NationalPavilionActivity.class);
                context.startActivity(intent);
            }
        });
    }

    class SingleGoodsCarouselPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The page count comes from getItemTotal, not from the list size. instantiateItem
            // calls get(position) on getModularDataList, so that list must hold at least this many
            // entries.
            return modularBean.getItemTotal();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is also the key object returned by instantiateItem, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The card is inflated and bound only the first time its position is requested; later
            // calls reuse the cached view as it is.
            if(cachedViews.get(position) == null){
                View view = inflater.inflate(R.layout.item_single_goods_carousel, null);
                TextView memberPriceView = (TextView)view.findViewById(R.id.member_price);
                TextView priceView = (TextView)view.findViewById(R.id.price);
                ImageView goodsImage = (ImageView)view.findViewById(R.id.goods_pic);
                TextView titleView = (TextView)view.findViewById(R.id.title);
                Button buyButton = (Button)view.findViewById(R.id.buy_btn);
                TextView discountView = (TextView)view.findViewById(R.id.discount);
                TextView preSaleView = (TextView)view.findViewById(R.id.is_pre_dale);
                RelativeLayout discountLayout = (RelativeLayout)view.findViewById(R.id.discount_rl);
                ImageView tradeIconView = (ImageView)view.findViewById(R.id.goods_attribute);
                ImageView stateIconView = (ImageView)view.findViewById(R.id.goods_state);

                final HomeGoodsModulesBean.ModularData modularData = modularBean.getModularDataList().get(position);

                buyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context,"CustomHomePageCarouselForGoodsClickEvent");
                        UIHelper.openProDetail((BaseActivity)context, modularData.getLocalItemId(), modularData.getItemType());
                    }
                });
                // The height is set before the image loads, so the card keeps its size while the
                // placeholder is shown.
                goodsImage.getLayoutParams().height = imageSize;

                if(!StringUtils2.isEmpty(modularData.getPicUrl())){
                    String imageUrl = ImageUrlUtil.getImageUrl(context, modularData.getPicUrl(), 400);
                    ImageLoader.getInstance().displayImage(imageUrl, goodsImage, imageOptions);
                }

                if(!StringUtils2.isEmpty(modularData.getTitle())){
                    if(modularData.getIsPreSale() == 1){
                        // When the pre-sale label is shown, the title is padded with three
                        // full-width spaces in front.
                        titleView.setText("　　　" + modularData.getTitle());
                    }else if(modularData.getIsPreSale() == 0){
                        titleView.setText(modularData.getTitle());
                    }
                }

                // The check is on the string form of the value, so it only catches a value that
                // prints as empty. A null price prints as "null", so it is checked separately.
                if(!StringUtils2.isEmpty(modularData.getMemberPrice()+"")&&modularData.getMemberPrice()!=null){
                    memberPriceView.setText(priceFormat.format(modularData.getMemberPrice()));
                }

                // The original price is shown struck through only when it differs from the member
                // price. compareTo is reached only when both prices are present.
                if(!StringUtils2.isEmpty(modularData.getPrice()+"")&&modularData.getPrice()!=null&&modularData.getMemberPrice()!=null&&modularData.getPrice().compareTo(modularData.getMemberPrice())!=0){
                    priceView.setText("原价：￥"+priceFormat.format(modularData.getPrice()));
                    priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //设置中划线并加清晰
                    priceView.setVisibility(View.VISIBLE);
                }else if(StringUtils2.isEmpty(modularData.getPrice()+"")||modularData.getPrice()==null||modularData.getMemberPrice()==null||modularData.getPrice().compareTo(modularData.getMemberPrice())==0){
                    priceView.setVisibility(View.INVISIBLE);
                }

                if(!StringUtils2.isEmpty(modularData.getDiscount())){
                    // An empty formatted result hides the discount block. An empty raw discount
                    // leaves the block's visibility unchanged.
                    String discountText = DiscountFormatter.format(modularData.getDiscount());
                    if(!StringUtils2.isEmpty(discountText)){
                        // A formatted value such as 8.5 becomes "8.5折" and "特惠" on two lines.
                        discountView.setText(discountText + "折\n特惠");
                        discountLayout.setVisibility(View.VISIBLE);
                    }else{
                        discountLayout.setVisibility(View.GONE);
                    }
                }
                if(!StringUtils2.isEmpty(modularData.getIsPreSale()+"")){
                    if(modularData.getIsPreSale() == 1){
                        preSaleView.setVisibility(View.VISIBLE);
                    }else if(modularData.getIsPreSale() == 0){
                        preSaleView.setVisibility(View.GONE);
                    }
                }

                if(!StringUtils2.isEmpty(modularData.getItemTradeType() + "")){
                    String bondedIconUrl = tradeIconHelper.getBondedIconUrl();
                    String directMailIconUrl = tradeIconHelper.getDirectMailIconUrl();
                    // Type 1 loads the bonded icon and type 2 loads the direct-mail icon. Unlike
                    // PromotionView, the icon is shown without checking whether the cached URL is
                    // empty.
                    if (modularData.getItemTradeType() == 1) {
                        tradeIconView.setVisibility(View.VISIBLE);
                        tradeIconHelper.applyBondedIconSize(tradeIconView.getLayoutParams());
                        ImageLoader.getInstance().displayImage(bondedIconUrl,tradeIconView);
                    } else if(modularData.getItemTradeType() == 2) {
                        tradeIconView.setVisibility(View.VISIBLE);
                        tradeIconHelper.applyDirectMailIconSize(tradeIconView.getLayoutParams());
                        ImageLoader.getInstance().displayImage(directMailIconUrl,tradeIconView);
                    }else{
                        tradeIconView.setVisibility(View.GONE);
                    }
                }

                if(!StringUtils2.isEmpty(modularData.getItemStatus()+"")){
                    // Status 1 and status 2 each set their own overlay drawable; any other status
                    // hides it.
                    if(modularData.getItemStatus() == 1) {
                        stateIconView.setImageResource(R.drawable.ic_yixiajia);
                        stateIconView.setVisibility(View.VISIBLE);
                    }else if (modularData.getItemStatus() == 2){
                        stateIconView.setImageResource(R.drawable.ic_sale_out);
                        stateIconView.setVisibility(View.VISIBLE);
                    }else{
                        stateIconView.setVisibility(View.GONE);
                    }
                }
                // Cached only after every field is bound, so a reused card is complete.
                cachedViews.put(position, view);
            }

            // A cached page may still be a child of the pager when it is requested again, and
            // adding it twice would fail.
            if(container.indexOfChild(cachedViews.get(position)) == -1){
                container.addView(cachedViews.get(position));
            }
            // Returns the cached view, which then serves as the page's key object.
            return cachedViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // size() counts cached entries, so when the keys run 0..n-1 this checks that the
            // position has a cached view. Otherwise the code removes the child at index position.
            if (cachedViews.size() > position && cachedViews.get(position) != null) {
                container.removeView(cachedViews.get(position));
            }else if(container.getChildAt(position) != null){
                container.removeViewAt(position);
            }
        }
    }
}
