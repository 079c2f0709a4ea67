/*
 * Builds one horizontally scrolling home-page goods module from a HomeGoodsModulesBean. Call
 * createView first to inflate the root, then bind, which reads the module's style and type into
 * adLayoutMode before it inflates one card per goods item through bindGoods. bindGoods reads that
 * flag, so each card's layout follows the mode set by the current bind. The module's ad image, the
 * goods cards and the optional trailing "more" card each report an analytics event when tapped.
 * The ad image and the "more" card then open NationalPavilionActivity with the module id, and a
 * goods card opens the product detail page.
 */
package app.zalletix.a15656.view.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.core.App;
import app.zalletix.a15656.model.goodstag.GoodsTagCache;
import app.zalletix.a15656.model.javabean.homepage.HomeGoodsModulesBean;
import app.zalletix.a15656.utils.DiscountFormatter;
import app.zalletix.a15656.utils.ImageOptionsUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.image.ImageUrlUtil;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.util.StringUtils2;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

/**
 *  描述：首页模块view
 */
public class HomeModuleGoodsView {
	
	/**
	 * Shared by the ad image and every goods picture, so all of them show the same loading
	 * placeholder drawable.
	 */
	DisplayImageOptions imageOptions = ImageOptionsUtil.getOptions(R.drawable.list_loading_goods2);
	/**
	 * Always two decimals, so a member price of 12.5 is shown as "￥12.50".
	 */
	private DecimalFormat priceFormat = new DecimalFormat("0.00");
	/**
	 * Stays false until a module with style 0 and type 1 is bound; any other style and type
	 * combination leaves the value from the previous bind.
	 */
	private boolean adLayoutMode = false;
    private View rootView;
    private Context context;
    private HomeGoodsModulesBean modular;
    private LayoutInflater inflater;
    /**
     * Supplies the icon URLs and icon sizes for the bonded and direct-mail trade badges on each
     * card.
     */
    private GoodsTagCache tradeIcons;

	public HomeModuleGoodsView(Context context) {
		this.context = context;
		inflater= LayoutInflater.from(context);
		tradeIcons = new GoodsTagCache(context);
	}

	/**
	 * Must run before bind, which looks up every child view on rootView.
	 */
	public View createView() {
		rootView = inflater.inflate(R.layout.layout_left_slide_goods_view, null);
		return rootView;
	}

	/**
	 * Clears the slide row first, so calling bind again replaces the cards instead of adding to
	 * them.
	 */
	public void bind(HomeGoodsModulesBean modular) {
		this.modular = modular;
		
		LinearLayout slideLL	= (LinearLayout) rootView.findViewById(R.id.left_slide_content);
		LinearLayout modularTitleLL       = (LinearLayout)rootView.findViewById(R.id.modular_title_ll);
		TextView modularTitleTv = (TextView)rootView.findViewById(R.id.modular_title);
		ImageView adImg = (ImageView) rootView.findViewById(R.id.ad_image_view);
		RelativeLayout adRL = (RelativeLayout) rootView.findViewById(R.id.ad_image_rl);
		slideLL.removeAllViews();
		
		// Style 0 with type 1 shows the ad banner and hides the title row; style 3 with type 1
		// does the opposite.
		if(modular.getModularStyle() == 0 && modular.getModularType() == 1){
			adLayoutMode = true;
			adRL.setVisibility(View.VISIBLE);
			modularTitleLL.setVisibility(View.GONE);
		}else if(modular.getModularStyle() == 3 && modular.getModularType() == 1){
            adLayoutMode = false;
			adRL.setVisibility(View.GONE);
			modularTitleLL.setVisibility(View.VISIBLE);
		}
		
		if(!StringUtils2.isEmpty(modular.getModularTitle())){
			modularTitleTv.setText(modular.getModularTitle());
		}
		
		// Walks getItemTotal entries by index, so the data list must hold at least that many
		// items.
		for(int i = 0; i < modular.getItemTotal(); i ++){
			LinearLayout childView = (LinearLayout) inflater.inflate(R.layout.item_left_slide_goods_view, null);
			
			HomeGoodsModulesBean.ModularData modularData = (HomeGoodsModulesBean.ModularData)modular.getModularDataList().get(i);
			bindGoods(childView, modularData);
			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// setMargins takes raw pixels, not dp, so these gaps look smaller on denser screens.
			layoutParams.setMargins(10, 0, 10, 20);
			childView.setLayoutParams(layoutParams);
			
			slideLL.addView(childView);
		}
		
		
		// With no ad picture URL the whole banner is hidden, even in ad mode.
		if(!StringUtils2.isEmpty(modular.getAdvertisementPicUrl())){
			String adUrl = ImageUrlUtil.getImageUrl(App.getContext(), modular.getAdvertisementPicUrl(), 800);
			ImageLoader.getInstance().displayImage(adUrl, adImg, imageOptions);
		}else{
			adRL.setVisibility(View.GONE);
		}
		
        if(!StringUtils2.isEmpty(""+modular.getAdvertisementHeight())) {
            // Scales a height given for a 750-wide design to the real screen width, for example
            // 1080 / 750 × 300 = 432 pixels on a 1080-pixel screen.
            int adHeght = (int)((DisplayUtil.getScreenWidth(context) / 750f) * modular.getAdvertisementHeight());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, adHeght);
            adImg.setLayoutParams(layoutParams);
        }
		
		// The "more" card is added after the loop, so it is always the last child in the row.
		if(!StringUtils2.isEmpty(""+modular.getIsShowMore()) && modular.getIsShowMore() == 1){
			View moreBtn = createMoreButton();
			slideLL.addView(moreBtn);
			// Reads the module field when tapped rather than the parameter, so after a later bind
			// the tap uses the newest module id.
			adImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(context, "CustomHomePageAdAndGoodsForAdClickEvent");
			        Intent intent =new Intent();
			        intent.putExtra("ModularId", HomeModuleGoodsView.this.modular.getModularId());
			        LogUtil.e(""+HomeModuleGoodsView.this.modular.getModularId());
			        intent.setClass(context, NationalPavilionActivity.class);
			        context.startActivity(intent);
				}
			});
		}
	}
	
	/**
	 * The child view is freshly inflated, so any view whose data field is empty keeps the default
	 * state from the layout XML.
	 */
	private void bindGoods(LinearLayout childView, final HomeGoodsModulesBean.ModularData modularData) {
		ImageView goodsPic = (ImageView)childView.findViewById(R.id.goods_pic);
		TextView discountTV = (TextView)childView.findViewById(R.id.discount);
		TextView titleTV = (TextView)childView.findViewById(R.id.title);
		TextView isPreDale = (TextView)childView.findViewById(R.id.is_pre_dale);
		RelativeLayout discountRL = (RelativeLayout)childView.findViewById(R.id.discount_rl);
		ImageView attributeIV = (ImageView)childView.findViewById(R.id.goods_attribute);
		ImageView stateIV   =   (ImageView)childView.findViewById(R.id.goods_state);
		LinearLayout noAdLL=(LinearLayout)childView.findViewById(R.id.no_ad_ll);
		LinearLayout withAdLL=(LinearLayout)childView.findViewById(R.id.with_ad_ll);
		TextView memberPrice1 = (TextView)childView.findViewById(R.id.member_price_1);
		TextView memberPrice2 = (TextView)childView.findViewById(R.id.member_price_2);
		TextView oldPriceTV = (TextView)childView.findViewById(R.id.price);
		LinearLayout goodsLL = (LinearLayout)childView.findViewById(R.id.left_slide_goods_ll);

		// Ad mode shows the with-ad block on a white background and allows a two-line title in a
		// 30dp-high box; otherwise the title is limited to one line on the app background colour.
		if(adLayoutMode){
			withAdLL.setVisibility(View.VISIBLE);
			noAdLL.setVisibility(View.GONE);

			titleTV.setMaxLines(2);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT
					,DisplayUtil.dip2px(context, 30));
			titleTV.setLayoutParams(layoutParams);

			goodsLL.setBackgroundColor(Color.parseColor("#ffffff"));
		}else{
			titleTV.setMaxLines(1);
			withAdLL.setVisibility(View.GONE);
			noAdLL.setVisibility(View.VISIBLE);

			goodsLL.setBackgroundColor(App.getContext().getResources().getColor(R.color.background_color));
		}
		
		// compareTo returns 0 when price and member price are equal, and then there is no old
		// price to show; otherwise the original price is shown struck through.
		if(StringUtils2.isEmpty(""+modularData.getPrice())
				|| modularData.getPrice().compareTo(modularData.getMemberPrice()) == 0){
			oldPriceTV.setVisibility(View.GONE);
		}else if(!StringUtils2.isEmpty(""+modularData.getPrice())
				&& modularData.getPrice().compareTo(modularData.getMemberPrice()) != 0){
			oldPriceTV.setText("￥" + modularData.getPrice());
			oldPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
			oldPriceTV.setVisibility(View.VISIBLE);
		}
		
		if(!StringUtils2.isEmpty(modularData.getPicUrl())){
			String picUrl = ImageUrlUtil.getImageUrl(App.getContext(), modularData.getPicUrl(), 300);
			ImageLoader.getInstance().displayImage(picUrl, goodsPic, imageOptions);
		}
		
		if(!StringUtils2.isEmpty(modularData.getTitle())){
			titleTV.setText(modularData.getTitle());
		}
		
		// Overwrites the title set just above: pre-sale items (flag 1) get two full-width spaces
		// in front of the title while the pre-sale label is shown.
		if(!StringUtils2.isEmpty(modularData.getTitle())){
	    	  if(modularData.getIsPreSale() == 1){
	    		  titleTV.setText("　　" + modularData.getTitle());
	    	  }else if(modularData.getIsPreSale() == 0){
	    		  titleTV.setText(modularData.getTitle());
	    	  }
		}
		
		if(!StringUtils2.isEmpty(""+modularData.getMemberPrice())){
			memberPrice1.setText("￥" + priceFormat.format(modularData.getMemberPrice()));
			memberPrice2.setText("￥" + priceFormat.format(modularData.getMemberPrice()));
		}
		
		// The formatted discount is shown as a two-line "折 / 特惠" badge; if the formatter returns
		// an empty string the badge is hidden.
		if(!StringUtils2.isEmpty(modularData.getDiscount())){
			String discount = DiscountFormatter.format(modularData.getDiscount());
			if(!StringUtils2.isEmpty(discount)){
				discountTV.setText(discount + "折\n特惠");
				discountRL.setVisibility(View.VISIBLE);
			}else {
				discountRL.setVisibility(View.GONE);
			}
		}
		
		if(!StringUtils2.isEmpty(""+modularData.getIsPreSale())){
			if(modularData.getIsPreSale() == 1){
				isPreDale.setVisibility(View.VISIBLE);
			}else if(modularData.getIsPreSale() == 0){
				isPreDale.setVisibility(View.GONE);
	    	}
		}
		
		// Trade type 1 shows the bonded icon and type 2 the direct-mail icon, each sized before
		// loading; any other type hides the badge.
		if(!StringUtils2.isEmpty(""+modularData.getItemTradeType())){
			String bondedUrl = tradeIcons.getBondedIconUrl();
			String directMailUrl = tradeIcons.getDirectMailIconUrl();
			
    		if(modularData.getItemTradeType() == 1){
    			attributeIV.setVisibility(View.VISIBLE);
				tradeIcons.applyBondedIconSize(attributeIV.getLayoutParams());
    			ImageLoader.getInstance().displayImage(bondedUrl, attributeIV);
	    	}else if(modularData.getItemTradeType() == 2){
	    		attributeIV.setVisibility(View.VISIBLE);
				tradeIcons.applyDirectMailIconSize(attributeIV.getLayoutParams());
	    		ImageLoader.getInstance().displayImage(directMailUrl, attributeIV);
	    	}else {
				attributeIV.setVisibility(View.GONE);
			}
		}

		// Status 1 shows the delisted marker, status 2 the sold-out marker, and any other value
		// hides the marker.
		if(!StringUtils2.isEmpty(""+modularData.getItemStatus())){
    	  if(modularData.getItemStatus() == 1){
        	stateIV.setImageResource(R.drawable.ic_yixiajia);
    		stateIV.setVisibility(View.VISIBLE);
    	  }else if(modularData.getItemStatus() == 2){
        	stateIV.setImageResource(R.drawable.ic_sale_out);
    		stateIV.setVisibility(View.VISIBLE);
    	  }else{
    		stateIV.setVisibility(View.GONE);
    	  }
		}
    	
		childView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        // Picks the analytics event for the module mode; a style and type pair matching
		        // neither case sends no event but still opens the detail page.
		        if(modular.getModularStyle() == 0 && modular.getModularType() == 1){
		        	MobclickAgent.onEvent(context, "CustomHomePageAdAndGoodsForGoodsClickEvent");
		        }else if(modular.getModularStyle() == 3 && modular.getModularType() == 1){
		        	MobclickAgent.onEvent(context, "CustomHomePageSlideForGoodsClickEvent");
		        }
		        // Casts the constructor context, so the view must be built with a BaseActivity or
		        // this tap throws ClassCastException.
		        UIHelper.openProDetail((BaseActivity) context, modularData.getLocalItemId(), modularData.getItemType());
			}
		});
		
	}

	/**
	 * 添加更多
	 */
	private View createMoreButton() {
		// A 140dp square card with 5dp side margins, whose tap sends a mode-specific event and
		// opens NationalPavilionActivity for this module's id.
		View moreView= inflater.inflate(R.layout.item_promotion_more, null);
		LinearLayout.LayoutParams moreParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(context, 140), DisplayUtil.dip2px(context, 140));
		moreParams.setMargins(DisplayUtil.dip2px(context, 5),0,DisplayUtil.dip2px(context, 5),0);
		moreView.setLayoutParams(moreParams);
		moreView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        if(modular.getModularStyle() == 0 && modular.getModularType() == 1){
		        	MobclickAgent.onEvent(context, "CustomHomePageAdAndGoodsForMoreClickEvent");
		        }else if(modular.getModularStyle() == 3 && modular.getModularType() == 1){
		        	MobclickAgent.onEvent(context, "CustomHomePageSlideForMoreClickEvent");
		        }
		        Intent intent =new Intent();
		        intent.putExtra("ModularId", modular.getModularId());
		        LogUtil.e(""+modular.getModularId());
		        intent.setClass(context, NationalPavilionActivity.class);
		        context.startActivity(intent);
			}
		});
		return moreView;
	}

}
