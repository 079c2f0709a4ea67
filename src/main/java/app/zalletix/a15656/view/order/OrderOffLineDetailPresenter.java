/*
 * Fills the offline-order detail screen from a server response. setDataSource passes the given
 * bean and a shared callback to an OfflineRecordSubmitter. When that callback succeeds, it parses
 * the response result into a new OrderOffLineBean and renders it section by section into the
 * activity's views. Each section looks up its own views, shows or hides rows depending on whether
 * the matching amount or field is present, and stores data in view tags. The presenter itself is
 * the click and long-click listener for those rows, and reads the tags back to open logistics,
 * open refund detail or copy the order number.
 */
package app.zalletix.a15656.view.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.ClipboardManager;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.model.javabean.order.OrderOffLineBean;
import app.zalletix.a15656.model.offline.OfflineRecordSubmitter;

import com.dodola.rocoo.Hack;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.widget.ExactlyListView;
import com.umeng.analytics.MobclickAgent;

/**
 * 线下订单详情页  业务层接口实现
 */
public class OrderOffLineDetailPresenter implements View.OnClickListener, View.OnLongClickListener, OrderOffLineDetailActivity.IOrderOffLineDetailView {

    /**
     * Replaced with a new submitter on every setDataSource call.
     */
    private OfflineRecordSubmitter orderLoader;
    private OrderOffLineDetailActivity activity;
    /**
     * Built once in the constructor and reused for every load, so every response goes through the
     * same showDetail path.
     */
    private ApiCallback2 loadCallback;

    /**
     * The anonymous callback passes the activity field to its super constructor at creation time,
     * so it must be created only after that field is assigned.
     */
    private ApiCallback2 createLoadCallback() {
        return new ApiCallback2(activity) {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onError(int status) {

        }

        @Override
        public void onSuccess(ApiResult response) throws Exception {
            // What gets rendered is the bean parsed from the response, not the bean handed to
            // setDataSource; a parse failure propagates out of onSuccess through its throws
            // clause.
            OrderOffLineBean bean = new JsonBeanParser<OrderOffLineBean>().parseObject(response.getResult(), OrderOffLineBean.class);
            showDetail(bean);
        }
    };
    }

    /**
     * Assignment order matters: activity must be set before createLoadCallback runs, otherwise the
     * callback would capture null.
     */
    public OrderOffLineDetailPresenter(OrderOffLineDetailActivity activity) {
        this.activity = activity;
        loadCallback = createLoadCallback();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setDataSource(OrderOffLineBean bean) {

        // A fresh submitter is created per request, each sharing the one loadCallback.
        orderLoader = new OfflineRecordSubmitter(loadCallback);

        orderLoader.submitOfflineRecord(bean);

    }

    /**
     * Sections are filled top to bottom, and the outer container is made visible only after all of
     * them have been populated.
     */
    private void showDetail(OrderOffLineBean bean) {

        showHeader(bean);

        showExpress(bean);

        showGoods(bean);

        showPrices(bean);

        showRefund(bean);

        showIntegral(bean);

        showOrderTime(bean);

        activity.findViewById(R.id.activity_order_offline_detail_ll).setVisibility(View.VISIBLE);

        ((ScrollView) activity.findViewById(R.id.activity_order_offline_detail_sv)).scrollTo(10,10);

    }

    private void showRefund(OrderOffLineBean bean) {
        if (bean == null) {
            return;
        }
        LinearLayout refundLl = (LinearLayout) activity.findViewById(R.id.activity_order_offline_detail_refund_ll);
        // A money id above zero means the refund row is shown and clickable; zero or negative
        // hides it entirely.
        if (bean.getMoneyIdInLong() > 0) {
            // The 5 passed to colorText below equals the length of the prefix "退款进度：", so it
            // indexes the first character of the refund status.
            refundLl.setVisibility(View.VISIBLE);
            ((TextView) activity.findViewById(R.id.activity_order_offline_detail_refund_tv))
                    .setText(StringUtils2.colorText("退款进度：" + bean.getRefundStatus(),
                            activity.getResources().getColor(R.color.main_color), 5));
            // onClick reads this tag back with a String cast and forwards it as the "money_id"
            // extra.
            refundLl.setTag(bean.getMoneyId());
            refundLl.setOnClickListener(this);
        } else {
            refundLl.setVisibility(View.GONE);
        }
    }

    /**
     * 顶部部分
     */
    private void showHeader(OrderOffLineBean bean) {

        if (bean == null) {
            return;
        }
        RelativeLayout headRl = (RelativeLayout) activity.findViewById(R.id.activity_order_offline_detail_head_rl);
        // Only the exact status "已取消" gets the grey header; any other value, including null, gets
        // the main colour, since equals is called on the literal.
        if ("已取消".equals(bean.getStatus())) {
            headRl.setBackgroundColor(Color.parseColor("#b9b9b9"));
        } else {
            headRl.setBackgroundColor(activity.getResources().getColor(R.color.main_color));
        }
        TextView statusTv = (TextView) activity.findViewById(R.id.activity_order_offline_detail_status_tv);
        String orderStatus = "订单状态：" + bean.getStatus();

        SpannableStringBuilder spannable = new SpannableStringBuilder(orderStatus);

        // 5 is the length of "订单状态：", so the highlighted range covers only the status; for status
        // "已完成" the range is 5 to 8.
        statusTv.setText(StringUtils2.highlightSpan(spannable, 5, orderStatus.length()));

        TextView storeNameTv = (TextView) activity.findViewById(R.id.activity_order_offline_detail_store_name_tv);

        StringUtils2.setText(storeNameTv, bean.getStoreName());
    }

    /**
     * 物流部分
     */
    private void showExpress(OrderOffLineBean bean) {

        if (bean == null) {
            return;
        }

        String expressComp = bean.getExpressName();

        TextView expressNameTv = (TextView) activity.findViewById(R.id.activity_order_offline_detail_express_from_tv);

        // nullToEmpty keeps a missing company or number from rendering as the word "null" after
        // the label.
        expressNameTv.setText("快递公司：" + StringUtils2.nullToEmpty(expressComp));


        String expressNum = bean.getExpressNo();

        ((TextView) activity.findViewById(R.id.activity_order_offline_detail_express_num_tv)).setText("快递单号：" + StringUtils2.nullToEmpty(expressNum));

        RelativeLayout logisticsRl = (RelativeLayout) activity.findViewById(R.id.activity_order_offline_detail_logistics_rl);

        ImageView image = (ImageView) activity.findViewById(R.id.activity_order_offline_detail_logistics_arrow_iv);

        // Without a tracking number, the logistics row and its arrow are hidden and the method
        // returns before any click listener or tag is set.
        if (StringUtils2.isEmpty(expressNum)) {
            logisticsRl.setVisibility(View.GONE);
            image.setVisibility(View.GONE);
            return;
        }

        logisticsRl.setVisibility(View.VISIBLE);
        image.setVisibility(View.VISIBLE);

        logisticsRl.setOnClickListener(this);

        // The order number stored here is passed as the "order_id" extra when the row is clicked.
        logisticsRl.setTag(bean.getOrderNo());

    }

    /**
     * 商品部分
     */
    private void showGoods(OrderOffLineBean bean) {

        if (bean == null) {
            return;
        }

        TextView goodsNumTv = (TextView) activity.findViewById(R.id.activity_order_offline_detail_goods_num_tv);
        goodsNumTv.setText("共" + bean.getItemListCount() + "件商品");

        TextView totalTv = (TextView) activity.findViewById(R.id.activity_order_offline_detail_total_tv);
        // The goods total shows the same consumption amount that showPrices uses for the paid
        // line.
        totalTv.setText("￥" + bean.getConsumpMoneyText());

        ExactlyListView mElv = (ExactlyListView) activity.findViewById(R.id.activity_order_offline_detail_goods_message_elv);
        // A new adapter is built on each render and given the bean's item list.
        OrderOffLineGoodsAdapter adapter = new OrderOffLineGoodsAdapter(activity);
        adapter.setOrderOffLineGoodsModels(bean.getItemList());
        mElv.setAdapter(adapter);

    }

    /**
     * 订单总价部分
     */
    private void showPrices(OrderOffLineBean bean) {

        if (bean == null) {
            return;
        }

        //优惠金额
        TextView couponReduceDescription = (TextView) activity.findViewById(R.id.activity_order_offline_detail_coupon_reduce_description_tv);
        TextView couponReduceTv = (TextView) activity.findViewById(R.id.activity_order_offline_detail_coupon_reduce_tv);
        // Discount, freight and tariff rows each follow the same rule: both label and value are
        // shown only when the amount is above zero.
        if (bean.getDiscountAmount() > 0) {
            couponReduceDescription.setVisibility(View.VISIBLE);
            couponReduceTv.setVisibility(View.VISIBLE);
            couponReduceTv.setText("￥" + bean.getDiscountAmountText());
        } else {
            couponReduceDescription.setVisibility(View.GONE);
            couponReduceTv.setVisibility(View.GONE);
        }

        //运费
        TextView fareTv = (TextView) activity.findViewById(R.id.activity_order_offline_detail_carriage_tv);
        TextView fareDescripTv = (TextView) activity.findViewById(R.id.activity_order_offline_detail_carriage_description_tv);
        if (bean.getTransportAmount() > 0) {
            fareTv.setVisibility(View.VISIBLE);
            fareDescripTv.setVisibility(View.VISIBLE);
            fareTv.setText("￥" + bean.getTransportAmountText());
        } else {
            fareDescripTv.setVisibility(View.GONE);
            fareTv.setVisibility(View.GONE);
        }

        //关税金额
        TextView tariffDescribeTv = (TextView) activity.findViewById(R.id.activity_order_offline_detail_tariff_description_tv);
        TextView tariffTv = (TextView) activity.findViewById(R.id.activity_order_offline_detail_tariff_tv);
        if (bean.getTotalTariffAmount() > 0) {
            tariffDescribeTv.setVisibility(View.VISIBLE);
            tariffTv.setVisibility(View.VISIBLE);
            tariffTv.setText("￥" + bean.getTotalTariffAmountText());
        } else {
            tariffDescribeTv.setVisibility(View.GONE);
            tariffTv.setVisibility(View.GONE);
        }

        //实付款
        TextView paySum = (TextView) activity.findViewById(R.id.activity_order_offline_detail_payment_tv);
        // 4 is the length of "实付款：", so colouring and highlighting start at the currency sign; for
        // "实付款：￥12.00" the span runs from 4 to 10.
        String paySumPrice = "实付款：￥" + bean.getConsumpMoneyText();

        SpannableStringBuilder spannable = StringUtils2.colorText(paySumPrice,
                activity.getResources().getColor(R.color.main_color), 4);

        // Applied to the same builder that colorText returned, which is then set on the view.
        StringUtils2.highlightSpan(spannable, 4, paySumPrice.length());

        paySum.setText(spannable);

        TextView balancePaymentTv = (TextView) activity.findViewById(R.id.activity_order_offline_detail_wallet_tv);

        // When the balance line is shown beneath the paid line, the paid line gets no bottom
        // padding; otherwise it gets 10dp, converted to pixels by dip2px.
        if (bean.getAccountAmount() > 0) {
            balancePaymentTv.setVisibility(View.VISIBLE);
            balancePaymentTv.setText("(含余额支付：￥" + bean.getAccountAmountText() + ")");
            paySum.setPadding(0, 0, 0, 0);
        } else {
            balancePaymentTv.setVisibility(View.GONE);
            paySum.setPadding(0, 0, 0, DisplayUtil.dip2px(activity, 10));
        }

    }

    /**
     * 积分部分
     */
    private void showIntegral(OrderOffLineBean bean) {

        if (bean == null) {
            return;
        }

        // Any positive integral count shows the row with the count followed by "积分"; zero or
        // negative hides it.
        boolean isHas = bean.getIntegralNum() > 0 ? true : false;

        RelativeLayout reIntegra = (RelativeLayout) activity.findViewById(R.id.activity_order_offline_detail_integration_rl);
        if (isHas) {
            ((TextView) activity.findViewById(R.id.activity_order_offline_detail_integration_tv)).setText(bean.getIntegralNum() + "积分");
            reIntegra.setVisibility(View.VISIBLE);
        } else {
            reIntegra.setVisibility(View.GONE);
        }
    }

    /**
     * 时间部分
     */
    private void showOrderTime(OrderOffLineBean bean) {

        if (bean == null) {
            return;
        }

        TextView timeTv = (TextView) activity.findViewById(R.id.activity_order_offline_detail_time_tv);
        StringUtils2.setTimeText(timeTv, "下单时间：", bean.getTimeLong(), false);

        TextView titleNumTv = (TextView) activity.findViewById(R.id.activity_order_offline_detail_num_tv);
        // The order number displayed is the bean's Taobao trade id, and the whole bean is kept as
        // the tag so the long-click handler can read it.
        titleNumTv.setText("订单编号：" + StringUtils2.nullToEmpty(bean.getTaobaoTradeId()));

        titleNumTv.setTag(bean);
        titleNumTv.setOnLongClickListener(this);

    }


    /**
     * Only the logistics row and the refund row register this listener, and the switch handles
     * exactly those two ids.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.activity_order_offline_detail_logistics_rl:
                // The analytics event is logged before the logistics screen is opened.
                MobclickAgent.onEvent(activity, "memberWatchLogisticsEvent");
                openLogistics((String) v.getTag());
                break;
            case R.id.activity_order_offline_detail_refund_ll:
                Intent intent = new Intent(activity, RefundOrderDetailActivity.class);
                intent.putExtra("money_id", (String) v.getTag());
                activity.startActivity(intent, false);
                break;
        }


    }

    private void openLogistics(String orderNo) {

        Intent intent = new Intent(activity, OrderLogisticsDetailActivity.class);
        intent.putExtra("order_id", orderNo);
        activity.startActivity(intent, false);
    }

    /**
     * Always returns true, consuming the long press even when there is nothing to copy.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.activity_order_offline_detail_num_tv:

                OrderOffLineBean bean = (OrderOffLineBean) v.getTag();

                // An empty trade id copies nothing and shows no toast.
                if (!StringUtils2.isEmpty(bean.getTaobaoTradeId())) {
                    ClipboardManager copy = (ClipboardManager) activity
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    copy.setText(bean.getTaobaoTradeId());
                    ToastUtil.show(activity, "复制订单编号成功");
                }

                break;
        }

        return true;
    }

}
