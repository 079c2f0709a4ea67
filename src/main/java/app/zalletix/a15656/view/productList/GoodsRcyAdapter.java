/*
 * Binds a list of GoodsBean into RecyclerView cells that are each half the screen wide. Per item
 * it derives the price pair, discount badge, sales count, status label, trade-type icon and like
 * state. goodsType and isBrandPrefecture choose the background, border and like-button styling. A
 * tap on a cell opens the product detail page through UIHelper, choosing which store id to pass. A
 * tap on the like button sends a likeGoods request; on success it flips the bean's like state and
 * count, refreshes this adapter and the WrapAdapter, and sends a broadcast, so addWrapAdapter must
 * be called first.
 */
package app.zalletix.a15656.view.productList;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.center.ViewStyler;
import app.zalletix.a15656.core.App;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.GoodsBean;
import app.zalletix.a15656.model.goodstag.GoodsTagCache;
import app.zalletix.a15656.utils.ImageOptionsUtil;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.image.ImageUrlUtil;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.util.NumberParser;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GoodsRcyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list that positions index into; addData appends to it and clearData empties it.
     */
    private List<GoodsBean> goodsBeanList = new ArrayList<>();
    private DisplayImageOptions displayImageOptions = null;
    /**
     * Values 1 to 7 change how a cell is drawn in onBindViewHolder; 0 gets no type-specific
     * styling.
     */
    private int goodsType = 0;
    private boolean isBrandPrefecture = false;
    /**
     * When true, every bound item is marked as liked, and un-liking an item removes it from the
     * list.
     */
    private boolean isFavorList = false;
    /**
     * Formats prices with two decimals, e.g. 12.5 becomes "12.50".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private WrapAdapter wrapAdapter;
    /**
     * Supplies the bonded and direct-mail icon URLs and their sizes.
     */
    private GoodsTagCache goodsTagModelWork;
    private static final String TAG = "GoodsRcyAdapter";

    private Context context;
    /**
     * Used only when opening a detail page in brand-prefecture mode.
     */
    private int storeId;

    public GoodsRcyAdapter(Context context, int storeId) {
        this.context = context;
        this.storeId = storeId;
        goodsTagModelWork = new GoodsTagCache(context);
        displayImageOptions = ImageOptionsUtil.getOptions(R.drawable.list_loading_goods2);
    }

    public void addStoreId(int storeId){
        this.storeId = storeId;
    }

    /**
     * A null list adds nothing but still triggers a refresh.
     */
    public void addData(List<GoodsBean> goodsBeanList) {
        if (goodsBeanList != null) {
            this.goodsBeanList.addAll(goodsBeanList);
        }
        notifyDataSetChanged();
    }


    public void setIsBrandPrefecture(boolean isBrandPrefecture) {
        this.isBrandPrefecture = isBrandPrefecture;
    }

    public void clearData() {
        if (this.goodsBeanList != null) {
            this.goodsBeanList.clear();
        }
        notifyDataSetChanged();
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }


    public void addWrapAdapter(WrapAdapter wrapAdapter) {
        this.wrapAdapter = wrapAdapter;
    }

    @Override
    public int getItemCount() {
        return goodsBeanList.size();
    }


    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new GoodsViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_goods_rcy, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final GoodsBean goodsBean = goodsBeanList.get(position);
        GoodsViewHolder goodsViewHolder = (GoodsViewHolder) viewHolder;
        ViewGroup.LayoutParams layoutParams = goodsViewHolder.goodsRl.getLayoutParams();
        //图片宽度
        int width = (DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 0)) / 2;
        int imageHeight = width;

        //图片
        ViewGroup.LayoutParams imageLayoutParams = goodsViewHolder.goodsIv.getLayoutParams();
        imageLayoutParams.height = imageHeight;
        goodsViewHolder.goodsIv.setLayoutParams(imageLayoutParams);
        // Cell height is the image height plus 85dp for the text below it; e.g. at density 3, 540
        // + 255 = 795px.
        layoutParams.height = imageHeight + DisplayUtil.dip2px(context, 85);
        goodsViewHolder.goodsRl.setLayoutParams(layoutParams);


        String bigImage = goodsBean.getPicUrl();
        // Asks for a 400-size variant of the picture URL.
        String sizeMax = ImageUrlUtil.getImageUrl(App.getContext(), bigImage, 400);
        ImageLoader.getInstance().displayImage(sizeMax, goodsViewHolder.goodsIv, displayImageOptions);


        //销量
        if (goodsType == 1 && goodsBean.getSaleNum() > 0) {
            setItemBackGroundColor(goodsViewHolder.itemBackgroundRl, R.color.background_color);
            goodsViewHolder.hotSaleTv.setVisibility(View.VISIBLE);
            goodsViewHolder.hotSaleTv.setText("销量" + goodsBean.getSaleNum());
        } else {
            goodsViewHolder.hotSaleTv.setVisibility(View.GONE);
        }


        //价格设置
        double memberPrice = goodsBean.getMemberPrice();
        // Draws the old price with a strike-through.
        goodsViewHolder.oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        double price;
        price = goodsBean.getPrice();
        LogUtil.info(TAG, "" + price);
        // Falls back to the promotion price when the list price is 0, e.g. price 0 with promotion
        // 59.9 shows 59.9.
        if (StringUtils2.isEmpty("" + price) || price == 0) {
            price = Double.valueOf(goodsBean.getPromotionPrice());
        }
        //设置原价和会员价显示
        setMemberPrice(goodsViewHolder.priceTv, goodsViewHolder.oldPriceTv, memberPrice, price);
        goodsViewHolder.likeCb.setText("" + goodsBean.getLikeNum());
        //样式
        if (isBrandPrefecture || goodsType == 5) {
            //专区
            goodsViewHolder.goodsRl.setPadding(1, 1, 1, 1);
            ViewStyler.getInstance().applyInnerBorderColorNoRadius(goodsViewHolder.goodsRl);
            setShowSide(position, goodsBean, goodsViewHolder);
        } else {
            //无边线
            setHideSide(goodsViewHolder);
            if (1 == goodsBean.getIsPreSale()) //预售商品
            {
                // The two prefix characters at indexes 0 to 2 are replaced by the pre-sale icon
                // span.
                setTextFrame(goodsViewHolder.titleTv, "预售" + goodsBean.getTitle(), 0, 2);
            } else {
                StringUtils2.setText(goodsViewHolder.titleTv, goodsBean.getTitle());

            }

        }


        // Chooses the background for types 3 to 7, and hides the like button for 5, 6 and 7; other
        // types keep whatever background the holder already had unless set elsewhere in this
        // method.
        switch (goodsType) {
            case 3:
                //无边线 普通背景
                setItemBackGroundColor(goodsViewHolder.itemBackgroundRl, R.color.background_color);
                break;
            case 4:
                //无边线 白色背景
                setItemBackGroundColor(goodsViewHolder.itemBackgroundRl, android.R.color.white);
                break;
            case 5:
                setItemBackGroundColor(goodsViewHolder.itemBackgroundRl, R.color.background_color);
                goodsViewHolder.likeCb.setVisibility(View.GONE);
                break;
            case 6:
                goodsViewHolder.likeCb.setVisibility(View.GONE);
                setItemBackGroundColor(goodsViewHolder.itemBackgroundRl, android.R.color.white);
                break;
            case 7:
                setItemBackGroundColor(goodsViewHolder.itemBackgroundRl, R.color.white);
                goodsViewHolder.likeCb.setVisibility(View.GONE);
                break;
        }

        // The status check that follows sets toastTv visibility in every case, so that check
        // decides what is shown.
        if (goodsType == 2) {
            //隐藏点赞
            goodsViewHolder.likeCb.setVisibility(View.GONE);
            setItemBackGroundColor(goodsViewHolder.itemBackgroundRl, R.color.background_color);
        } else {
            goodsViewHolder.toastTv.setVisibility(View.GONE);
        }

        // Status 1 and status 2 each show their own label in toastTv; any other value hides it.
        if (goodsBean.getItemStatus() == 1) {
            //下架
            goodsViewHolder.toastTv.setVisibility(View.VISIBLE);
            goodsViewHolder.toastTv.setText("已下架");
        } else if (goodsBean.getItemStatus() == 2) {
            //售罄
            goodsViewHolder.toastTv.setVisibility(View.VISIBLE);
            goodsViewHolder.toastTv.setText("已售罄");
        } else {
            goodsViewHolder.toastTv.setVisibility(View.GONE);
        }


        String discount = "";
        //折扣
        if (!StringUtils2.isEmpty(goodsBean.getDiscount())) {
            discount = goodsBean.getDiscount();

        }

        // Whether the badge appears is decided in setDiscount from the price, the member price and
        // the discount string.
        setDiscount(goodsViewHolder.discountTv, goodsBean, memberPrice, discount);


        String bondedIconUrl = goodsTagModelWork.getBondedIconUrl();
        String directMailIconUrl = goodsTagModelWork.getDirectMailIconUrl();

        // Trade type 1 uses the bonded icon and type 2 the direct-mail icon, each only when its
        // URL is non-empty; otherwise the tag is hidden.
        if (1 == goodsBean.getItemTradeType() && !StringUtils2.isEmpty(bondedIconUrl)) {
            // 保税

            goodsViewHolder.tagIv.setVisibility(View.VISIBLE);
            goodsTagModelWork.applyBondedIconSize(goodsViewHolder.tagIv.getLayoutParams());
            ImageLoader.getInstance().displayImage(bondedIconUrl, goodsViewHolder.tagIv);
        } else if (2 == goodsBean.getItemTradeType() && !StringUtils2.isEmpty(directMailIconUrl)) {
            // 海淘
            goodsViewHolder.tagIv.setVisibility(View.VISIBLE);
            goodsTagModelWork.applyDirectMailIconSize(goodsViewHolder.tagIv.getLayoutParams());
            ImageLoader.getInstance().displayImage(directMailIconUrl, goodsViewHolder.tagIv);
        } else {
            //普通
            goodsViewHolder.tagIv.setVisibility(View.GONE);
        }

        // Sets the bean itself, not just the view, so the like click handler also treats it as
        // liked.
        if (isFavorList) {
            goodsBean.setHasLike("1");
        }

        if (goodsBean.getHasLike() == 1) {
            goodsViewHolder.likeCb.setCompoundDrawablesWithIntrinsicBounds(R.drawable.way_ic_selected, 0, 0, 0);
        } else {
            goodsViewHolder.likeCb.setCompoundDrawablesWithIntrinsicBounds(R.drawable.way_ic_unchecked, 0, 0, 0);
        }

        // The two listeners are shared by all holders; the position stored under R.id.tag_position
        // is how they find the bean that was clicked.
        goodsViewHolder.goodsRl.setOnClickListener(onClickListener);
        goodsViewHolder.goodsRl.setTag(R.id.tag_position, position);

        goodsViewHolder.likeCb.setOnClickListener(likeOnClickListener);
        goodsViewHolder.likeCb.setTag(R.id.tag_position, position);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This is the position at bind time, read back from the tag.
            int position = (int) v.getTag(R.id.tag_position);
            LogUtil.debug(TAG, "position=" + position);
            GoodsBean goodsBean = goodsBeanList.get(position);
            // Items without a local item id ignore the click; the id is parsed to an int for the
            // detail page.
            if (goodsBean != null && !StringUtils2.isEmpty(goodsBean.getLocalItemId())) {
                // Brand-prefecture mode passes this adapter's storeId; otherwise a bean store id
                // of 0 uses the overload without a store, and any other value passes the bean's
                // own store id.
                if (isBrandPrefecture) {
                    //品牌专区
                    LogUtil.debug("BrandPrefectureStoreId", String.valueOf(storeId));
                    UIHelper.openProDetail((BaseActivity) context,
                            NumberParser.toInt(goodsBean.getLocalItemId()),
                            goodsBean.getItemType(),
                            storeId);
                } else if (goodsBean.getStoreId() == 0) {
                    UIHelper.openProDetail((BaseActivity) context,
                            NumberParser.toInt(goodsBean.getLocalItemId()),
                            goodsBean.getItemType());
                } else {
                    UIHelper.openProDetail((BaseActivity) context,
                            NumberParser.toInt(goodsBean.getLocalItemId()),
                            goodsBean.getItemType(),
                            goodsBean.getStoreId());
                }
            }

        }
    };

    /**
     * 点赞
     */
    private View.OnClickListener likeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int position = (int) v.getTag(R.id.tag_position);
            LogUtil.debug(TAG, "position="+position);
            final GoodsBean goodsBean = goodsBeanList.get(position);
            if (goodsBean != null && !StringUtils2.isEmpty(goodsBean.getLocalItemId())) {
                int likeType;
                // likeType 0 asks to remove the like when the item is already liked; 1 asks to add
                // one.
                if (goodsBean.getHasLike() == 1) {
                    likeType = 0;
                    MobclickAgent.onEvent(GoodsRcyAdapter.this.context, "goodsLikeEvent");
                } else {
                    likeType = 1;
                    MobclickAgent.onEvent(GoodsRcyAdapter.this.context, "goodsCancelLikeEvent");
                }
                int itemType = goodsBean.getItemType();
                // Any positive item type is sent as 1, e.g. 3 becomes 1; 0 or negative values pass
                // unchanged.
                if (itemType > 0) {
                    itemType = 1;
                }
                // The customer id and the guide's store id come from the global session; the
                // callback is bound to the hosting BaseActivity.
                ApiClient.getInstance().likeGoods(itemType, "" + AppSession.GlobalSession.getCustomerId(), goodsBean.getLocalItemId(), likeType, NumberParser.toInt(AppSession.GlobalSession.getGuideBean().getStoreId()), new ApiCallback((BaseActivity) GoodsRcyAdapter.this.context) {
                    @Override
                    public void onSuccess(JSONObject json) {
                        LogUtil.debug(TAG, "" + json);
                        ApiResult apiResult = new ApiResult(json);
                        if (apiResult.isSuccess()) {
                            // Reads hasLike again when the response arrives and toggles it, moving
                            // likeNum by one, e.g. 12 becomes 11 on un-like.
                            if (goodsBean.getHasLike() == 1) {
                                goodsBean.setHasLike("0");
                                goodsBean.setLikeNum("" + (goodsBean.getLikeNum() - 1));

                                if (isFavorList) {
                                    // In the favorites list an un-liked item leaves the list; the
                                    // full refresh below rebinds every remaining position tag.
                                    goodsBeanList.remove(goodsBean);
                                }


                            } else {
                                goodsBean.setHasLike("1");
                                goodsBean.setLikeNum("" + (goodsBean.getLikeNum() + 1));
                            }
                            notifyDataSetChanged();
                            // Needs addWrapAdapter to have been called, because the wrapping
                            // adapter is refreshed as well.
                            wrapAdapter.notifyDataSetChanged();
                            Intent intent = new Intent();
                            intent.setAction("ACTION_REFRESH_FAVOR_NUM");
                            // Announces the change so other components listening for this action
                            // can update their favorite counts.
                            context.sendBroadcast(intent);
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        // On failure the error is only logged, and the bean and view stay as they
                        // were.
                        LogUtil.debug(TAG, "" + volleyError.getMessage());
                    }
                });
            }


        }
    };

    /**
     * Used for bordered cells: shows the top line, stretches the image to fill its frame, hides
     * the old price and sets the plain title. Only even positions draw a left line, so positions 0
     * and 2 get one and 1 and 3 do not.
     */
    private void setShowSide(int position, GoodsBean goodsBean, GoodsViewHolder goodsViewHolder) {
        //有边线的时候需要
        goodsViewHolder.topV.setVisibility(View.VISIBLE);

        //有边线时图片需要拉伸
        goodsViewHolder.goodsIv.setScaleType(ImageView.ScaleType.FIT_XY);

        //有边线的时候 隐藏原价
        goodsViewHolder.oldPriceTv.setVisibility(View.GONE);
        //标题
        StringUtils2.setText(goodsViewHolder.titleTv, goodsBean.getTitle());

        //偶数需要画出左侧的线
        if (position % 2 == 0) {
            goodsViewHolder.leftV.setVisibility(View.VISIBLE);
        } else {
            goodsViewHolder.leftV.setVisibility(View.GONE);
        }
    }

    //重置 隐藏边框
    private void setHideSide(GoodsViewHolder goodsViewHolder) {
        // Hides all three border lines, so a recycled bordered holder does not keep its lines.
        goodsViewHolder.leftV.setVisibility(View.GONE);
        goodsViewHolder.rightV.setVisibility(View.GONE);
        goodsViewHolder.topV.setVisibility(View.GONE);
    }

    //设置背景色
    private void setItemBackGroundColor(LinearLayout itemBackgroundRl, int backGroundColor) {
        itemBackgroundRl.setBackgroundColor(context.getResources().getColor(backGroundColor));
    }

    //设置会员价格
    private void setMemberPrice(TextView priceTv, TextView oldPriceTv, double memberPrice, double price) {
        // With a member price, e.g. member 80 and price 100, it shows "￥80.00" and a
        // struck-through "￥100.00"; the old price is visible only when the member price is lower.
        // Without a member price it shows the plain price and clears the old-price text, leaving
        // its visibility unchanged.
        if (memberPrice > 0) {
            //有会员价
            priceTv.setText("￥" + df.format(memberPrice));

            if (memberPrice != price) {
                oldPriceTv.setText("￥" + df.format(price));
            }

            if (memberPrice < price) {
                oldPriceTv.setVisibility(View.VISIBLE);
            } else {
                oldPriceTv.setVisibility(View.GONE);
            }

        } else {
            priceTv.setText("￥" + df.format(price));
            oldPriceTv.setText("");
        }
    }

    //预售商品标记
    private void setTextFrame(TextView mTextView, String content, int start, int end) {

        SpannableString mSpannableString = new SpannableString(content);
        Drawable mDrawable = context.getResources().getDrawable(R.drawable.ic_pre_sale_xxh);
        // Shrinks the icon by a sixth in each dimension, e.g. an intrinsic size of 60x30 gives
        // bounds of 50x25.
        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth() - mDrawable.getIntrinsicWidth() / 6, mDrawable.getIntrinsicHeight() - mDrawable.getIntrinsicHeight() / 6);
        mSpannableString.setSpan(new ImageSpan(mDrawable), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextView.setText(mSpannableString);
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 折扣
     */
    private void setDiscount(TextView discountTv, GoodsBean goodsBean, double memberPrice, String discount) {

        // The badge needs the price to differ from the member price and the discount to parse to a
        // value strictly between 0 and 10; e.g. "8.5" shows as "8.5折\n特惠", while "10" or "0" hides
        // the badge.
        if (goodsBean.getPrice() != memberPrice && !StringUtils2.isEmpty(discount) && NumberParser.toDouble(discount) > 0 && NumberParser.toDouble(discount) < 10) {
            discountTv.setText(formatDiscount(discount) + "折\n特惠");
            discountTv.setVisibility(View.VISIBLE);
        } else {
            discountTv.setVisibility(View.GONE);
        }

    }


    /**
     * 处理折扣
     */
    private String formatDiscount(String discount) {
        // Drops the fraction when the first digit after the point is 0, e.g. "8.0" becomes "8" and
        // "8.5" stays as it is; values that do not parse above 0 become an empty string.
        if (NumberParser.toDouble(discount) > 0) {
            int index = discount.indexOf(".");
            if (String.valueOf(discount.charAt(index + 1)).equals("0")) {
                discount = discount.substring(0, index);
            }
        } else {
            discount = "";
        }
        return discount;
    }

    /**
     * Looks up every child view once when the holder is created, so binding does not search the
     * layout again.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {

        private final ImageView goodsIv;
        private final TextView titleTv;
        private final TextView priceTv;
        private final TextView oldPriceTv;
        private final TextView likeCb;
        private final TextView toastTv;
        private final TextView discountTv;
        private final ImageView tagIv;
        private final View leftV;
        private final View rightV;
        private final View topV;
        private final RelativeLayout goodsRl;
        private final LinearLayout itemBackgroundRl;
        private final TextView hotSaleTv;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            goodsIv = ViewUtil.findView(itemView, R.id.item_goods_iv);
            titleTv = ViewUtil.findView(itemView, R.id.item_goods_title_tv);
            priceTv = ViewUtil.findView(itemView, R.id.item_goods_price_tv);
            oldPriceTv = ViewUtil.findView(itemView, R.id.item_goods_old_price_tv);
            likeCb = ViewUtil.findView(itemView, R.id.item_goods_like_tv);
            toastTv = ViewUtil.findView(itemView, R.id.item_goods_toast_tv);
            discountTv = ViewUtil.findView(itemView, R.id.item_goods_discount_tv);
            tagIv = ViewUtil.findView(itemView, R.id.item_national_tag);
            leftV = ViewUtil.findView(itemView, R.id.item_goods_left_v);
            rightV = ViewUtil.findView(itemView, R.id.item_goods_right_v);
            topV = ViewUtil.findView(itemView, R.id.item_goods_top_v);
            goodsRl = ViewUtil.findView(itemView, R.id.item_goods_rl);
            itemBackgroundRl = ViewUtil.findView(itemView, R.id.item_goods_background_rl);
            hotSaleTv = ViewUtil.findView(itemView, R.id.item_goods_sale_num_tv);
        }
    }

}
