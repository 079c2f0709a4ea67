/*
 * Lists the goods of one order on the detail screen, from an array set through
 * setOrderGoodsModels. Each row shows the image, title, discount tag, SKU and free-shipping
 * notice, plus either a points cost or prices and a quantity. type chooses between the bought and
 * the returned quantity. Tapping a row opens the product page when the goods item has a local item
 * id.
 */
package app.zalletix.a15656.view.order;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.model.javabean.order.OrderGoodsBean;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.util.NumberParser;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewUtil;

import java.text.DecimalFormat;

public class OrderGoodsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setOrderGoodsModels runs, and getCount reports zero until then.
     */
    private OrderGoodsBean[] orderGoodsBeen;
    private LayoutInflater inflater;
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * 0 shows bought quantities. Any other value, including the default -1, shows return
     * quantities.
     */
    private int type = -1;
    /**
     * The points display needs both this flag and a positive goodsIntegration.
     */
    private boolean isIntegrationGoods = false;
    private int goodsIntegration = 0;

    public void setIntegrationGoods(boolean isIntegrationGoods) {
        this.isIntegrationGoods = isIntegrationGoods;
    }

    public void setGoodsIntegration(int goodsIntegration) {
        this.goodsIntegration = goodsIntegration;
    }

    public OrderGoodsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * The array is stored by reference, and notifyDataSetChanged redraws the list.
     */
    public void setOrderGoodsModels(OrderGoodsBean[] models, int type) {
        this.orderGoodsBeen = models;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orderGoodsBeen != null ? orderGoodsBeen.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderGoodsBean model = orderGoodsBeen[position];
        // A passed-in convertView is a recycled row that still holds the previous item's values
        // until the code below overwrites them.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order_detail_goods, null);
        }

        final OrderGoodsBean item = model;
        // A null entry returns the row without binding it, so the row keeps whatever it showed
        // before.
        if (item != null) {
            ImageView ImageView = (ImageView) ViewUtil.findView(convertView, R.id.item_order_detail_goods_iv);
            ImageLoader.getInstance().displayImage(item.getPicPath(), ImageView);

            StringUtils2.setText((TextView) ViewUtil.findView(convertView, R.id.item_order_detail_goods_description_tv), item.getTitle());

            TextView integrationTv = (TextView) ViewUtil.findView(convertView, R.id.item_order_detail_goods_integration_tv);
            TextView priceTv = (TextView) ViewUtil.findView(convertView, R.id.item_order_detail_goods_price_tv);
            TextView activityTv = (TextView) ViewUtil.findView(convertView, R.id.item_order_detail_goods_old_price_tv);
            TextView numTv = (TextView) ViewUtil.findView(convertView, R.id.item_order_detail_goods_num_tv);
            TextView memberNotice = (TextView) ViewUtil.findView(convertView, R.id.item_order_detail_goods_member_notice_tv);
            if (StringUtils2.isEmpty(item.getDiscountTag()))
                memberNotice.setVisibility(View.GONE);
            else {
                memberNotice.setVisibility(View.VISIBLE);
                memberNotice.setText(item.getDiscountTag());
            }

            // For example, goodsIntegration 200 shows "200 积分" and blanks the price, old price and
            // quantity with a space.
            if (isIntegrationGoods && goodsIntegration > 0) {
                integrationTv.setVisibility(View.VISIBLE);
                integrationTv.setText(goodsIntegration + " 积分");
                priceTv.setText(" ");
                activityTv.setText(" ");
                numTv.setText(" ");
            } else {
                integrationTv.setVisibility(View.GONE);
                String originalPrice = "￥" + df.format(item.getOriginalPrice());
                // A positive product price is shown as the price, with the original price as
                // struck-through text that is visible only when it is higher. For example, 79 and
                // 99 show "￥79.00" and a struck "￥99.00". A zero or negative product price shows
                // the original price alone.
                double activityPrice = item.getProductPrice();
                if (activityPrice > 0) {
                    // setFlags replaces the paint's flags with strike-through plus anti-alias.
                    activityTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG + Paint.ANTI_ALIAS_FLAG);

                    priceTv.setText("￥" + df.format(activityPrice));
                    activityTv.setText(originalPrice);
                    if (activityPrice < item.getOriginalPrice())
                        activityTv.setVisibility(View.VISIBLE);
                    else
                        activityTv.setVisibility(View.GONE);
                } else {
                    priceTv.setText(originalPrice);
                    activityTv.setText(" ");
                }
                if (type == 0)
                    numTv.setText("x" + item.getNum());
                else
                    numTv.setText("x" + item.getReturnNum());
            }

            TextView freeNotice = (TextView) ViewUtil.findView(convertView, R.id.item_order_detail_goods_free_express_notice_tv);
            // Only the value 1 shows the free-shipping notice.
            if (item.getIsFreeShipping() == 1) {
                freeNotice.setVisibility(View.VISIBLE);
            } else {
                freeNotice.setVisibility(View.GONE);
            }

            TextView skuv = (TextView) ViewUtil.findView(convertView, R.id.item_order_detail_goods_sku_tv);
            if (!StringUtils2.isEmpty(item.getProductSKU())) {
                skuv.setText(item.getProductSKU());
            } else {
                skuv.setText(" ");
            }
            // The tag and listener are set only for non-null items, so a tap can read the index
            // back.
            convertView.setTag(R.id.tag_position, position);
            convertView.setOnClickListener(onClickListener);
        }
        return convertView;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Items without a local item id do nothing when tapped. The id string is converted by
            // NumberParser.toInt before the product page opens.
            Integer position = (Integer) view.getTag(R.id.tag_position);
            OrderGoodsBean item = orderGoodsBeen[position];
            if (item != null && !StringUtils2.isEmpty(item.getLocalItemId())) {
                UIHelper.openProDetail(context, NumberParser.toInt(item.getLocalItemId()), item.getItemType(), item.getStoreId());
            }
        }
    };
}
