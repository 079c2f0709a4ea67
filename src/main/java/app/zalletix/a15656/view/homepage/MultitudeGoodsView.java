/*
 * Builds one home-page module block. createView inflates the block's layout and must run before
 * bindData, which reads the module bean, shows or hides its title and "more" link, and attaches a
 * grid adapter over the bean's goods list. Each grid cell shows picture, discount, title, pre-sale
 * label, member price, like count and icon, trade-type icon and status badge. Tapping a cell opens
 * product detail, and the "more" link opens NationalPavilionActivity with the module id. The like
 * button sends a like or unlike request whose result goes to one shared callback, which reads
 * targetLikeState and broadcasts a favourite-count refresh.
 */
package app.zalletix.a15656.view.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.goodstag.GoodsTagCache;
import app.zalletix.a15656.model.javabean.homepage.HomeGoodsModulesBean;
import app.zalletix.a15656.utils.DiscountFormatter;
import app.zalletix.a15656.utils.ImageOptionsUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.image.ImageUrlUtil;
import com.sylarix.module.util.NumberParser;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

public class MultitudeGoodsView {
    private View itemView;
    private LayoutInflater inflater;
    private Context context;
    private GoodsTagCache tradeHelper;
    private HomeGoodsModulesBean modularBean;
    /**
     * Like state requested by the most recent like-button tap (1 like, 0 unlike). It is shared by
     * every cell and read by favorCallback's onSuccess to pick the toast, so it always reflects
     * the latest tap, even when requests overlap.
     */
    private int targetLikeState = 0;
    DisplayImageOptions loadingOptions = ImageOptionsUtil.getOptions(R.drawable.list_loading_goods2);

    /**
     * Always two decimals: a price of 12.5 becomes "12.50" and 3 becomes "3.00".
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");

    /**
     * Handles the response of each like request sent from getView. On success it shows the toast
     * matching targetLikeState and broadcasts ACTION_REFRESH_FAVOR_NUM so receivers can reload the
     * favourite count; onError shows nothing here.
     */
    ApiCallback2 favorCallback = new ApiCallback2((BaseActivity) context) {

        @Override
        public void onSuccess(ApiResult result) throws Exception {
            if (targetLikeState == 1) {
                ToastUtil.show(context, "成功喜欢该宝贝~");
            } else {
                ToastUtil.show(context, "不再喜欢该宝贝~");
            }
            Intent intent = new Intent();
            intent.setAction("ACTION_REFRESH_FAVOR_NUM");
            context.sendBroadcast(intent);
        }

        @Override
        public void onError(int code) {
        }
    };

    /**
     * The context is used for inflation, toasts, broadcasts and activity starts, and grid clicks
     * cast it to BaseActivity, so it has to be one.
     */
    public MultitudeGoodsView(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.tradeHelper = new GoodsTagCache(context);
    }

    /**
     * Inflates without a parent, so the caller attaches the returned view; bindData and every
     * later lookup go through this itemView.
     */
    public View createView() {
        itemView = inflater.inflate(R.layout.layout_multitude_goods_view, null);
        return itemView;
    }

    /**
     * Stores the bean for the adapter and click handlers, then sets a new adapter on each call, so
     * rebinding with another bean rebuilds all cells.
     */
    public void bindData(HomeGoodsModulesBean bean) {
        modularBean = bean;

        TextView goodsMore = (TextView) itemView.findViewById(R.id.goods_more);
        GridView gridView = (GridView) itemView.findViewById(R.id.multitude_goods_grid_view);

        gridView.setAdapter(new MultitudeGoodsGvAdapter());

        LinearLayout modularTitleLL = (LinearLayout) itemView.findViewById(R.id.modular_title_ll);
        TextView modularTitle = (TextView) itemView.findViewById(R.id.modular_title);
        if (!StringUtils2.isEmpty(bean.getModularTitle())) {
            modularTitleLL.setVisibility(View.VISIBLE);
            modularTitle.setText(bean.getModularTitle());
        } else {
            modularTitleLL.setVisibility(View.GONE);
        }

        // isShowMore 1 shows the more link and 0 hides it; any other value leaves its visibility
        // as inflated or last set.
        if (!StringUtils2.isEmpty(bean.getIsShowMore() + "")) {
            if (bean.getIsShowMore() == 1) {
                goodsMore.setVisibility(View.VISIBLE);
            } else if (bean.getIsShowMore() == 0) {
                goodsMore.setVisibility(View.GONE);
            }
        }

        // The listener reads modularBean at click time, so it uses the bean from the latest
        // bindData. NationalPavilionActivity reads ModularId with -1 as default and, with no
        // storeId extra, loads this module's goods and banner.
        goodsMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "CustomHomePageTwoPicForMoreClickEvent");
                Intent intent = new Intent();
                intent.putExtra("ModularId", modularBean.getModularId());
                LogUtil.e(modularBean.getModularId() + "");
                intent.setClass(context, NationalPavilionActivity.class);
                context.startActivity(intent);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(context, "CustomHomePageTwoPicForGoodsClickEvent");
                // The position must index into getModularDataList, which getCount keeps within
                // that list's size.
                final HomeGoodsModulesBean.ModularData modularData = modularBean.getModularDataList()
                        .get(position);
                UIHelper.openProDetail((BaseActivity) context, modularData.getLocalItemId(),
                        modularData.getItemType());
            }
        });
    }

    /**
     * setCompoundDrawables draws a drawable at its bounds, so the bounds are first set to the
     * drawable's minimum size. The argument must be a TextView, and only the left slot is set,
     * which clears the other three.
     */
    public void setDrawableLeft(View textView, int r) {
        Drawable img = context.getResources().getDrawable(
                r);
        img.setBounds(0, 0, img.getMinimumWidth(),
                img.getMinimumHeight());
        ((TextView) textView).setCompoundDrawables(img, null, null, null);
    }

    /**
     * The item count comes from getItemTotal, capped at the list's size so that getView never
     * indexes past the end of the list.
     */
    class MultitudeGoodsGvAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return Math.min(modularBean.getItemTotal(), modularBean.getModularDataList().size());
        }

        /**
         * Returns the position itself rather than the ModularData, so getItem callers receive an
         * Integer.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell keeps the views and listener of its previous item until the steps
            // below set them again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_multitude_goods_view, null);
            }

            final HomeGoodsModulesBean.ModularData modularData = modularBean.getModularDataList()
                    .get(position);

            ImageView goodsPic = (ImageView) convertView.findViewById(R.id.goods_pic);
            TextView discount = (TextView) convertView.findViewById(R.id.discount);
            RelativeLayout discountLayout = (RelativeLayout) convertView.findViewById(R.id.discount_rl);
            TextView goodsTitle = (TextView) convertView.findViewById(R.id.title);
            TextView memberPrice = (TextView) convertView.findViewById(R.id.member_price);
            TextView goodsLike = (TextView) convertView.findViewById(R.id.like);
            ImageView goodsAttribute = (ImageView) convertView.findViewById(R.id.goods_attribute);//商品属性
            ImageView goodsState = (ImageView) convertView.findViewById(R.id.goods_state); //商品状态
            TextView isPreDale = (TextView) convertView.findViewById(R.id.is_pre_dale); //是否预售商品

            if (!StringUtils2.isEmpty(modularData.getPicUrl())) {
                // Passes 400 with the picture URL to ImageUrlUtil and shows the loadingOptions
                // placeholder while the image loads.
                ImageLoader.getInstance().displayImage(ImageUrlUtil.getImageUrl(context, modularData.getPicUrl(), 400), goodsPic, loadingOptions);
            }

            // The label shows the formatted discount followed by the fixed suffix on a second
            // line. When DiscountFormatter returns an empty string, the whole discount badge is
            // hidden.
            if (!StringUtils2.isEmpty(modularData.getDiscount())) {
                String disCountGoods = DiscountFormatter.format(modularData.getDiscount());
                if (!StringUtils2.isEmpty(disCountGoods)) {
                    discount.setText(disCountGoods + "折\n特惠");
                    discountLayout.setVisibility(View.VISIBLE);
                } else {
                    discountLayout.setVisibility(View.GONE);
                }
            }

            if (!StringUtils2.isEmpty(modularData.getTitle())) {
                // Pre-sale titles get two ideographic spaces in front, which leaves room at the
                // start of the text for the pre-sale label made visible below.
                if (modularData.getIsPreSale() == 1) {
                    goodsTitle.setText("　　" + modularData.getTitle());
                } else if (modularData.getIsPreSale() == 0) {
                    goodsTitle.setText(modularData.getTitle());
                }
            }

            if (!StringUtils2.isEmpty(modularData.getIsPreSale() + "")) {
                if (modularData.getIsPreSale() == 1) {
                    isPreDale.setVisibility(View.VISIBLE);
                } else if (modularData.getIsPreSale() == 0) {
                    isPreDale.setVisibility(View.GONE);
                }
            }

            if (!StringUtils2.isEmpty(modularData.getMemberPrice() + "")) {
                // Example: a member price of 99.9 shows as "￥99.90".
                memberPrice.setText("￥" + priceFormat.format(modularData.getMemberPrice()));
            }

            if (!StringUtils2.isEmpty(modularData.getLikeNum())) {
                goodsLike.setText(modularData.getLikeNum());
            }

            if (!StringUtils2.isEmpty(modularData.getHasLike() + "")) {
                // hasLike 1 puts the liked icon left of the like count, and 0 puts the unliked
                // icon there.
                if (modularData.getHasLike() == 1) {
                    setDrawableLeft(goodsLike, R.drawable.ic_like);
                } else if (modularData.getHasLike() == 0) {
                    setDrawableLeft(goodsLike, R.drawable.ic_unlike);
                }
            }

            // Trade types 1 and 2 each resize the attribute icon to GoodsTagCache's size for that
            // type, then load that type's icon URL from the same cache; any other type hides the
            // icon.
            if (!StringUtils2.isEmpty(modularData.getItemTradeType() + "")) {
                String bondedIconUrl = tradeHelper.getBondedIconUrl();
                String dirctMailIconUrl = tradeHelper.getDirectMailIconUrl();
                if (modularData.getItemTradeType() == 1) {//保税仓
                    goodsAttribute.setVisibility(View.VISIBLE);
                    tradeHelper.applyBondedIconSize(goodsAttribute.getLayoutParams());
                    ImageLoader.getInstance().displayImage(bondedIconUrl, goodsAttribute);
                } else if (modularData.getItemTradeType() == 2) {//直邮仓
                    goodsAttribute.setVisibility(View.VISIBLE);
                    tradeHelper.applyDirectMailIconSize(goodsAttribute.getLayoutParams());
                    ImageLoader.getInstance().displayImage(dirctMailIconUrl, goodsAttribute);
                } else {
                    goodsAttribute.setVisibility(View.GONE);
                }
            }

            // Status 1 and 2 each show their own badge drawable; other values hide the badge.
            if (!StringUtils2.isEmpty(modularData.getItemStatus() + "")) {
                if (modularData.getItemStatus() == 1) {//已下架
                    goodsState.setImageResource(R.drawable.ic_yixiajia);
                    goodsState.setVisibility(View.VISIBLE);
                } else if (modularData.getItemStatus() == 2) {//库存秒完
                    goodsState.setImageResource(R.drawable.ic_sale_out);
                    goodsState.setVisibility(View.VISIBLE);
                } else {
                    goodsState.setVisibility(View.GONE);
                }
            }

            if (!StringUtils2.isEmpty(modularData.getIsPreSale() + "")) {//是否预售商品
                if (modularData.getIsPreSale() == 1) {
                    isPreDale.setVisibility(View.VISIBLE);
                } else if (modularData.getIsPreSale() == 0) {
                    isPreDale.setVisibility(View.GONE);
                }
            }

            // A tap toggles from the item's hasLike: 0 requests a like (1) and any other value an
            // unlike (0). The request carries the item type, the session customer id, the item id
            // and the guide's store id parsed to int, and its outcome goes to favorCallback.
            goodsLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    targetLikeState = modularData.getHasLike() == 0 ? 1 : 0;
                    ApiClient.getInstance().likeGoods(modularData.getItemType(), AppSession.GlobalSession.getCustomerId() + "", modularData.getLocalItemId()+"", targetLikeState, NumberParser.toInt(AppSession.GlobalSession.getGuideBean().getStoreId()), favorCallback);
                }
            });

            return convertView;
        }


    }
}
