/*
 * Binds each GoodsBean to a reused grid cell: image, title, prices, discount badge, sales, like
 * count, trade-type tag icon and status notice, with every optional view set visible or gone on
 * each bind because cells are recycled. The cell and the like count both carry their position as a
 * tag and share one click handler, which either sends a like toggle to the server or opens the
 * detail page. goodsType is read on every bind, so it should be set before the list is drawn. A
 * successful like edits the bean in place, redraws the list and sends a broadcast.
 */
package app.zalletix.a15656.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.goodstag.GoodsTagCache;
import app.zalletix.a15656.model.javabean.GoodsBean;
import app.zalletix.a15656.utils.ImageOptionsUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.image.ImageUrlUtil;
import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.util.NumberParser;
import com.sylarix.module.util.StringUtils2;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * 两列商品格子（首页、国家馆、热卖、新品、搜索）：图片、标题、会员价与原价、折扣、销量、点赞数、
 * 下架/售罄、保税/直邮标志；点一格打开商品详情，点点赞数喜欢或取消。goodsType：1 热卖（显示销量），
 * 2 国家馆，3 新品，6 搜索；2 和 6 不显示点赞数。
 */
public class GoodsAdapter extends U1CityAdapter<GoodsBean> implements View.OnClickListener {

    private DisplayImageOptions displayImageOptions = ImageOptionsUtil.getOptions(R.drawable.list_loading_goods2);
    /**
     * Prices always show two decimals, e.g. 12.5 as "12.50".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Stays 0 until setGoodsType is called; 0 shows likes, hides sales and uses the shared
     * background.
     */
    private int goodsType = 0;
    /**
     * Supplies the bonded and direct-mail icon URLs and the sizes applied to the tag view.
     */
    private GoodsTagCache goodsTagCache;

    public GoodsAdapter(Context context) {
        super(context);
        goodsTagCache = new GoodsTagCache(context);
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder lives in the view's tag, so a recycled view skips the lookups in ViewHolder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_goods_rcy, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsBean goods = (GoodsBean) getItem(position);

        // The image height is set to half the screen width, e.g. 540 pixels on a 1080-pixel
        // screen.
        int width = DisplayUtil.getScreenWidth(getContext()) / 2;
        holder.goodsIv.getLayoutParams().height = width;
        ImageLoader.getInstance().displayImage(ImageUrlUtil.getImageUrl(getContext(), goods.getPicUrl(), 400), holder.goodsIv, displayImageOptions);
        // A presale flag of 1 puts 【预售】 before the title.
        StringUtils2.setText(holder.titleTv, goods.getIsPreSale() == 1 ? "【预售】" + goods.getTitle() : goods.getTitle());

        // With no price the promotion price is shown; a member price below it shows it struck out.
        double price = goods.getPrice() == 0 ? NumberParser.toDouble(goods.getPromotionPrice()) : goods.getPrice();
        // Example: price 0 with promotion price "99" gives 99; a member price of 89 then shows
        // ￥89.00 with ￥99.00 struck out, while a member price of 0 shows ￥99.00 alone.
        double memberPrice = goods.getMemberPrice();
        holder.priceTv.setText("￥" + df.format(memberPrice > 0 ? memberPrice : price));
        // setFlags replaces all paint flags, so each bind ends with exactly strike-through and
        // anti-aliasing.
        holder.oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.oldPriceTv.setText("￥" + df.format(price));
        holder.oldPriceTv.setVisibility(memberPrice > 0 && memberPrice < price ? View.VISIBLE : View.GONE);

        double discount = NumberParser.toDouble(goods.getDiscount());
        // The badge needs a discount strictly between 0 and 10 and a member price different from
        // the raw price field, not the promotion fallback; a discount of 8.5 passes, while 0 or 10
        // hides it.
        if (memberPrice != goods.getPrice() && discount > 0 && discount < 10) {
            holder.discountTv.setText(StringUtils2.formatNumber(discount) + "折\n特惠");
            holder.discountTv.setVisibility(View.VISIBLE);
        } else {
            holder.discountTv.setVisibility(View.GONE);
        }

        // Sales show only for type 1 and only for a positive count.
        if (goodsType == 1 && goods.getSaleNum() > 0) {
            holder.saleNumTv.setText("销量" + goods.getSaleNum());
            holder.saleNumTv.setVisibility(View.VISIBLE);
        } else {
            holder.saleNumTv.setVisibility(View.GONE);
        }

        // The count and its icon are set even when the view is hidden; hasLike 1 takes the
        // selected icon.
        holder.likeTv.setText("" + goods.getLikeNum());
        holder.likeTv.setCompoundDrawablesWithIntrinsicBounds(goods.getHasLike() == 1 ? R.drawable.way_ic_selected : R.drawable.way_ic_unchecked, 0, 0, 0);
        holder.likeTv.setVisibility(goodsType == 2 || goodsType == 6 ? View.GONE : View.VISIBLE);
        // onClick finds the bean only through this tag, so it must be rewritten on each bind of a
        // recycled view.
        holder.likeTv.setTag(R.id.tag_position, position);
        holder.likeTv.setOnClickListener(this);

        String bondedIconUrl = goodsTagCache.getBondedIconUrl();
        String directMailIconUrl = goodsTagCache.getDirectMailIconUrl();
        // Trade type 1 takes the bonded icon and 2 the direct-mail icon, each only when the cache
        // has a URL; the cache sizes the tag view before the image loads.
        if (goods.getItemTradeType() == 1 && !StringUtils2.isEmpty(bondedIconUrl)) {
            goodsTagCache.applyBondedIconSize(holder.tagIv.getLayoutParams());
            ImageLoader.getInstance().displayImage(bondedIconUrl, holder.tagIv);
            holder.tagIv.setVisibility(View.VISIBLE);
        } else if (goods.getItemTradeType() == 2 && !StringUtils2.isEmpty(directMailIconUrl)) {
            goodsTagCache.applyDirectMailIconSize(holder.tagIv.getLayoutParams());
            ImageLoader.getInstance().displayImage(directMailIconUrl, holder.tagIv);
            holder.tagIv.setVisibility(View.VISIBLE);
        } else {
            holder.tagIv.setVisibility(View.GONE);
        }

        if (goods.getItemStatus() == 1) {
            holder.toastTv.setText("已下架");
            holder.toastTv.setVisibility(View.VISIBLE);
        } else if (goods.getItemStatus() == 2) {
            holder.toastTv.setText("已售罄");
            holder.toastTv.setVisibility(View.VISIBLE);
        } else {
            holder.toastTv.setVisibility(View.GONE);
        }

        // Type 6 gets a white background; every other type gets the shared background colour.
        holder.backgroundLl.setBackgroundResource(goodsType == 6 ? R.color.white : R.color.background_color);
        holder.goodsRl.setTag(R.id.tag_position, position);
        holder.goodsRl.setOnClickListener(this);
        return convertView;
    }

    /**
     * Opens the goods' detail in its own store, or in the current one when it names none.
     */
    @Override
    public void onClick(View v) {
        GoodsBean goods = (GoodsBean) getItem((Integer) v.getTag(R.id.tag_position));
        // An item with no local item id ignores clicks on both the cell and the like count.
        if (StringUtils2.isEmpty(goods.getLocalItemId())) {
            return;
        }
        // The like count is told apart by its id; any other clicked view opens the detail page.
        if (v.getId() == R.id.item_goods_like_tv) {
            toggleLike(goods);
            return;
        }
        int itemId = NumberParser.toInt(goods.getLocalItemId());
        if (goods.getStoreId() > 0) {
            UIHelper.openProDetail(getContext(), itemId, goods.getItemType(), goods.getStoreId());
        } else {
            // This branch casts the context to BaseActivity, as the like callback does, so the
            // adapter must be given an activity of that kind.
            UIHelper.openProDetail((BaseActivity) getContext(), itemId, goods.getItemType());
        }
    }

    /**
     * Asks the server to like (or no longer like) the goods; only its success flips the row and tells
     * the screens that show favourite counts.
     */
    private void toggleLike(final GoodsBean goods) {
        // The state is read once before the request; the callback sets the opposite and moves the
        // count by one, e.g. 5 likes, not liked, becomes 6, liked.
        final boolean liked = goods.getHasLike() == 1;
        // Any positive item type is sent as 1 and others as they are; the requested state is 0
        // when already liked and 1 when not, and the store id comes from the session's guide bean.
        ApiClient.getInstance().likeGoods(goods.getItemType() > 0 ? 1 : goods.getItemType(), "" + AppSession.GlobalSession.getCustomerId(),
                goods.getLocalItemId(), liked ? 0 : 1, NumberParser.toInt(AppSession.GlobalSession.getGuideBean().getStoreId()),
                new ApiCallback((BaseActivity) getContext()) {
                    @Override
                    public void onSuccess(JSONObject json) {
                        if (new ApiResult(json).isSuccess()) {
                            goods.setHasLike(liked ? "0" : "1");
                            // The new count is stored back as a string, e.g. unliking at 5 stores
                            // "4".
                            goods.setLikeNum("" + (goods.getLikeNum() + (liked ? -1 : 1)));
                            notifyDataSetChanged();
                            getContext().sendBroadcast(new Intent("ACTION_REFRESH_FAVOR_NUM"));
                        }
                    }
                });
    }

    /**
     * Finds each child once per inflated view and hides the left, right and top spacer views,
     * which getView never shows again.
     */
    private static class ViewHolder {
        final ImageView goodsIv, tagIv;
        final TextView titleTv, priceTv, oldPriceTv, likeTv, toastTv, discountTv, saleNumTv;
        final View goodsRl;
        final LinearLayout backgroundLl;

        ViewHolder(View view) {
            goodsIv = (ImageView) view.findViewById(R.id.item_goods_iv);
            titleTv = (TextView) view.findViewById(R.id.item_goods_title_tv);
            priceTv = (TextView) view.findViewById(R.id.item_goods_price_tv);
            oldPriceTv = (TextView) view.findViewById(R.id.item_goods_old_price_tv);
            likeTv = (TextView) view.findViewById(R.id.item_goods_like_tv);
            toastTv = (TextView) view.findViewById(R.id.item_goods_toast_tv);
            discountTv = (TextView) view.findViewById(R.id.item_goods_discount_tv);
            saleNumTv = (TextView) view.findViewById(R.id.item_goods_sale_num_tv);
            goodsRl = view.findViewById(R.id.item_goods_rl);
            backgroundLl = (LinearLayout) view.findViewById(R.id.item_goods_background_rl);
            tagIv = (ImageView) view.findViewById(R.id.item_national_tag);
            for (int id : new int[]{R.id.item_goods_left_v, R.id.item_goods_right_v, R.id.item_goods_top_v}) {
                view.findViewById(id).setVisibility(View.GONE);
            }
        }
    }
}
