/*
 * Shows the full detail of one order. It fetches the order by the id in the launching intent and
 * keeps the first entry of the returned order list in the order field. It then turns that order
 * into visibility flags in prepareData and paints every section in setDataToView: header, store
 * pickup, receiver, ID card, records, goods, costs, coupons, footer and the bottom action bars.
 * Those two steps run as a pair after every server reload and after every local status change,
 * such as an expired payment deadline, an ended group-buy timer, a successful cancel or a handled
 * broadcast. prepareData also starts side requests for express tracking and refund-account
 * details, which update their own rows when they return. Clicks from every section go through one
 * onClick switch on the view id.
 */
package app.zalletix.a15656.view.order;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.center.OrderBroadcasts;
import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.found.SubbranchInfoBean;
import app.zalletix.a15656.model.javabean.order.ExpressInfoBean;
import app.zalletix.a15656.model.javabean.order.OrderBean;
import app.zalletix.a15656.model.javabean.order.OrderCouponBean;
import app.zalletix.a15656.model.javabean.order.OrderGoodsBean;
import app.zalletix.a15656.model.javabean.order.RefundAccountBean;
import app.zalletix.a15656.presenter.order.OrderStatusHelper;
import app.zalletix.a15656.utils.AccountUtil;
import app.zalletix.a15656.utils.CountDownUtil;
import app.zalletix.a15656.view.RealBaseActivity;
import app.zalletix.a15656.view.customView.CallConfirmDialog;
import app.zalletix.a15656.view.customView.ConfirmDialog;
import app.zalletix.a15656.view.evaluate.EvaluatsCenterActivity;
import app.zalletix.a15656.view.found.SubbranchMapActivity;
import app.zalletix.a15656.view.pay.PayActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.image.ImageUrlUtil;
import com.sylarix.module.util.ClickAvoider;
import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.util.ListUtil;
import com.sylarix.module.util.NumberParser;
import com.sylarix.module.util.PermissionCheck;
import com.sylarix.module.util.SharedPrefUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.util.ViewUtil;
import com.sylarix.module.widget.ExactlyListView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for every view wired with setOnClickListener(this). It is also the
 * confirm listener of the receive-confirmation helper, which calls back into onConfirm once the
 * user agrees.
 */
public class OrderDetailActivity extends RealBaseActivity implements View.OnClickListener, OrderConfirmReceiveShower.OnConfirmListener {

    private ScrollView orderDetailSv;              //订单明细主体
    private TextView countDownTv;                  //订单支付倒计时
    /**
     * The pay and group-buy countdowns are separate instances. Restarting or cancelling one in
     * setCountDown or setGroupCountDown leaves the other running, and onDestroy stops both.
     */
    private CountDownUtil payCountDown = new CountDownUtil(), groupCountDown = new CountDownUtil(); //刷新或关闭时停掉旧的倒计时
    /**
     * Assigned in setGroupCountDown; setOrderHeader reads its visibility right after that call to
     * decide whether the countdown frame shows.
     */
    private TextView groupCountDownTv;
    private TextView cancelRemarkTv;
    private LayoutInflater inflater;
    private ExactlyListView couponElv;                      //优惠券
    /**
     * Null until the first detail response arrives. The render helpers check it, but the broadcast
     * handler, the onResume task, refreshOrderDetail and the click handlers read it directly, so
     * they expect a load to have finished.
     */
    private OrderBean order;
    //标识
    private boolean showCancelAction = false, showRejectAction = false, showRefundAction = false, showCouponList = false
            ,showRejectRecord = false,showRefundRecord = false;

    private ConfirmDialog cancelOrderDialog;
    private CallConfirmDialog confirmDialog;
    /**
     * Set only by refundAccountCallback. While it is null, showCanceledFailed takes the
     * improve-account branch, the same as when the money cannot go back the original way.
     */
    private RefundAccountBean refundAccountBean;//是否可以原路退回

    /**
     * Formats amounts with exactly two decimals, e.g. 12.5 becomes "12.50" and 3 becomes "3.00".
     * It is used for the goods total, tariff and balance.
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private DecimalFormat integerDf = new DecimalFormat("0.00");

    /**
     * One instance is shared by the refund, return, cancel, pay and improve-account buttons, so
     * their fast-click checks all go through the same avoider.
     */
    private ClickAvoider fastClickAvoider = new ClickAvoider();

    /**
     * When true, prepareData hides the refund and return actions and both record rows. The
     * confirm-receive button, the pay-more notice and the mixed-payment failure text are also
     * suppressed.
     */
    private boolean isFromReFundOrder = false;   //是否来自退货列表的标识
    private OrderConfirmReceiveShower orderConfirmReceiveShower;
    /**
     * Set true only by the pay countdown's onFinish and reset to false each time setCountDown
     * runs. onResume and the pay and cancel buttons read it to decide whether the deadline has
     * already passed.
     */
    private boolean payTimeOut = false;         //订单是否已支付超时
    /**
     * Set in onDestroy; showPayTimeOutDialog checks it so a late network callback does not try to
     * show a dialog for a destroyed activity.
     */
    private boolean isFinished = false;         //订单详情Activity是否已销毁
    /**
     * While true, setOrderCancelByTimeOut does nothing. onResume clears it and replays the timeout
     * handling if the pay timer expired in the meantime.
     */
    private boolean isPause = false;//是否在后台
    /**
     * Only ever moves from false to true. Both setDataToView and showImproveAccount OR new results
     * into it, so once any bottom bar has needed room the bottom padding stays for the rest of the
     * activity's life.
     */
    private boolean showPadding = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_order_detail, R.layout.title_default);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isFinished = true;
        // Cancelling both timers keeps their onFinish callbacks from repainting views or changing
        // order state after the activity is gone.
        payCountDown.cancel();
        groupCountDown.cancel();
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        String action = intent.getAction();
        // The three actions handled here are the ones registered in initView. The first two reload
        // the order from the server through refreshOrderDetail.
        if ("ACTION_ORDER_STATE_CHANGE_REFRESH".equals(action)) {
            refreshOrderDetail();
        } else if ("ORDER_REFUND_APPLY_SUCCESS".equals(action)) {
            refreshOrderDetail();
        } else if ("ACTION_CHANGE_ORDER_TO_SEND".equals(action)) {//余额支付或者代金券支付后，直接修改UI
            // Status "3" is the state that setToSendOrderAction and the pickup-code button check.
            // The screen is repainted from the local bean without a network call.
            order.setOrderStatus("3");
            prepareData();
            setDataToView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        // Captured now rather than inside the task, so the later check reflects whether the
        // timeout dialog was already open at resume time and no second one is stacked.
        final boolean noDialogShowing = payTimeOutDialog == null || !payTimeOutDialog.isShowing();
        // After 200 ms, this applies a pay timeout that fired while the activity was paused,
        // because setOrderCancelByTimeOut returned early then. It only acts when the order is
        // still in status 1, the unpaid state with the pay bar.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (payTimeOut && order.getOrderStatus() == 1 && noDialogShowing) {
                    setOrderCancelByTimeOut(countDownTv);
                }
            }
        }, 200);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    /**
     * Closes the order locally: status "2" (the closed state, with the grey header) and an empty
     * server status. It then repaints and shows the timeout dialog without finishing. While paused
     * it does nothing, and onResume replays it.
     */
    private void setOrderCancelByTimeOut(TextView setOrderCancelByTimeOut) {
        if (order != null && !isPause) {
            setOrderCancelByTimeOut.setVisibility(View.GONE);
            order.setOrderStatus("2");
            order.setStatus("");
            prepareData();
            setDataToView();
            showPayTimeOutDialog("支付期限过了，下次要早点哦。", false);
        }
    }

    /**
     * Runs when the group-buy timer ends. It performs the same local close as the pay timeout but
     * shows no dialog and ignores isPause.
     */
    private void setGroupOnFail(TextView setCountDownSuccess) {
        if (order != null) {
            setCountDownSuccess.setVisibility(View.GONE);
            order.setOrderStatus("2");
            order.setStatus("");
            prepareData();
            setDataToView();
        }
    }


    /**
     * Created on first use and reused afterwards. onResume checks isShowing on it before replaying
     * a pay timeout.
     */
    private AlertDialog payTimeOutDialog;

    private void showPayTimeOutDialog(String title, final boolean finishOnOk) {
        if (!isFinished) {
            // When this activity is hosted inside a parent activity, the dialog is built on the
            // parent so it attaches to the visible window.
            Activity dialogActivity = getParent() != null ? getParent() : this;
            if (payTimeOutDialog == null) {
                payTimeOutDialog = new AlertDialog.Builder(dialogActivity).create();
            }
            // show() must come before getWindow().setContentView. A custom layout set on an
            // AlertDialog window before it is shown gets replaced by the default layout when the
            // dialog is first shown.
            payTimeOutDialog.show();
            Window window = payTimeOutDialog.getWindow();
            window.setContentView(R.layout.dialog_refund_apply_success);
            TextView dialog_title = (TextView) window.findViewById(R.id.tv_refund_apply_title);
            dialog_title.setText(title);
            ((TextView) window.findViewById(R.id.refund_apply_head_tv)).setVisibility(View.VISIBLE);
            TextView ok_button = (TextView) window.findViewById(R.id.tv_apply_ok);
            ok_button.setText("");
            ok_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payTimeOutDialog.dismiss();
                    // finishOnOk is true only on the detail-load timeout path in
                    // OrderDetailCallback.onFailure, where there is no order to display. The pay
                    // and cancel paths keep the screen open.
                    if (finishOnOk) {
                        finishAnimation();
                    }
                    // Sends refresh broadcasts with codes 0 and 1, the same pair the cancel
                    // callbacks send, so other order lists catch up with the closed order.
                    OrderBroadcasts.sendRefreshOrder(OrderDetailActivity.this, 0);
                    OrderBroadcasts.sendRefreshOrder(OrderDetailActivity.this, 1);
                }
            });
        }
    }

    /**
     * Shows the payment-failure row and its improve-account action. Example: a non-group order
     * with needImprove true and isEnabledReturnBack false shows failedRl and actionTv. A group
     * order with needImprove false shows failedRl with only the group cancel button.
     */
    private void showImproveAccount(boolean needImprove) {

        boolean isGroupOn = order.getGroupDetailId() > 0;
        TextView  mixPayFailedTv = (TextView) findViewById(R.id.activity_order_detail_mix_pay_failed_tv);
        RelativeLayout failedRl = (RelativeLayout) findViewById(R.id.activity_order_detail_fail_pay_rl);
        // The mixed-payment text needs all three conditions: an account improvement is required,
        // the screen was not opened from the refund list, and the server tip is non-empty.
        mixPayFailedTv.setVisibility(needImprove && !isFromReFundOrder && !StringUtils2.isEmpty(order.getIsOrderCancleByPayAccountFailTips()) ? View.VISIBLE : View.GONE);
        failedRl.setVisibility((needImprove && !order.isEnabledReturnBack()) || isGroupOn ? View.VISIBLE : View.GONE);//团取消

        TextView actionTv = (TextView) findViewById(R.id.activity_order_detail_fail_pay_action_tv);
        actionTv.setOnClickListener(this);
        // The group cancel button is wired and shown for every group order, independent of
        // needImprove.
        setAction(isGroupOn, R.id.order_detail_group_on_cancel_tv);
        if (needImprove && !order.isEnabledReturnBack()) {//需要完善账户
            actionTv.setVisibility(View.VISIBLE);
        } else {
            actionTv.setVisibility(View.GONE);
        }
        boolean should = isGroupOn ||  //拼团
                (needImprove  //完善账户
                        && !order.isEnabledReturnBack());//是否支持原路返回
        // ORed into showPadding so this call never removes padding that a bottom action bar in
        // setDataToView already required.
        showPadding = showPadding || should;
        setActionPadding(showPadding);

    }


    /**
     * Takes the order as a parameter that shadows the field. The block is filled only for
     * store-picked orders, and taps on the phone or the location icon go through onClick to
     * callOffLineStore or the map screen.
     */
    private void initOffLineGoodsMessage(OrderBean order) {
        if (order != null) {

            //自提门店信息
            RelativeLayout offLineRl = (RelativeLayout) findViewById(R.id.off_line_goods_address_rl);
            if (order.isStorePicked()) {
                offLineRl.setVisibility(View.VISIBLE);

                TextView offLineNameTv = (TextView) findViewById(R.id.off_line_goods_store_name_tv);
                StringUtils2.setText(offLineNameTv, order.getStoreName());

                TextView offLineAddressTv = (TextView) findViewById(R.id.off_line_goods_address_tv);
                StringUtils2.setText(offLineAddressTv, order.getStoreAddress());

                TextView offLineTelephoneTv = (TextView) findViewById(R.id.off_line_goods_store_phone_tv);
                StringUtils2.setText(offLineTelephoneTv, order.getStoreTelephone());

                offLineTelephoneTv.setOnClickListener(this);
                findViewById(R.id.off_line_goods_address_location_iv).setOnClickListener(this);
            } else {
                offLineRl.setVisibility(View.GONE);
            }

        }
    }


    /**
     * 退货/退款成功后，刷新订单状态
     */
    private void refreshOrderDetail() {
        startLoading();
        if (AppSession.GlobalSession != null) {
            LogUtil.debug(TAG, "test:refreshOrderDetail");
            final OrderDetailCallback callback = new OrderDetailCallback(this);
            // Reloads using the current order's tid, so order must already be loaded.
            // OrderDetailCallback then replaces the bean and repaints the whole screen.
            ApiClient.getInstance().getOrderDetail("" + AppSession.GlobalSession.getCustomerId(), order.getTid(), callback);
        }
        // Runs straight away with needImprove false, before the reload returns. It resets the
        // failure text and improve-account row from the old order and its cached
        // refundAccountBean.
        showCanceledFailed(false);
    }

    /**
     * Chooses between the two failure displays. If the refund account allows return the original
     * way and the order was cancelled for a pay-account failure, only the tip text shows, or is
     * hidden when empty. In every other case the tip is set and showImproveAccount decides
     * visibility from needImprove.
     */
    private void showCanceledFailed(boolean needImprove) {
        TextView canceledFailedTv = (TextView) findViewById(R.id.activity_order_detail_mix_pay_failed_tv);
        //原路退回
        if (refundAccountBean != null && refundAccountBean.isEnableReturnBack() && order.isOrderCancleByPayAccountFail()) {
            if (!StringUtils2.isEmpty(order.getIsOrderCancleByPayAccountFailTips())) {
                canceledFailedTv.setVisibility(View.VISIBLE);
                canceledFailedTv.setText(order.getIsOrderCancleByPayAccountFailTips());
            } else {
                canceledFailedTv.setVisibility(View.GONE);
            }
        } else {//完善账户
            canceledFailedTv.setText(order.getIsOrderCancleByPayAccountFailTips());
            showImproveAccount(needImprove);
        }
    }

    @Override
    public void onConfirm(String tid) {
        // Reached after the user agrees in the confirm-receive helper's dialog; the tid comes from
        // that helper.
        confirmReceive(tid);
    }


    @Override
    public void initView() {
        super.initView();

        // Registers exactly the three actions that onReceiveBroadCast handles, through the filter
        // handed to setIntentFilter.
        IntentFilter intent = new IntentFilter("ORDER_REFUND_APPLY_SUCCESS");
        intent.addAction("ACTION_CHANGE_ORDER_TO_SEND");
        intent.addAction("ACTION_ORDER_STATE_CHANGE_REFRESH");
        setIntentFilter(intent);
        initTitle();
        orderDetailSv = (ScrollView) findViewById(R.id.activity_order_detail_sv);
        // Kept in a field for CouponAdapter.getView, which inflates coupon rows with it.
        inflater = LayoutInflater.from(this);

        // Created once per activity; its dialog is shown from onClick with the current order, and
        // the result comes back through onConfirm.
        orderConfirmReceiveShower = new OrderConfirmReceiveShower(this);
        orderConfirmReceiveShower.setOnConfirmListener(this);
    }

    private void initReFundView(){
        LinearLayout refundLl = (LinearLayout) findViewById(R.id.activity_order_detail_refund_ll);
        // The row text is the refund status text, colored from offset 5. When opened from the
        // refund list the row loses its arrow and its click; otherwise a tap opens
        // RefundOrderDetailActivity with the money id.
        if(showRefundRecord){
            TextView refundTv = (TextView) findViewById(R.id.activity_order_detail_refund_tv);
            refundTv.setText(StringUtils2.colorText(OrderStatusHelper.getRefundStatusText(order.getRefundStatus()) + "", this.getResources().getColor(R.color.main_color), 5));
            refundLl.setVisibility(View.VISIBLE);
            if(isFromReFundOrder){
                refundTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                refundLl.setClickable(false);

            }else{
                refundTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
                refundLl.setOnClickListener(this);
            }
        }
        else{
            refundLl.setVisibility(View.GONE);
        }
    }

    private void initRejectView(){
        LinearLayout rejectLl = (LinearLayout) findViewById(R.id.activity_order_detail_reject_ll);
        // The return-record row; a tap opens RefundGoodsOrderDetailsActivity with the order's
        // goods id. prepareData gives this row priority over the refund-record row.
        if(showRejectRecord){
            TextView rejectTv = (TextView) findViewById(R.id.activity_order_detail_reject_tv);
            rejectTv.setText(StringUtils2.colorText(OrderStatusHelper.getReturnGoodsStatusText(order.getReturnGoodsStatus()) + "", this.getResources().getColor(R.color.main_color), 5));
            rejectLl.setVisibility(View.VISIBLE);
            rejectLl.setOnClickListener(this);
        }
        else{
            rejectLl.setVisibility(View.GONE);
        }
    }


    /**
     * 积分和优惠券
     */
    private void setGainView() {

        if (order != null) {
            // The points row shows only for a positive points count. The notice and bottom border
            // show when points or coupons exist, and the divider between the two blocks only when
            // both do. Example: 20 points and no coupons shows the points row, notice and border
            // but not the coupon divider.
            boolean shouldShowIntegration = order.getIntegralNum() > 0;
            LogUtil.info(TAG,"shouldShowIntegration:"+shouldShowIntegration+" -- showCouponList:"+showCouponList);
            //初始化积分
            RelativeLayout integralRL = (RelativeLayout) findViewById(R.id.activity_order_detail_integration_rl);
            if (shouldShowIntegration) {
                TextView integrationTv = (TextView) findViewById(R.id.activity_order_detail_integration_tv);
                integrationTv.setText(order.getIntegralNum() + "");
                integralRL.setVisibility(View.VISIBLE);
            } else {
                integralRL.setVisibility(View.GONE);
            }

            View integralNoticeTv = findViewById(R.id.activity_order_detail_integration_notice_tv);
            View borderView = findViewById(R.id.activity_order_detail_final_border_view);
            if (shouldShowIntegration || showCouponList) {
                integralNoticeTv.setVisibility(View.VISIBLE);
                borderView.setVisibility(View.VISIBLE);
            } else {
                integralNoticeTv.setVisibility(View.GONE);
                borderView.setVisibility(View.GONE);
            }

            View getCouponBorder = findViewById(R.id.activity_order_detail_get_coupon_border_view);
            if (shouldShowIntegration && showCouponList) {
                getCouponBorder.setVisibility(View.VISIBLE);
            } else {
                getCouponBorder.setVisibility(View.GONE);
            }

            //优惠券
            LinearLayout couponL = (LinearLayout) findViewById(R.id.activity_order_detail_get_coupon_ll);

            couponElv = (ExactlyListView) findViewById(R.id.activity_order_detail_get_coupon_elv);
            // showCouponList already requires a non-null, non-empty coupon array on a cash order,
            // so the adapter normally receives at least one coupon.
            if (showCouponList) {
                couponL.setVisibility(View.VISIBLE);
                OrderCouponBean[] couponList = order.getCouponList();
                if (couponList.length > 0) {
                    CouponAdapter couponAdapter = new CouponAdapter(couponList);
                    couponElv.setAdapter(couponAdapter);
                }
            } else {
                couponL.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the bar for the to-send state (status 3). It shows up to three buttons: refund
     * (showRefundAction on a non-points order), pickup code (status 3 with store pickup) and
     * group-buy (empty status text on a group order not cancelled for a pay-account failure). The
     * return value feeds the padding decision in setDataToView.
     */
    private boolean setToSendOrderAction() {
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.activity_order_detail_to_send_action_rl);

        boolean showRefund = showRefundAction && !order.isIntegralOrder();
        boolean showCheckCode = order.getOrderStatus() == 3 && order.isStorePicked();
        boolean showGroupOn = "".equals(OrderStatusHelper.getOrderStatusText(order)) && order.getGroupDetailId() > 0 && !order.isOrderCancleByPayAccountFail();
        boolean shouldShow = showGroupOn || showRefund || showCheckCode;
        if (shouldShow){
            rl.setVisibility(View.VISIBLE);
        }else{
            rl.setVisibility(View.GONE);
        }
        setAction(showRefund, R.id.activity_order_detail_refund_action_tv);
        setAction(showCheckCode, R.id.order_detail_check_code_tv);//check code
        setAction(showGroupOn, R.id.order_detail_group_on_to_send_tv);

        boolean hasAction = showGroupOn || showRefund || showCheckCode;
        return hasAction;
    }

    /**
     * If the launcher passed ACTION_OPEN_ORDER_LIST, this finishes the screen, opens
     * OrdersActivity and returns true, so the back key and title back button skip their own
     * handling.
     */
    private boolean openOrderListIfNeeded(){
        boolean isOpenOrderList= getIntent().getBooleanExtra("ACTION_OPEN_ORDER_LIST", false);;
        if(isOpenOrderList){
            finish();
            startActivity(new Intent(this,OrdersActivity.class));
        }
        return isOpenOrderList;
    }

    @Override
    public void onBackPressed() {
        if(!openOrderListIfNeeded()){
            super.onBackPressed();
        }
    }
    /**
     * Builds the bar for sent orders. It shows the return button when showRejectAction holds
     * (status 5 with returnable items) on a non-points order, the confirm-receive button when
     * OrderStatusHelper allows it and the screen did not come from the refund list, and the
     * group-buy button on an empty status text.
     */
    private boolean setSentOrderAction() {
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.activity_order_detail_sent_rl);

        boolean showRefund = showRejectAction && !order.isIntegralOrder();
        boolean showCheckCode = !isFromReFundOrder && OrderStatusHelper.canConfirmReceive(order);
        boolean showGroupOn = "".equals(OrderStatusHelper.getOrderStatusText(order)) && order.getGroupDetailId() > 0;

        boolean shouldShow = showGroupOn || showRefund || showCheckCode;
        if(shouldShow){
            rl.setVisibility(View.VISIBLE);
        }else{
            rl.setVisibility(View.GONE);
        }

        setAction(showRefund, R.id.activity_order_detail_return_action_tv);
        setAction(showCheckCode, R.id.order_detail_confirm_receive_tv);
        setAction(showGroupOn, R.id.order_detail_group_on_sent_tv);
        boolean hasAction = showGroupOn || showRefund || showCheckCode;
        return hasAction;
    }

    private boolean setWaitGroupAction(){
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.activity_order_detail_wait_group_rl);
        // Status 11 is the group-waiting state that setGroupCountDown also counts down and that
        // makes the header tappable.
        boolean showGroupOn = order.getOrderStatus() == 11;
        boolean shouldShow = showGroupOn;
        if (shouldShow){
            rl.setVisibility(View.VISIBLE);
        }else{
            rl.setVisibility(View.GONE);
        }
        setAction(showGroupOn,R.id.order_detail_group_on_wait_tv);
        return showGroupOn;
    }

    /**
     * The listener is attached even when the button is hidden, so a later repaint only needs to
     * flip visibility for a tap to work.
     */
    private void setAction(boolean shouldShow, int res) {
        TextView tv = (TextView) findViewById(res);
        tv.setOnClickListener(this);
        if (shouldShow) {
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }


    /**
     * Reserves 65 dp at the bottom of the main layout while any bottom bar is shown, and clears
     * the padding otherwise.
     */
    private void setActionPadding(boolean shouldShow) {

        if (shouldShow) {
            findViewById(R.id.activity_order_detail_ll).setPadding(0, 0, 0, DisplayUtil.dip2px(this, 65.0F));
        } else {
            findViewById(R.id.activity_order_detail_ll).setPadding(0, 0, 0, 0);
        }
    }

    private boolean setToPayOrderAction() {

        //待付款订单显示的控件
        RelativeLayout action = (RelativeLayout) findViewById(R.id.activity_order_detail_pay_action_rl);
        TextView cancelTv = (TextView) findViewById(R.id.activity_order_detail_cancel_tv);
        TextView pay = (TextView) findViewById(R.id.activity_order_detail_pay_tv);
        TextView priceTv = (TextView) findViewById(R.id.activity_order_detail_price_tv);

        // The pay bar shows for status 1. Its price text is colored and highlighted from offset 4
        // to the end; the pay and cancel listeners are set either way.
        if (showCancelAction) {
            action.setVisibility(View.VISIBLE);
            String priceText = "" + order.getPayment();
            SpannableStringBuilder span = StringUtils2.colorText(priceText, getResources().getColor(R.color.main_color), 4);        //价格字体颜色
            span = StringUtils2.highlightSpan(span, 4, priceText.length());
            priceTv.setText(span);
        } else {
            action.setVisibility(View.GONE);
        }

        //点击事件
        pay.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        return showCancelAction;
    }

    /**
     * Call order matters here. setCountDown, setGroupCountDown and setOrderCancelRemark assign
     * countDownTv, groupCountDownTv and cancelRemarkTv, and the visibility check below reads all
     * three. The shared frame shows if any one of them is visible.
     */
    private void setOrderHeader() {
        if (order != null) {
            setPayMoreNotice();
            setClearanceNotice();
            RelativeLayout headRl = (RelativeLayout) findViewById(R.id.activity_order_detail_head_rl);
            if (order.getOrderStatus() == 2) {//交易关闭
                headRl.setBackgroundColor(Color.parseColor("#b9b9b9"));
            } else {//其他状态
                headRl.setBackgroundColor(getResources().getColor(R.color.main_color));

            }
            setCountDown();//设置倒计时
            setGroupCountDown();
            setOrderCancelRemark();

            setExpress();


            if (cancelRemarkTv.getVisibility() == View.VISIBLE || countDownTv.getVisibility() == View.VISIBLE || groupCountDownTv.getVisibility() == View.VISIBLE) {
                findViewById(R.id.activity_order_detail_count_down_fl).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.activity_order_detail_count_down_fl).setVisibility(View.GONE);
            }


            TextView status = (TextView) findViewById(R.id.activity_order_detail_status_tv);
            String orderStatusTv = OrderStatusHelper.getOrderStatusText(order);
            // When OrderStatusHelper says so, the server-sent status text replaces the locally
            // derived one.
            if (OrderStatusHelper.shouldUseServerStatus(order)) {
                orderStatusTv = order.getStatus();
            }

            // The pickup-date text is used only when the derived status text is empty, the order
            // is store-picked and a pickup time exists. Otherwise the branch below shows the
            // status text.
            if ("".equals(orderStatusTv) && order.isStorePicked() && !StringUtils2.isEmpty(order.getPickedUpTime())) {

                String date = order.getPickedUpTime();
                // Pickup times longer than 20 characters are cut to the first 20 before being
                // placed in the text.
                if (date.length() > 20) {
                    date = date.substring(0, 20);
                }
                String statusTxt = "订单状态：已发货 (该订单于" + date + "";
                // The fixed prefix before the date is 14 characters long, so len points just past
                // the date. The highlights cover characters 5 to 8 and 13 through the end of the
                // date; a 19-character date gives len 33.
                int len = (14 + date.length());
                SpannableStringBuilder builder = StringUtils2.highlightSpan(new SpannableStringBuilder(statusTxt), 5, 8);
                builder = StringUtils2.highlightSpan(builder, 13, len);
                status.setText(builder);
            } else {

                String statusTxt = "" + orderStatusTv;

                // Highlights from offset 5 to the end of whatever status text was chosen above.
                SpannableStringBuilder builder = StringUtils2.highlightSpan(new SpannableStringBuilder(statusTxt), 5, statusTxt.length());
                status.setText(builder);

            }

            //拼团产品，添加点击事件
            if (order.getGroupDetailId() > 0 && order.getOrderStatus() == 11) {
                findViewById(R.id.group_on_arrow_iv).setVisibility(View.VISIBLE);
                findViewById(R.id.activity_order_detail_head_rl).setOnClickListener(this);
            }else{
                findViewById(R.id.group_on_arrow_iv).setVisibility(View.GONE);
                findViewById(R.id.activity_order_detail_head_rl).setClickable(false);
            }
        }
    }

    private void setOrderCancelRemark() {
        cancelRemarkTv = (TextView) findViewById(R.id.activity_order_detail_cancel_remark_tv);
        // The cancel remark shows only for closed orders (status 2) that carry a non-empty remark.
        boolean shouldShow = !StringUtils2.isEmpty(order.getCancleRemark()) && order.getOrderStatus() == 2;
        if (shouldShow) {
            cancelRemarkTv.setVisibility(View.VISIBLE);
            cancelRemarkTv.setText("" + order.getCancleRemark());
        } else {
            cancelRemarkTv.setVisibility(View.GONE);

        }
    }

    /**
     * 拼团倒计时TV
     */
    private void setGroupCountDown() {
        if (order != null) {
            groupCountDownTv = (TextView) findViewById(R.id.activity_order_detail_group_count_down_tv);
            CountDownUtil countDownUtil = groupCountDown;
            long delta_time = 0;
            // The remaining time is computed only when both the server time and the group end time
            // are non-empty. Otherwise delta_time stays 0 and the branch below cancels and hides
            // the timer.
            if (!StringUtils2.isEmpty(order.getServerTime()) && !StringUtils2.isEmpty(order.getGroupEndTime())) {
                delta_time = countDownUtil.getTimeDifference(order.getServerTime(), order.getGroupEndTime());
            }
            // Each tick rewrites the text with the remaining time and the order's surplus count,
            // highlighting from offset 7 over the length of the time. When the timer finishes,
            // setGroupOnFail closes the order locally.
            if (order.getOrderStatus() == 11 && delta_time > 0) {
                groupCountDownTv.setVisibility(View.VISIBLE);
                countDownUtil.setCountdownListener(new CountDownUtil.CountdownListener() {
                    @Override
                    public void onTick(CharSequence hms) {
                        String text = "" + hms + "" + order.getSurplusNum() + "";
                        SpannableStringBuilder builder = StringUtils2.highlightSpan(new SpannableStringBuilder(text), 7, hms.length() + 7);
                        groupCountDownTv.setText(builder);

                    }

                    @Override
                    public void onFinish() {
                        setGroupOnFail(groupCountDownTv);
                    }
                });

                // Starts from delta_time with a tick every 1000 ms on the shared groupCountDown
                // instance, replacing any earlier listener on it.
                countDownUtil.start(delta_time, 1000, 3);
            } else {
                countDownUtil.cancel();
                groupCountDownTv.setVisibility(View.GONE);
            }
        }

    }

    private void setCountDown() {
        if (order != null) {
            // Reset on every repaint, so an order that is payable again after a reload does not
            // keep a stale timeout from an earlier timer.
            payTimeOut = false;
            countDownTv = (TextView) findViewById(R.id.activity_order_detail_count_down_tv);
            CountDownUtil countDownUtil = payCountDown;
            long delta_time = 0;
            // Both the server time and the pay deadline must be non-empty. Otherwise delta_time
            // stays 0, and the timer is cancelled and hidden even for an unpaid order.
            if (!StringUtils2.isEmpty(order.getServerTime()) && !StringUtils2.isEmpty(order.getEndPayTime())) {
                delta_time = countDownUtil.getTimeDifference(order.getServerTime(), order.getEndPayTime());
            }
            if (order.getOrderStatus() == 1 && delta_time > 0) {
                countDownTv.setVisibility(View.VISIBLE);

                countDownUtil.setCountdownListener(new CountDownUtil.CountdownListener() {
                    @Override
                    public void onTick(CharSequence hms) {
                        String text = "" + hms + " 内完成支付，超时订单自动取消。";
                        // The highlight starts at offset 3 and spans as many characters as the
                        // formatted remaining time.
                        SpannableStringBuilder builder = StringUtils2.highlightSpan(new SpannableStringBuilder(text), 3, hms.length() + 3);
                        countDownTv.setText(builder);
                    }

                    @Override
                    public void onFinish() {
                        // Set before the call so that, if setOrderCancelByTimeOut is skipped while
                        // paused, onResume still sees the timeout and applies it.
                        payTimeOut = true;
                        setOrderCancelByTimeOut(countDownTv);
                    }
                });

                countDownUtil.start(delta_time, 1000, 2);
            } else {
                countDownUtil.cancel();
                countDownTv.setVisibility(View.GONE);
            }
        }
    }

    private void setClearanceNotice() {//待清关时显示
        TextView clearanceTv = (TextView) findViewById(R.id.activity_order_detail_clearance_notice_tv);
        // Status 10 is the only state that shows the clearance notice.
        clearanceTv.setVisibility(order.getOrderStatus() == 10 ? View.VISIBLE : View.GONE);

    }

    private void setOrderFooter() {
        if (order != null) {
            //订单编号
            TextView idTv = (TextView) findViewById(R.id.activity_order_detail_num_tv);
            // Null trade ids and creation dates show as empty text rather than "null".
            idTv.setText("" + StringUtils2.nullToEmpty(order.getTaobaoTradeId()));
            //创建时间
            String createDate = StringUtils2.nullToEmpty(order.getCreateDate());
            TextView timeTv = (TextView) findViewById(R.id.activity_order_detail_time_tv);
            if (order.isIntegralOrder()) {
                timeTv.setText("" + createDate);
            } else {
                timeTv.setText("" + createDate);
            }
        }
    }

    //补差价提示
    private void setPayMoreNotice() {
        TextView payMoreNoticeTv = (TextView) findViewById(R.id.activity_order_detail_paymore_notice_tv);
        // The excess-payment notice hides when the screen was opened from the refund list, even
        // for an order with excess payment.
        if (!isFromReFundOrder && order.isExcessPayment()) {
            payMoreNoticeTv.setVisibility(View.VISIBLE);
        } else {
            payMoreNoticeTv.setVisibility(View.GONE);
        }
    }

    private void initReceiverMessage() {
        if (order != null) {
            // The receiver row is hidden for store pickup, but its three text views are still
            // filled below.
            if(order.isStorePicked()){
                findViewById(R.id.activity_order_detail_receiver_rl).setVisibility(View.GONE);
            }else{
                findViewById(R.id.activity_order_detail_receiver_rl).setVisibility(View.VISIBLE);
            }
            TextView receiverTv = (TextView) findViewById(R.id.activity_order_detail_receiver_tv);
            TextView phoneTv = (TextView) findViewById(R.id.activity_order_detail_receiver_phone_tv);
            TextView addressTv = (TextView) findViewById(R.id.activity_order_detail_receiver_address_tv);

            StringUtils2.setText(receiverTv, order.getReceiverName());              //收件人
            StringUtils2.setText(phoneTv, order.getReceiverMobile());               //联系方式
            StringUtils2.setText(addressTv, order.getReceiverAddress());            //地址
        }

    }

    private void initGoodsView() {
        if (order != null) {//空处理
            //商品数量
            TextView goodsNumTv = (TextView) findViewById(R.id.activity_order_detail_goods_num_tv);
            // Shows the total item count from the order bean.
            goodsNumTv.setText(order.getTotalItemNum() + "");

            TextView goodsTv = (TextView) findViewById(R.id.activity_order_detail_goods_message_name_tv);
            TextView totalTv = (TextView) findViewById(R.id.activity_order_detail_total_tv);                                        //总价
            TextView totalDescriptionTv = (TextView) findViewById(R.id.activity_order_detail_total_description_tv);                //合计

            //积分订单
            if (order.isIntegralOrder()) {
                goodsTv.setText("");
                totalTv.setVisibility(View.GONE);
                totalDescriptionTv.setVisibility(View.GONE);
            } else {                                                //现金订单
                goodsTv.setText("");
                totalTv.setText("" + df.format(NumberParser.toDouble(order.getProductAmount())));
                totalTv.setVisibility(View.VISIBLE);
                totalDescriptionTv.setVisibility(View.VISIBLE);
            }

            ExactlyListView elv = (ExactlyListView) findViewById(R.id.activity_order_detail_goods_message_elv);
            // The adapter gets the item list, the points count and the points-order flag, and a
            // new adapter is built on every repaint.
            OrderGoodsAdapter adapter = new OrderGoodsAdapter(this);
            adapter.setOrderGoodsModels(order.getItemList(),0);
            adapter.setGoodsIntegration(order.getIntegralOrderNum());
            adapter.setIntegrationGoods(order.isIntegralOrder());
            elv.setAdapter(adapter);
        }
    }

    protected void initExpressView(List<ExpressInfoBean> expressInfo) {
        ExpressInfoBean temp;
        // Only the first tracking entry is read. getExpressCallback calls this only with a
        // non-empty list; a null first entry disables the row click and hides the arrow.
        temp = expressInfo.get(0);
        //物流信息
        RelativeLayout expressRl = (RelativeLayout) findViewById(R.id.activity_order_detail_logistics_rl);
        ImageView rightArrowIv = (ImageView) findViewById(R.id.activity_order_detail_logistics_arrow_iv);
        if (temp != null) {                     //查询到物流的，可点击并显示箭头
            expressRl.setOnClickListener(this);
            rightArrowIv.setVisibility(View.VISIBLE);
        } else {                                //没有物流的，不可点击，隐藏箭头
            expressRl.setClickable(false);
            rightArrowIv.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the carrier and tracking number; a null carrier or number shows as empty text.
     */
    private void setExpress() {

        if (order != null) {
            //物流公司
            String expressFrom = order.getExpressName();
            TextView expressFromTv = (TextView) findViewById(R.id.activity_order_detail_express_from_tv);
            expressFromTv.setText("" + StringUtils2.nullToEmpty(expressFrom));

            //物流单号
            String expressNum = order.getExpressNo();
            TextView expressNumTv = (TextView) findViewById(R.id.activity_order_detail_express_num_tv);
            expressNumTv.setText("" + StringUtils2.nullToEmpty(expressNum));

            //物流信息
            RelativeLayout expressRl = (RelativeLayout) findViewById(R.id.activity_order_detail_logistics_rl);
            // The logistics row is visible only with a non-empty tracking number. It becomes
            // tappable later, once initExpressView gets tracking data.
            if (!StringUtils2.isEmpty(expressNum)) {
                expressRl.setVisibility(View.VISIBLE);
            } else {
                expressRl.setVisibility(View.GONE);
            }
        }
    }

    private void initTitle() {
        TextView titleTv = (TextView) findViewById(R.id.tv_title);      //標題
        titleTv.setText("");
        titleTv.setTextSize(20);                                                                            //字號
        findViewById(R.id.ibt_back).setOnClickListener(this);                              //回退鍵
    }

    @Override
    public void initData() {
        super.initData();

        // Read before any request so that prepareData, which runs in the detail callback, already
        // sees the flag.
        isFromReFundOrder = getIntent().getBooleanExtra("IS_FROM_REFUND_ORDER", false);
        // The express callback runs without its own loading indicator, because prepareData calls
        // startLoading itself before the express request.
        getExpressCallback.setShowLoading(false);
        String orderId = getIntent().getStringExtra("order_id");
        // No request is made without a session and a non-empty order id.
        if (AppSession.GlobalSession != null && !StringUtils2.isEmpty(orderId)) {
            final OrderDetailCallback callback = new OrderDetailCallback(this);
            ApiClient.getInstance().getOrderDetail("" + AppSession.GlobalSession.getCustomerId(), orderId, callback);
        }

    }

    /**
     * 查询订单明细回执
     */
    private class OrderDetailCallback extends ApiCallback2 {

        /**
         * Error toasts and the loading indicator are off for this callback; onError below shows a
         * network toast only for code 2.
         */
        public OrderDetailCallback(Activity activity) {
            super(activity);
            setShowErrorToast(false);
            setShowLoading(false);
        }


        @Override
        public void onSuccess(ApiResult result) {
            // json解析
            order = new OrderBean();
            try {
                JsonBeanParser jsonParser = new JsonBeanParser();
                String json = result.getResult();
                if (!StringUtils2.isEmpty(json)) {
                    String orderListStr = result.getString("orderList");
                    List<OrderBean> orders = jsonParser.parseList(orderListStr, OrderBean.class);
                    if (!ListUtil.isEmpty(orders)) {
                        order = orders.get(0);
                        LogUtil.debug(TAG, "test:onResult");
                    }
                }
            } catch (Exception e) {
                // Reports code 1, which onError below ignores, so a parse failure shows no toast.
                onError(1);
                e.printStackTrace();
            }

            //数据填充到页面
            if (order != null) {
                prepareData();
                setDataToView();
            }
        }
        @Override
        public void onFailure(ApiResult result) {
            super.onFailure(result);
            // Only a timeout reacts here, with a dialog whose OK button also finishes the
            // activity.
            if (result.isTimeout()) {
                showPayTimeOutDialog("支付期限过了，下次要早点哦。", true);
            }
        }

        @Override
        public void onError(int errorCode) {
            if (errorCode == 2) {
                ToastUtil.showNetworkError(OrderDetailActivity.this);
            }
        }
    }

    /**
     * 获取查询物流回执
     */
    private ApiCallback2 getExpressCallback = new ApiCallback2(this) {
        @Override
        public void onError(int errorCode) {
        }

        @Override
        public void onSuccess(ApiResult apiResult) throws Exception {
            JsonBeanParser jsonParser = new JsonBeanParser();
            String json = apiResult.getResult();
            List<ExpressInfoBean> expressList = new ArrayList<>();
            // An empty payload or empty list returns early, leaving the logistics row as
            // setExpress left it: visible when a number exists but without the arrow setup.
            if (StringUtils2.isEmpty(json)) {
                return;
            }
            expressList = jsonParser.parseList(apiResult.getString("expressList"),ExpressInfoBean.class);
            if (ListUtil.isEmpty(expressList)) {
                return;
            }
            initExpressView(expressList);
        }
    };

    /**
     * Fetches whether a refund can go back the original way. The bean is kept in
     * refundAccountBean, and AccountUtil decides from it whether the customer must improve the
     * account before showCanceledFailed updates the rows.
     */
    private ApiCallback2 refundAccountCallback = new ApiCallback2(this, false,false) {
        @Override
        public void onError(int errorCode) {
        }

        @Override
        public void onSuccess(ApiResult apiResult) {
            JsonBeanParser jsonBeanParser = new JsonBeanParser();
            refundAccountBean = (RefundAccountBean) jsonBeanParser.parseObject(apiResult.getResult(), RefundAccountBean.class);

            boolean needImprove = AccountUtil.needImproveAccount(refundAccountBean);
            showCanceledFailed(needImprove);
        }

    };


    /**
     * Returns true only when the order has items and every item is fully returned. Example: items
     * (num 2, returned 2) and (num 1, returned 0) leave one returnable unit, so false; (2, 2)
     * alone gives true. A null order or an empty item list gives false.
     */
    private boolean hasNothingToReject() {
        boolean hasNothing = false;
        if (order != null && order.getItemList() != null && order.getItemList().length > 0) {
            hasNothing = true;
            OrderGoodsBean[] goodsBeans = order.getItemList();
            for (int i = 0; i < goodsBeans.length; i++) {
                OrderGoodsBean goodsBean = goodsBeans[i];
                if (goodsBean.getNum() - goodsBean.getReturnNum() > 0) {
                    hasNothing = false;
                }
            }

        }
        return hasNothing;
    }

    /**
     * Must run before setDataToView, which reads every flag computed here, and it expects order to
     * be non-null. It also starts the express and refund-account requests, whose callbacks update
     * their rows on their own.
     */
    private void prepareData() {

        showCouponList = order.getCouponList() != null && order.getCouponList().length > 0 && !order.isIntegralOrder();
        showRejectRecord = OrderStatusHelper.hasReturnGoodsRecord(order) && !isFromReFundOrder;
        // The two record rows never show together: a return record hides the refund record.
        showRefundRecord = OrderStatusHelper.hasRefundRecord(order) && !showRejectRecord && !isFromReFundOrder;
        showCancelAction = order.getOrderStatus() == 1;
        // The return action needs status 5, at least one item with units left to return, and a
        // screen not opened from the refund list.
        showRejectAction = order.getOrderStatus() == 5 && !hasNothingToReject() && !isFromReFundOrder;

        boolean showRefundSentOrder = (order.getOrderStatus() == 3)
                && (!order.isExcessPayment());
        // Example: status 3, excess payment true, money id "" gives showRefundSentOrder false. It
        // gives showRefundFailed true because getNumberFormat returns 0, so the refund action
        // shows unless the screen came from the refund list.
        boolean showRefundFailed = order.getOrderStatus() == 3 &&
                (getNumberFormat(order.getMoneyId()) == 0 || (getNumberFormat(order.getMoneyId()) > 0 && order.getRefundStatus() == 1));
        showRefundAction = (showRefundSentOrder || showRefundFailed) && !isFromReFundOrder;

        //快递信息
        if (!StringUtils2.isEmpty(order.getExpressName()) && !StringUtils2.isEmpty(order.getExpressNo())) {
            setFirstLoading(true);
            startLoading();
            final int customerId = AppSession.GlobalSession.getCustomerId();
            final String tid = order.getTid();
            ApiClient.getInstance().getExpressInfo(customerId, tid, getExpressCallback);
        }
        //不支持原路返回
        boolean showImproveAccountForRefundFailed = order.getGroupDetailId() > 0 && order.getRefundStatus() == 3 && !order.isEnabledReturnBack();
        if (order.isOrderCancleByPayAccountFail() || showImproveAccountForRefundFailed) {
            getNewCustomerRefundAccount(order.getMoneyId());
        }
    }

    /**
     * Converts null or "" to 0 before parsing, so "" gives 0 and "123" gives 123. Other strings go
     * to NumberParser.toInt unchanged.
     */
    public static int getNumberFormat(String n) {
        if (n == null || "".equals(n)) {
            return 0;
        }
        return NumberParser.toInt(n);
    }

    /**
     * 原路退回
     */
    private void getNewCustomerRefundAccount(String money_id) {
        refundAccountCallback.setShowLoading(false);
        // Uses the customer id stored on the order rather than the session's, together with the
        // given money id.
        ApiClient.getInstance().getRefundAccount(order.getCustomerId(), 2, money_id, "", refundAccountCallback);
    }

    //数据填充到页面
    private void setDataToView() {

        // Makes the main layout visible first, then each helper fills or hides its own section.
        findViewById(R.id.activity_order_detail_ll).setVisibility(View.VISIBLE);
        setOrderHeader();
        initOffLineGoodsMessage(order);
        initReceiverMessage();
        initIdCardView();
        initRejectView();
        initReFundView();
        initGoodsView();
        initCosts();
        setGainView();
        setOrderFooter();
        //底部按钮
        showPadding = showPadding | setToPayOrderAction() | setToSendOrderAction() | setSentOrderAction()| setWaitGroupAction();
        setActionPadding(showPadding);
        // Resets the scroll position to the top 200 ms later, so a repaint after a status change
        // starts from the header.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                orderDetailSv.scrollTo(0, 0);
            }
        }, 200);
    }


    /**
     * 各种费用
     */
    private void initCosts() {
        if (order != null) {
            //优惠劵
            TextView accountDescriptionTv = (TextView) findViewById(R.id.activity_order_detail_coupon_reduce_description_tv);
            TextView accountTv = (TextView) findViewById(R.id.activity_order_detail_coupon_reduce_tv);
            // The coupon line needs hasUseCoupon and a value above zero, so a coupon value of "0"
            // hides both views.
            if (order.hasUseCoupon() && NumberParser.toDouble(order.getCouponValue()) > 0) { //使用优惠券并且优惠券不是0
                accountDescriptionTv.setVisibility(View.VISIBLE);
                accountTv.setVisibility(View.VISIBLE);
                StringUtils2.setText(accountDescriptionTv, OrderStatusHelper.getCouponTypeText(order.getCouponType()));
                accountTv.setText(order.getCouponValue() + "");
            } else {                                                        //没使用优惠券，隐藏掉
                accountDescriptionTv.setVisibility(View.GONE);
                accountTv.setVisibility(View.GONE);
            }

            //运费
            TextView carriageTv = (TextView) findViewById(R.id.activity_order_detail_carriage_tv);
            // Store-pickup orders skip the shipping value entirely, whatever transport amount the
            // order carries.
            if(order.isStorePicked()){//到店自提
                carriageTv.setText("");
            }else if (NumberParser.toDouble(order.getTransportAmount()) > 0) {
                carriageTv.setText("" + order.getTransportAmount());
            } else {
                carriageTv.setText("");
            }

            //进口税或关税
            TextView taxDescriptionTv = (TextView) findViewById(R.id.activity_order_detail_tariff_description_tv);
            TextView taxTv = (TextView) findViewById(R.id.activity_order_detail_tariff_tv);
            // Tariffs show only when positive, formatted with two decimals through df.
            if (order.getTotalTariffAmount() > 0) {
                taxDescriptionTv.setVisibility(View.VISIBLE);
                taxTv.setVisibility(View.VISIBLE);
                taxTv.setText("" + df.format(order.getTotalTariffAmount()));
            } else {
                taxDescriptionTv.setVisibility(View.GONE);
                taxTv.setVisibility(View.GONE);
            }

            //实付
            TextView payMentTv = (TextView) findViewById(R.id.activity_order_detail_payment_tv);
            // The paid amount gets the same color and highlight as the pay bar price, from offset
            // 4 to the end.
            String priceText = "" + order.getPayment();
            SpannableStringBuilder span = StringUtils2.colorText(priceText, getResources().getColor(R.color.main_color), 4);        //价格字体颜色
            span = StringUtils2.highlightSpan(span, 4, priceText.length());
            payMentTv.setText(span);

            //余额
            TextView balanceTv = (TextView) findViewById(R.id.activity_order_detail_wallet_tv);
            // When balance was used, the balance line shows and the payment loses its bottom
            // padding. Otherwise the payment keeps 10 dp below it.
            if (order.getAccountAmount() > 0) {                  //使用余额
                balanceTv.setVisibility(View.VISIBLE);
                balanceTv.setText("" + df.format(order.getAccountAmount()) + ")");
                payMentTv.setPadding(0, 0, 0, 0);
            } else {
                balanceTv.setVisibility(View.GONE);                                   //没使用余额，隐藏掉
                payMentTv.setPadding(0, 0, 0, DisplayUtil.dip2px(this, 10.0F));
            }

            //买家留言
            TextView remarkTv = (TextView) findViewById(R.id.activity_order_detail_buyer_message_tv);
            // The buyer message hides when it is empty.
            if (StringUtils2.isEmpty(order.getBuyerMessage())) {
                remarkTv.setVisibility(View.GONE);
            } else {
                remarkTv.setVisibility(View.VISIBLE);
                remarkTv.setText("" + order.getBuyerMessage());
            }
        }
    }

    private void initIdCardView() {
        if (order != null) {
            RelativeLayout idCardRl = (RelativeLayout) findViewById(R.id.activity_order_detail_receiver_idcard_rl);
            TextView noticeTv = (TextView) findViewById(R.id.activity_order_detail_receiver_idcard_notice_tv);
            TextView nameTv = (TextView) findViewById(R.id.activity_order_detail_receiver_idcard_name_tv);
            TextView idTv = (TextView) findViewById(R.id.activity_order_detail_receiver_idcard_tv);
            ImageView positiveIv = (ImageView) findViewById(R.id.activity_order_detail_positive_pic_iv);
            ImageView nevativeIv = (ImageView) findViewById(R.id.activity_order_detail_negative_pic_iv);
            // The ID-card block shows only when a card number exists. Images are requested at size
            // 400 through ImageUrlUtil.
            boolean showIdCard = !StringUtils2.isEmpty(order.getCardNo());
            if (showIdCard) {
                idCardRl.setVisibility(View.VISIBLE);
                StringUtils2.setText(idTv, order.getCardNo());
                StringUtils2.setText(nameTv, order.getRealName());
                StringUtils2.setText(noticeTv, order.getCrossBorderTips());

                boolean showPositiveImage = !StringUtils2.isEmpty(order.getCardPositivePic());
                boolean showNegativeImage = !StringUtils2.isEmpty(order.getCardNativePic());

                if (showPositiveImage) {
                    String url = ImageUrlUtil.getImageUrl(this, order.getCardPositivePic(), 400);
                    ImageLoader.getInstance().displayImage(url, positiveIv);
                }
                if (showNegativeImage) {
                    String url = ImageUrlUtil.getImageUrl(this, order.getCardNativePic(), 400);
                    ImageLoader.getInstance().displayImage(url, nevativeIv);
                }
                //如果没有，不需要ImageView显示
                if (!showNegativeImage && !showPositiveImage) {
                    positiveIv.setVisibility(View.GONE);
                    nevativeIv.setVisibility(View.GONE);
                }else{
                    positiveIv.setVisibility(View.VISIBLE);
                    nevativeIv.setVisibility(View.VISIBLE);
                }
            } else {
                idCardRl.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // All five group-buy entries open the same group detail, passing the group detail id
            // as a string and the group status.
            case R.id.activity_order_detail_head_rl://拼团详情
            case R.id.order_detail_group_on_to_send_tv://拼团
            case R.id.order_detail_group_on_sent_tv://拼团
            case R.id.order_detail_group_on_wait_tv://拼团
            case R.id.order_detail_group_on_cancel_tv://拼团
                if(order != null){
                    UIHelper.openGroupOnDetail((Context) this, order.getGroupDetailId()+"",order.getGroupStatus());
                }
                break;
            case R.id.off_line_goods_store_phone_tv: //打电话
               callOffLineStore(order.getStoreTelephone());
                break;
            case R.id.off_line_goods_address_location_iv://小店地址定位
                // Packs the store address, shop name and coordinates, converted to strings, into a
                // SubbranchInfoBean for the map screen.
                SubbranchInfoBean subbranchInfo = new SubbranchInfoBean();
                subbranchInfo.setAddress(order.getStoreAddress());
                subbranchInfo.setStoreName(order.getTmallShopName());
                subbranchInfo.setLat(order.getLatitude()+"");
                subbranchInfo.setLng(order.getLongitude()+"");
                Intent intent = new Intent();
                intent.setClass(OrderDetailActivity.this, SubbranchMapActivity.class);
                Bundle budle = new Bundle();
                budle.putSerializable("detail_subbranch_info", subbranchInfo);
                intent.putExtras(budle);
                startActivity(intent, false);
                break;

            case R.id.activity_order_detail_refund_ll:           //退款明细
                Intent reFundIntent = new Intent(OrderDetailActivity.this, RefundOrderDetailActivity.class);
                reFundIntent.putExtra("money_id", order.getMoneyId());
                // The result returns through onActivityResult, which reloads the order on result
                // codes 9 or 1.
                OrderDetailActivity.this.startActivityForResult(reFundIntent, 0, false);
                break;

            case R.id.activity_order_detail_reject_ll:
                Intent rejectIntent = new Intent(OrderDetailActivity.this, RefundGoodsOrderDetailsActivity.class);
                rejectIntent.putExtra("return_goods_id", order.getGoodsId());
                OrderDetailActivity.this.startActivityForResult(rejectIntent, 0, false);
                break;


            case R.id.activity_order_detail_logistics_rl:    //物流
                MobclickAgent.onEvent(this, "memberWatchLogisticsEvent");
                startLogisticsActivity(order.getTid());//物流单号
                break;

            case R.id.activity_order_detail_refund_action_tv:
                // Opens the refund application in mode 1 with the whole order; the shared
                // fastClickAvoider suppresses repeated taps.
                if(!fastClickAvoider.isFastClick()){
                    MobclickAgent.onEvent(this,"memberApplyRefundEvent");
                    UIHelper.openRefundApply(this, 1, order);
                }
                break;
            case R.id.order_detail_check_code_tv:
                // Shows the pickup code dialog for the current order; this button is visible only
                // for status 3 store-pickup orders.
                OfflineGoodsCodeDialog offLineCodeDialog = new OfflineGoodsCodeDialog(this);
                offLineCodeDialog.showPickupCode(order);
                break;

            case R.id.activity_order_detail_return_action_tv: //申请退货

                if(!fastClickAvoider.isFastClick()) {
                    Intent returnIntent = new Intent(OrderDetailActivity.this, RefundGoodsSelectionActivity.class);
                    returnIntent.putExtra("model_order",order);
                    OrderDetailActivity.this.startActivityForResult(returnIntent, 0, false);
                }

                break;
            case R.id.order_detail_confirm_receive_tv:
                orderConfirmReceiveShower.showConfirmDialog(order);
                break;
            case R.id.activity_order_detail_cancel_tv: //未支付订单
                if (!fastClickAvoider.isFastClick()) {
                    // Cancelling is allowed when the order has no pay deadline or the timer has
                    // not expired; otherwise only the timeout dialog appears.
                    if (StringUtils2.isEmpty(order.getEndPayTime()) || !payTimeOut) {
                        showCancelDialog();
                    } else {
                        showPayTimeOutDialog("支付超时，订单已取消。", false);
                    }
                }
                break;
            case R.id.activity_order_detail_pay_tv: //未支付订单
                if (!fastClickAvoider.isFastClick()) {
                    if (StringUtils2.isEmpty(order.getEndPayTime()) || !payTimeOut) {
                        MobclickAgent.onEvent(this, "memberPayNowEvent");
                        // Stores 1 under "isDetailToPay" in shared preferences before opening
                        // PayActivity with the whole order.
                        SharedPrefUtil.putInt(this, "isDetailToPay", 1);
                        Intent payIntent = new Intent();
                        payIntent.putExtra("model_order", order);
                        payIntent.setClass(OrderDetailActivity.this, PayActivity.class);
                        startActivity(payIntent, false);
                    } else {
                        showPayTimeOutDialog("支付期限过了，下次要早点哦。", false);
                    }
                }
                break;
            case R.id.activity_order_detail_fail_pay_action_tv://退款
                if(!fastClickAvoider.isFastClick()) {
                    // Group orders with refund status 3 that cannot return the original way open
                    // the refund application in mode 3 with the order. All others open it in mode
                    // 4 with the money id.
                    boolean cannotReturnOnTimeForGroup = order.getGroupDetailId() > 0 && order.getRefundStatus() == 3 && !order.isEnabledReturnBack();
                    if (cannotReturnOnTimeForGroup) {
                        UIHelper.openRefundApply(OrderDetailActivity.this, 3, order);
                    } else {
                        UIHelper.openRefundApply(OrderDetailActivity.this, 4, order.getMoneyId(), false);
                    }
                }
                break;
            case R.id.ibt_back://返回键
                // The title back button follows the same rule as the system back key, opening the
                // order list when the launcher asked for it.
                if(!openOrderListIfNeeded()){
                    finishAnimation();
                }
                break;
            default:
                break;
        }
    }


    private void callOffLineStore(final String phoneNumber) {
        // An empty number does nothing. The dialog is built once, on the first call, with the
        // number in its title and inside the call intent.
        if (!StringUtils2.isEmpty(phoneNumber)) {
            if (confirmDialog == null) {
                confirmDialog = new CallConfirmDialog(this);
                confirmDialog.setCustomTitle("" + phoneNumber);
                confirmDialog.setKeepListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Builds the ACTION_CALL intent from the number captured when the dialog
                        // was built.
                        final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("" + phoneNumber));
                        getPermissionCheck().setOnPermissionCheckListener(new PermissionCheck.OnPermissionCheckListener() {
                            @Override
                            public void onSuccess(String permission) {
                                startActivity(intent);
                                confirmDialog.dismiss();
                            }

                            @Override
                            public void onFail(String permission, int type) {
                                ToastUtil.showLong(OrderDetailActivity.this, "");
                                confirmDialog.dismiss();
                            }
                        });
                        PermissionCheck permissionCheck = getPermissionCheck();
                        // With CALL_PHONE already granted the call starts at once. Otherwise the
                        // listener set just below handles the outcome of the permission request,
                        // calling on success and showing a toast on failure, and both paths
                        // dismiss the dialog.
                        if (!permissionCheck.hasPermission(Manifest.permission.CALL_PHONE)) {
                            permissionCheck.setOnPermissionCheckListener(new PermissionCheck.OnPermissionCheckListener() {
                                @Override
                                public void onSuccess(String permission) {
                                    startActivity(intent);
                                    confirmDialog.dismiss();

                                }

                                @Override
                                public void onFail(String permission, int type) {
                                    confirmDialog.dismiss();
                                    ToastUtil.showLong(OrderDetailActivity.this, "");
                                }
                            });
                            permissionCheck.requestPermissions(new String[]{Manifest.permission.CALL_PHONE});
                        } else {
                            startActivity(intent);
                            confirmDialog.dismiss();
                        }


                    }
                });
                confirmDialog.setConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The confirm button only closes the dialog without calling.
                        confirmDialog.dismiss();
                    }
                });
            }
            confirmDialog.show();
        }
    }

    private void confirmReceive(String tid) {
        // Runs only for a logged-in user; the success callback is created with its loading display
        // enabled.
        if (AppSession.isLogin()) {
            final int customerId = AppSession.GlobalSession.getCustomerId();
            ApiClient.getInstance().confirmOrderReceived("" + customerId, tid, new ApiCallback2(this, true) {

                @Override
                public void onError(int errorCode) {
                }

                @Override
                public void onSuccess(ApiResult apiResult) throws Exception {
                    ToastUtil.show(OrderDetailActivity.this, "确认收货成功");
                    // Broadcasts refreshes with codes 0 and 3, reloads this screen through
                    // initData with the original intent's order id, then opens the evaluation
                    // center.
                    OrderBroadcasts.sendRefreshOrder(OrderDetailActivity.this, 0);
                    OrderBroadcasts.sendRefreshOrder(OrderDetailActivity.this, 3);
                    initData();
                    OrderDetailActivity.this.startActivity(new Intent(OrderDetailActivity.this, EvaluatsCenterActivity.class), false);
                }
            });
        }
    }

    /**
     * 优惠券适配器
     */
    private class CouponAdapter extends BaseAdapter {
        /**
         * Holds the coupon array taken from the order; setGainView builds the adapter only when
         * the array is non-empty.
         */
        private OrderCouponBean[] couponList;

        public CouponAdapter(OrderCouponBean[] couponList) {
            this.couponList = couponList;
        }

        @Override
        public int getCount() {
            // One row per coupon in the array.
            return couponList.length;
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
            // Reuses recycled rows and inflates a new one only when none is passed in.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_store_coupon, null);
            }

            // Guards against a position past the end of the array; such a row is returned without
            // new text.
            if (position < couponList.length) {
                OrderCouponBean coupon = couponList[position];

                TextView nameTv = (TextView) ViewUtil.findView(convertView, R.id.item_store_coupon_tv);
                StringUtils2.setText(nameTv, coupon.getCouponName());
            }
            return convertView;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes 9 and 1 both reload the order; any other code leaves the screen as it is.
        if (resultCode == 9) {
            refreshOrderDetail();
        } else if (resultCode == 1) {
            refreshOrderDetail();
        }
    }

    /**
     * 启动物流明细页面
     *
     * @param tid 订单号
     */
    private void startLogisticsActivity(String tid) {
        Intent intent = new Intent(OrderDetailActivity.this, OrderLogisticsDetailActivity.class);
        // Passes the tid under "order_id", the same extra name initData reads for this screen.
        intent.putExtra("order_id", tid);
        startActivity(intent, false);
    }

    /**
     * 展示订单取消对话框
     */
    private void showCancelDialog() {
        if (cancelOrderDialog == null) {
            // Built once with a width of five sixths of the screen, e.g. 1080 px becomes 900 px.
            int width = DisplayUtil.getScreenWidth(this) * 5 / 6;
            cancelOrderDialog = new ConfirmDialog(this, width);
            TextView title = cancelOrderDialog.getTitleView();
            final TextView leftbutton = cancelOrderDialog.getLeftButton();
            final TextView rightButton = cancelOrderDialog.getRightButton();

            title.setText("");

            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // One listener serves both buttons and tells them apart by identity. The left
                    // one dismisses the dialog, the right one sends the cancel request.
                    if (v == leftbutton) {
                        MobclickAgent.onEvent(OrderDetailActivity.this, "memberCancelOrdeCancalEvent");
                        cancelOrderDialog.dismiss();
                    } else if (v == rightButton) {
                        int customerId = AppSession.GlobalSession.getCustomerId();
                        String tid = order.getTid();
                        MobclickAgent.onEvent(OrderDetailActivity.this, "memberCancelOrderSureEvent");
                        // The outcome arrives in cancelOrderCallBack, which dismisses this dialog.
                        ApiClient.getInstance().cancelOrder(customerId, tid, cancelOrderCallBack);
                    }
                }
            };
            cancelOrderDialog.setLeftButtonListener(listener);
            cancelOrderDialog.setRightButtonListener(listener);
        }

        cancelOrderDialog.show();
    }

    // 取消订单回执
    private final ApiCallback2 cancelOrderCallBack = new ApiCallback2(this, true) {
        @Override
        public void onSuccess(ApiResult apiResult) {
            // On success the dialog closes, the order lists refresh with codes 0 and 1, and the
            // order is closed locally with status "2" without a reload.
            cancelOrderDialog.dismiss();
            ToastUtil.show(OrderDetailActivity.this, "订单取消成功");
            OrderBroadcasts.sendRefreshOrder(OrderDetailActivity.this, 0);
            OrderBroadcasts.sendRefreshOrder(OrderDetailActivity.this, 1);

            order.setOrderStatus("2");
            order.setStatus("");
            prepareData();
            setDataToView();
        }

        @Override
        public void onFailure(ApiResult result) {
            // A timeout is treated like a successful cancel: the same broadcasts are sent and the
            // same local close is applied. Other failures leave the dialog open.
            if (result.isTimeout()) {
                cancelOrderDialog.dismiss();
                OrderBroadcasts.sendRefreshOrder(OrderDetailActivity.this, 0);
                OrderBroadcasts.sendRefreshOrder(OrderDetailActivity.this, 1);

                order.setOrderStatus("2");
                order.setStatus("");
                prepareData();
                setDataToView();
            }
        }

        @Override
        public void onError(int errorCode) {
        }
    };
}
