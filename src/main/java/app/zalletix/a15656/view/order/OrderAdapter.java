/*
 * Renders an order list in which each order becomes a header row with the shop name and a status
 * label, one row per goods item, and a footer row with the payment total, one action button and a
 * confirm-receipt button. The base adapter asks getCenterItemsCount how many goods rows an order
 * has, then calls the three view methods with the order's index in getModels(). Each row and
 * footer button stores that index as a tag, so the click listeners can look the order up again.
 * Confirming receipt goes through OrderConfirmReceiveShower, which calls onConfirm; that method
 * posts to the server and, on success, broadcasts refreshes and opens the evaluation screen.
 */
package app.zalletix.a15656.view.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.center.OrderBroadcasts;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.order.OrderBean;
import app.zalletix.a15656.model.javabean.order.OrderGoodsBean;
import app.zalletix.a15656.presenter.order.OrderStatusHelper;
import app.zalletix.a15656.view.MultiViewTypeAdapter;
import app.zalletix.a15656.view.evaluate.EvaluatsCenterActivity;
import app.zalletix.a15656.view.pay.PayActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.util.DisplayUtil;
import app.zalletix.a15656.utils.ImageOptionsUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.util.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

/**
 * Implements OnConfirmListener so the dialog's positive button can hand the chosen order id back
 * to this adapter. The context must be a BaseActivity, because the navigation code casts it to
 * one.
 */
public class OrderAdapter extends MultiViewTypeAdapter<OrderBean> implements OrderConfirmReceiveShower.OnConfirmListener {

    /**
     * Prices always show two decimals: 12.5 formats as "12.50" and 3 as "3.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Tab filter passed in through setDataType, and -1 until then. In setAction the value 5
     * suppresses the refund-state label.
     */
    private int dataType = -1;
    private DisplayImageOptions imageOptions = ImageOptionsUtil.getOptions(R.drawable.list_loading_goods2);

    /**
     * One dialog helper per adapter, reused for every confirm-receipt tap.
     */
    private OrderConfirmReceiveShower orderConfirmReceiveShower;


    public OrderAdapter(Context context) {
        super(context);
        orderConfirmReceiveShower = new OrderConfirmReceiveShower(context);
        orderConfirmReceiveShower.setOnConfirmListener(this);
    }


    @Override
    public int getCenterItemsCount(int position) {
        // An order with three goods gives three middle rows. A null order or a null item list
        // gives zero, so only the header and footer appear.
        OrderBean item = getModels().get(position);

        return item != null && item.getItemList() != null ? item.getItemList().length : 0;
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        OrderBean model = getModels().get(position);
        // A fresh layout is inflated on every call and convertView is ignored, so nothing from a
        // previously shown order can remain in this row.
        convertView = inflater.inflate(R.layout.item_order_bill_head, null);
        // Tapping the header opens the order detail. The tag carries the model index that the
        // listener reads back.
        convertView.setTag(R.id.tag_position, position);
        convertView.setOnClickListener(orderItemClickListener);
        getOrderHeadView(model, convertView);

        return convertView;
    }


    @Override
    public View getCenterItemView(int position, int contentIndex, View convertView, ViewGroup parent) {
        OrderBean model = getModels().get(position);
        convertView = inflater.inflate(R.layout.item_order_goods, null);
        convertView.setTag(R.id.tag_position, position);
        convertView.setOnClickListener(orderItemClickListener);
        // contentIndex is the goods index within this order, and getOrderGoodsView uses it as its
        // array index.
        getOrderGoodsView(model, contentIndex, convertView);
        return convertView;
    }


    @Override
    public View getFooterView(int position, View convertView, ViewGroup parent) {
        OrderBean model = getModels().get(position);
        convertView = inflater.inflate(R.layout.item_order_bill_foot, null);
        convertView.setTag(R.id.tag_position, position);
        convertView.setOnClickListener(orderItemClickListener);

        getOrderFootView(convertView, position, model);

        return convertView;
    }


    /**
     * The value is read each time a footer is drawn, so it applies to rows drawn after this call.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Fills one goods row from itemList[position]. A null entry leaves the inflated layout as it
     * is.
     */
    public void getOrderGoodsView(OrderBean model, int position, View convertView) {
        OrderGoodsBean item = model.getItemList()[position];
        if (item != null) {
            StringUtils2.setText((TextView) ViewUtil.findView(convertView, R.id.item_order_goods_description_tv), item.getTitle());
            TextView skuv = (TextView) ViewUtil.findView(convertView, R.id.item_order_goods_sku_tv);
            // An empty SKU clears the text, so the row shows no variant line.
            if (StringUtils2.isEmpty(item.getProductSKU())) {
                skuv.setText("");
            } else {
                skuv.setText(item.getProductSKU());
            }
            TextView priceTv = (TextView) ViewUtil.findView(convertView, R.id.item_order_goods_price_tv);
            TextView numTv = (TextView) ViewUtil.findView(convertView, R.id.item_order_goods_num_tv);
            TextView btnTv = (TextView) ViewUtil.findView(convertView, R.id.item_order_goods_return_num_tv);
            TextView integrationTv = (TextView) ViewUtil.findView(convertView, R.id.item_order_goods_integration_tv);
            // Points-redeemed orders show the points marker and blank out the price, count and
            // return label instead of hiding them.
            if (model.isIntegralOrder()) {
                integrationTv.setVisibility(View.VISIBLE);
                priceTv.setText("");
                numTv.setText("");
                btnTv.setText("");
            } else {
                integrationTv.setVisibility(View.GONE);
                // For example, price 19.9 and num 2 show "￥19.90" and "x2".
                priceTv.setText("￥" + df.format(item.getProductPrice()));
                numTv.setText("x" + item.getNum());
                try {
                    // The return count appears only when the order has a send time and at least
                    // one unit was returned. For example, returnNum 1 shows "退货数 (x1)". Otherwise
                    // the label is hidden.
                    if (item.getReturnNum() > 0 && model != null && !StringUtils2.isEmpty(model.getSendTime())) {
                        btnTv.setText("退货数" + " (x" + item.getReturnNum() + ")");
                        btnTv.setVisibility(View.VISIBLE);
                    } else {
                        btnTv.setVisibility(View.GONE);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    btnTv.setVisibility(View.GONE);
                }
            }
            ImageView goodsIv = (ImageView) ViewUtil.findView(convertView, R.id.item_order_goods_iv);
            // The image loads through the shared ImageLoader, using the loading placeholder set in
            // imageOptions.
            ImageLoader.getInstance().displayImage(item.getPicPath(), goodsIv, imageOptions);
        }
    }




    /**
     * The label comes from the first rule that matches, in this order: status 11, then
     * OrderStatusHelper.isWaitingShipment (group orders get their own label), then status 10, then
     * isShipped, and otherwise the server's status text. Status 11 is tested before the helpers,
     * so its label takes precedence over theirs.
     */
    public void getOrderHeadView(OrderBean model, View convertView) {
        TextView tmallshopnameTv = (TextView) ViewUtil.findView(convertView, R.id.item_order_bill_store_tv);
        TextView statusTv = (TextView) ViewUtil.findView(convertView, R.id.item_order_bill_status_tv);
        StringUtils2.setText(tmallshopnameTv, model.getTmallShopName());
        if (model.getOrderStatus() == 11) {
            statusTv.setText("待成团");
        } else if (OrderStatusHelper.isWaitingShipment(model)) {
            if (model.isGroupOrder())
                statusTv.setText("拼团订单");
            else
                statusTv.setText("待发货");
        } else if (model.getOrderStatus() == 10) {
            statusTv.setText("清关中");
        } else if (OrderStatusHelper.isShipped(model)) {
            statusTv.setText("已发货");
        } else
            StringUtils2.setText(statusTv, model.getStatus());
    }

    /**
     * Builds the total line and tags both buttons with the model index, then lets setAction decide
     * how the action button looks.
     */
    public void getOrderFootView(View convertView, int position, OrderBean model) {
        TextView priceTv = (TextView) ViewUtil.findView(convertView, R.id.item_order_bill_price_tv);
        priceTv.setVisibility(View.VISIBLE);
        // Both span calls start at index 5, which is the ￥ sign in this string, so they cover the
        // sign and the amount but not the label before it.
        String statusStr = "订单金额：￥" + model.getPayment();
        priceTv.setText(StringUtils2.highlightSpan(StringUtils2.colorText(statusStr, getContext().getResources().getColor(R.color.main_color), 5), 5, statusStr.length()));
        Button billActionBtn = (Button) ViewUtil.findView(convertView, R.id.item_order_bill_action_btn);
        billActionBtn.setTag(position);
        billActionBtn.setOnClickListener(actionListener);

        setAction(billActionBtn, model);
        Button confirmReceiverBtn = (Button) ViewUtil.findView(convertView, R.id.order_bill_confirm_receiver_btn);
        confirmReceiverBtn.setTag(position);
        confirmReceiverBtn.setOnClickListener(actionListener);
        // Visibility depends only on OrderStatusHelper.canConfirmReceive, independent of the
        // action button.
        if (OrderStatusHelper.canConfirmReceive(model))
            confirmReceiverBtn.setVisibility(View.VISIBLE);
        else
            confirmReceiverBtn.setVisibility(View.GONE);
    }

    /**
     * First resets the button to a hidden, 69dp-wide, transparent, grey, centred state; at most
     * one of three branches then shows it. actionListener tests matching conditions to decide what
     * a tap does.
     */
    private void setAction(Button btn, OrderBean item) {
        ViewGroup.LayoutParams lp = btn.getLayoutParams();
        lp.width = DisplayUtil.dip2px(getContext(), 69);
        btn.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        btn.setCompoundDrawablePadding(0);
        btn.setVisibility(View.GONE);
        btn.setText("");
        btn.setTextColor(0xff999999);
        btn.setGravity(Gravity.CENTER);

        int orderStatus = item.getOrderStatus();
        String orderStatusStr = OrderStatusHelper.getStatusText(item);
        // A store-pickup order with status 3 gets a wider 82dp button for viewing the pickup code.
        if (item.getOrderStatus() == 3 && item.isStorePicked()) {
            btn.setBackgroundResource(R.drawable.bg_about_app_item);
            btn.setVisibility(View.VISIBLE);
            btn.setText("查看提货码");
            lp.width = DisplayUtil.dip2px(getContext(), 82);
            btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            btn.setCompoundDrawablePadding(0);
        } else if (StringUtils2.isEmpty(item.getSendTime()) || item.isStorePicked()) {
            // No refund label is shown for a store pickup whose helper text is the shipped label,
            // nor when dataType is 5.
            boolean noneBtn = "已发货".equals(orderStatusStr) && item.isStorePicked();
            if (!noneBtn && dataType != 5) {
                // Statuses 4, 7, 8 and 9 show red, right-aligned refund-state text on the
                // transparent background. Tapping it does nothing in actionListener, because the
                // status is not 1.
                if (orderStatus == 4 || orderStatus == 7 || orderStatus == 8 || orderStatus == 9) {
                    btn.setVisibility(View.VISIBLE);
                    btn.setText("退款中");
                    btn.setTextColor(0xfff25d56);
                    btn.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }
            }
            // Status 1 gets the pay button. It sets its own background and text because it is
            // tested after the refund check.
            if (orderStatus == 1) {
                btn.setBackgroundResource(R.drawable.bg_about_app_item);
                btn.setVisibility(View.VISIBLE);
                btn.setText("去支付");
            }
        } else {
            // Orders that have been sent and are not store pickups get a button that opens
            // logistics.
            btn.setBackgroundResource(R.drawable.bg_about_app_item);
            btn.setVisibility(View.VISIBLE);
            btn.setText("查看物流");
            btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            btn.setCompoundDrawablePadding(0);
        }
    }

    /**
     * Logs an analytics event, then opens the logistics screen for the given order id.
     */
    private void startLogisticsActivity(String orderid) {
        MobclickAgent.onEvent(getContext(), "memberWatchLogisticsEvent");
        Intent intent = new Intent(getContext(), OrderLogisticsDetailActivity.class);
        intent.putExtra("order_id", orderid);
        ((BaseActivity) getContext()).startActivity(intent, false);
    }


    /**
     * Does nothing when no user is logged in. On success it shows a toast, sends refresh
     * broadcasts with the values 0 and 3, then opens the evaluation center. onError is empty, so a
     * failed call leaves the list unchanged.
     */
    private void confirmReceive(String orderId) {
        if (AppSession.isLogin()) {
            ApiClient.getInstance().confirmOrderReceived(AppSession.GlobalSession.getCustomerId() + "", orderId, new ApiCallback2((Activity) getContext(), true) {
                @Override
                public void onSuccess(ApiResult result) throws Exception {
                    ToastUtil.show(OrderAdapter.this.getContext(), "确认收货成功");
                    OrderBroadcasts.sendRefreshOrder((Activity) OrderAdapter.this.getContext(), 0);
                    OrderBroadcasts.sendRefreshOrder((Activity) OrderAdapter.this.getContext(), 3);
                    ((BaseActivity) activity).startActivity(new Intent(activity, EvaluatsCenterActivity.class), false);
                }

                @Override
                public void onError(int statusCode) {
                }
            });
        }
    }


    /**
     * 订单内容点击事件
     */
    private View.OnClickListener orderItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The tag holds a model index. Indexes outside 0..getCount()-1 are ignored instead of
            // being passed to get.
            Integer position = (Integer) view.getTag(R.id.tag_position);
            if (position < 0 || position > getCount() - 1) return;
            OrderBean order = getModels().get(position);
            Intent intent = new Intent(getContext(), OrderDetailActivity.class);
            intent.putExtra("order_id", order.getTid());
            ((BaseActivity) getContext()).startActivity(intent, false);
        }
    };

    /**
     * 订单按钮事件
     */
    private View.OnClickListener actionListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            // Follows setAction's branches. A store pickup whose helper text is the
            // waiting-for-shipment label opens the pickup-code dialog. An unsent or store-pickup
            // order opens payment only for status 1. Any other order opens logistics.
            if (viewId == R.id.item_order_bill_action_btn) {
                int position = (Integer) view.getTag();
                OrderBean item = getModels().get(position);
                int orderStatus = item.getOrderStatus();
                String orderStatusStr = OrderStatusHelper.getStatusText(item);
                if ("待发货".equals(orderStatusStr) && item.isStorePicked()) {
                    new OfflineGoodsCodeDialog(getContext()).showPickupCode(item);
                } else if (StringUtils2.isEmpty(item.getSendTime()) || item.isStorePicked()) {
                    if (orderStatus == 1) {//等待付款
                        MobclickAgent.onEvent(getContext(), "memberPayOrderEvent");
                        Intent intent = new Intent();
                        // The whole OrderBean goes to PayActivity as the "model_order" extra.
                        intent.putExtra("model_order", item);
                        intent.setClass(getContext(), PayActivity.class);
                        ((BaseActivity) getContext()).startActivity(intent, false);
                    }
                } else
                    startLogisticsActivity(item.getTid());
            } else if (viewId == R.id.order_bill_confirm_receiver_btn) {
                int position = (int) view.getTag();
                OrderBean item = getModels().get(position);
                // The dialog's positive button later calls onConfirm with this order's tid.
                orderConfirmReceiveShower.showConfirmDialog(item);
            }
        }
    };

    @Override
    public void onConfirm(String orderId) {
        confirmReceive(orderId);
    }
}
