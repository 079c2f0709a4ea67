/*
 * Lists after-sales orders, one group per order. Each group is a header with shop name and status,
 * one row per goods item, and a footer with the refund amount. The type given at construction
 * picks between the return-goods view (8) and the other view. It decides the status text, the
 * quantity field and the amount field. Each header, row and footer is tagged with its OrderBean
 * and uses the one listener passed in, so that listener can find the tapped order from the tag.
 */
package app.zalletix.a15656.view.order;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.model.javabean.order.OrderBean;
import app.zalletix.a15656.model.javabean.order.OrderGoodsBean;
import app.zalletix.a15656.presenter.order.OrderStatusHelper;
import app.zalletix.a15656.view.MultiViewTypeAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.zalletix.a15656.utils.ImageOptionsUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewUtil;

import java.text.DecimalFormat;

/**
 * for:售后服务列表适配器
 */
public class RefundOrderAdapter extends MultiViewTypeAdapter<OrderBean> {
    private static final String TAG = "RefundOrderAdapter";
    private DisplayImageOptions imagesOption;
    private DecimalFormat df;
    private View.OnClickListener actionListener;
    /**
     * The 8 here is replaced by the constructor argument; only 8 selects the return-goods fields.
     */
    private int type = 8;

    public RefundOrderAdapter(Context mContext, View.OnClickListener actionListener, int type) {
        imagesOption = ImageOptionsUtil.getOptions(R.drawable.list_loading_goods2);
        // Always two decimals, e.g. 12.5 prints as "12.50".
        df = new DecimalFormat("0.00");
        this.actionListener = actionListener;
        this.type = type;
        setContext(mContext);
    }

    @Override
    public int getCenterItemsCount(int groupPosition) {

        OrderBean model = (OrderBean) getModels().get(groupPosition);

        // A null order or null item list gives the group zero middle rows, so getCenterItemView is
        // not asked for them.
        if (model == null || model.getItemList() == null) {
            return 0;
        }

        return model.getItemList().length;
    }

    @Override
    public View getHeaderView(int groupPosition, View convertView, ViewGroup parent) {
        OrderBean orderModel = (OrderBean) getModels().get(groupPosition);
        // A fresh view is inflated on every call; convertView is not used.
        View headerView = inflater.inflate(R.layout.item_order_bill_head, null);

        TextView tmallShopNameTv = (TextView) ViewUtil.findView(headerView, R.id.item_order_bill_store_tv);
        TextView tmallShopStatusTv = (TextView) ViewUtil.findView(headerView, R.id.item_order_bill_status_tv);

        StringUtils2.setText(tmallShopNameTv, orderModel.getTmallShopName());
        // Type 8 shows the return-goods status; any other type shows the refund status.
        StringUtils2.setText(tmallShopStatusTv, type == 8 ? OrderStatusHelper.getReturnGoodsStatusText(orderModel.getReturnGoodsStatus()) : OrderStatusHelper.getRefundStatusText(orderModel.getRefundStatus()));

        headerView.setTag(orderModel);
        headerView.setOnClickListener(actionListener);
        return headerView;
    }

    @Override
    public View getCenterItemView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        OrderBean model = (OrderBean) getModels().get(groupPosition);
        // childPosition indexes the item array whose length getCenterItemsCount reported.
        OrderGoodsBean orderGoodsModel = model.getItemList()[childPosition];
        View itemView = inflater.inflate(R.layout.item_order_goods, null);
        // A null item yields a blank row with no tag or listener, so tapping it does nothing.
        if (orderGoodsModel != null) {
            //标题
            TextView goodsDescriptionTv = (TextView) ViewUtil.findView(itemView, R.id.item_order_goods_description_tv);
            //价格
            TextView goodsPriceTv = (TextView) ViewUtil.findView(itemView, R.id.item_order_goods_price_tv);
            //数量
            TextView goodsNumTv = (TextView) ViewUtil.findView(itemView, R.id.item_order_goods_num_tv);
            //sku
            TextView skuTv = (TextView) ViewUtil.findView(itemView, R.id.item_order_goods_sku_tv);
            // An empty SKU clears the text so that no stale value appears.
            if (StringUtils2.isEmpty(orderGoodsModel.getProductSKU())) {
                skuTv.setText("");
            } else {
                skuTv.setText(orderGoodsModel.getProductSKU());
            }

            StringUtils2.setText(goodsDescriptionTv, orderGoodsModel.getTitle());
            goodsPriceTv.setText("￥" + df.format(orderGoodsModel.getProductPrice()));
            // Return-goods lists show the quantity returned; other lists show the quantity
            // ordered.
            if (type == 8) {
                goodsNumTv.setText("x" + orderGoodsModel.getReturnNum());
            } else {
                goodsNumTv.setText("x" + orderGoodsModel.getNum());
            }

            ImageView goodsIv = (ImageView) ViewUtil.findView(itemView, R.id.item_order_goods_iv);
            ImageLoader.getInstance().displayImage(orderGoodsModel.getPicPath(), goodsIv, imagesOption);
            itemView.setTag(model);
            itemView.setOnClickListener(actionListener);
        }
        return itemView;
    }

    @Override
    public View getFooterView(int groupPosition, View convertView, ViewGroup parent) {
        OrderBean model = (OrderBean) getModels().get(groupPosition);
        View footersView = inflater.inflate(R.layout.item_order_bill_foot, null);
        // This keyed tag stays after the plain setTag(model) below, so the footer carries both its
        // group position and its order.
        footersView.setTag(R.id.tag_position, groupPosition);

        TextView amountTv = (TextView) ViewUtil.findView(footersView, R.id.item_order_bill_price_return_tv);
        amountTv.setVisibility(View.VISIBLE);

        String priceStr = "";
        // Type 8 shows the returned money and other types the refund money, with the same label in
        // both cases.
        if (type == 8) {
            priceStr = "退款金额：￥" + model.getBackMoney();
        } else {
            priceStr = "退款金额：￥" + model.getRefundMoney();
        }

        // Offset 5 skips the four-character label and its colon, so color and highlight start at
        // the currency sign. For example, "退款金额：￥12.00" has length 11, and characters 5 to 11
        // cover "￥12.00".
        SpannableStringBuilder builder = StringUtils2.colorText(priceStr, getContext().getResources().getColor(R.color.main_color), 5);
        builder = StringUtils2.highlightSpan(builder, 5, priceStr.length());
        amountTv.setText(builder);

        footersView.setTag(model);
        footersView.setOnClickListener(actionListener);
        return footersView;
    }
}
