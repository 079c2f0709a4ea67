/*
 * Shows the details of one return-goods application and lets the buyer cancel it, fill in return
 * shipping or open related screens. initData reads the return_goods_id extra and requests the
 * record; infoCallBack keeps the first parsed order in the order field, and loadData redraws every
 * section by branching on returnGoodsStatus. When the status is 1, loadData also fetches express
 * info, which fills the express and receiver panels; each loadData call also fetches the refund
 * account into refundAccountBean, which the refund-type button needs. Broadcasts registered in
 * onResume re-run these requests, and a confirmed cancel posts the cancellation, sets the status
 * locally and redraws.
 */
package app.zalletix.a15656.view.order;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.center.OrderBroadcasts;
import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.order.ExpressInfoBean;
import app.zalletix.a15656.model.javabean.order.OrderBean;
import app.zalletix.a15656.model.javabean.order.RefundAccountBean;
import app.zalletix.a15656.presenter.order.OrderPriceHelper;
import app.zalletix.a15656.presenter.order.OrderStatusHelper;
import app.zalletix.a15656.view.RealBaseActivity;
import app.zalletix.a15656.view.customView.ConfirmDialog;

import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.util.NumberParser;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.widget.ExactlyGridView;
import com.sylarix.module.widget.ExactlyListView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundGoodsOrderDetailsActivity extends RealBaseActivity implements View.OnClickListener {

    private static final String TAG = "ReimbursedGoodsDetails";
    private OrderBean order;
    /**
     * Formats the goods payment with exactly two decimals, e.g. 12.5 becomes "12.50" and 3.456
     * becomes "3.46".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private RelativeLayout goodsMessageRl;
    private TextView goodsMessageTv;
    /**
     * Stays -1 until an order loads; loadData copies the order's status here, and the init
     * methods, the express-title check and the refund-type modify flag all branch on this copy.
     */
    private int returnGoodsStatus = -1;
    /**
     * Built on first use in showCancelApplyDialog and reused for later clicks.
     */
    private ConfirmDialog cancelApplyDialog;
    /**
     * Kept as a field so each getRefundMode call reuses one callback. A success replaces
     * refundAccountBean; an error leaves the earlier value, so if no fetch has succeeded the
     * refund-type button does nothing.
     */
    private ApiCallback2 refundAccountCallback = new ApiCallback2(this) {
        @Override
        public void onSuccess(ApiResult result) {
            JsonBeanParser jsonParser = new JsonBeanParser<RefundAccountBean>();
            refundAccountBean = (RefundAccountBean) jsonParser.parseObject(result.getResult(), RefundAccountBean.class);
        }

        @Override
        public void onError(int errorCode) {

        }
    };

    /**
     * Holds the latest getExpressInfo result and is handed to the express edit screen; it stays
     * null until a status-1 order's express request succeeds.
     */
    private ExpressInfoBean expressInfoBean;


    private RefundAccountBean refundAccountBean;
    /**
     * Read once in initData and reused when a REFRESH_RETURN_GOODS_DETAIL broadcast asks for the
     * record again.
     */
    private String goodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_refund_goods_detail, R.layout.title_default);

    }



    @Override
    public void initView() {
        super.initView();
        initTitle();
        goodsMessageRl = (RelativeLayout) findViewById(R.id.activity_refund_goods_detail_goods_message_rl);
        goodsMessageTv = (TextView) findViewById(R.id.activity_refund_goods_detail_goods_message_tv);
        goodsMessageTv.setOnClickListener(this);
    }

    /**
     * Fills the status header from OrderStatusHelper. Status 1 shows a fixed instruction, status 3
     * shows the reject reason only when it is non-empty, and every other case, including 3 with no
     * reason, hides the remark line.
     */
    private void initHead() {
        TextView statusTv = (TextView) findViewById(R.id.activity_refund_goods_detail_status_tv);
        TextView backRemarkTv = (TextView) findViewById(R.id.activity_refund_goods_detail_back_remark_tv);

        statusTv.setText(OrderStatusHelper.getStatusText(returnGoodsStatus));

        if (returnGoodsStatus == 1) {
            backRemarkTv.setVisibility(View.VISIBLE);
            backRemarkTv.setText("商家已同意您的退货申请，请按照商品寄回地址邮寄退货商品，并填写退货物流信息。");
        } else if (returnGoodsStatus == 3 && !StringUtils2.isEmpty(order.getRefundRejectReason())) {
            backRemarkTv.setVisibility(View.VISIBLE);
            backRemarkTv.setText("取消原因：" + order.getRefundRejectReason());
        } else {
            backRemarkTv.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the refund-record link and its border only when moneyId parses above zero, the order's
     * status is 2 and the IS_FROM_REFUND_ORDER extra is false. For example moneyId "15", status 2
     * and no extra gives visible; moneyId "0" hides it whatever the status.
     */
    private void initRefundRecord() {
        TextView refundRecordTv = (TextView) findViewById(R.id.activity_refund_goods_detail_refund_record_tv);
        refundRecordTv.setOnClickListener(this);
        View refundRecordBorderView = findViewById(R.id.refund_record_border_view);
        // NumberParser turns the string id into an int, so a non-numeric id fails the
        // greater-than-zero check below.
        int moneyId = NumberParser.toInt(order.getMoneyId());
        boolean isFromRefundOrder = getIntent().getBooleanExtra("IS_FROM_REFUND_ORDER", false);
        LogUtil.debug("isFromRefundOrder:" + isFromRefundOrder);
        if (moneyId > 0 && order.getReturnGoodsStatus() == 2 && !isFromRefundOrder) {
            refundRecordTv.setVisibility(View.VISIBLE);
            refundRecordBorderView.setVisibility(View.VISIBLE);
        } else {
            refundRecordTv.setVisibility(View.GONE);
            refundRecordBorderView.setVisibility(View.GONE);
        }

    }

    /**
     * Called only from the express-info callback. At status 1 it requires a non-null bean and
     * fills name, phone and address; the return-note row appears only when the receiver remark is
     * non-empty. Other statuses hide the whole block.
     */
    private void initReceiverInfo(ExpressInfoBean expressInfoBean) {
        View lly = findViewById(R.id.activity_refund_goods_detail_back_info_ll);
        TextView receiversTv = (TextView) findViewById(R.id.activity_refund_goods_detail_receivers_tv);
        TextView receiversPhoneTv = (TextView) findViewById(R.id.activity_refund_goods_detail_receivers_phone_tv);
        TextView receiversAddressTv = (TextView) findViewById(R.id.activity_refund_goods_detail_receivers_address_tv);
        TextView receiversReceiverRemarkTv = (TextView) findViewById(R.id.activity_refund_goods_detail_receivers_receiver_remark_tv);


        if (returnGoodsStatus == 1) {
            lly.setVisibility(View.VISIBLE);
            StringUtils2.setText(receiversTv, expressInfoBean.getReceiverName());
            StringUtils2.setText(receiversPhoneTv, expressInfoBean.getReceiverMobile());
            StringUtils2.setText(receiversAddressTv, expressInfoBean.getReceiverAddress());
            if (StringUtils2.isEmpty(expressInfoBean.getReceiverRemark())) {
                receiversReceiverRemarkTv.setVisibility(View.GONE);
            } else {
                receiversReceiverRemarkTv.setVisibility(View.VISIBLE);
                StringUtils2.setText(receiversReceiverRemarkTv, "退货说明：" + expressInfoBean.getReceiverRemark());
            }
        } else {
            lly.setVisibility(View.GONE);
        }

    }

    /**
     * A non-empty express number decides the layout: the express block and the modify button show,
     * otherwise the block hides and only the write button shows. A null bean counts as no express
     * number.
     */
    private void initExpressMessage(ExpressInfoBean expressInfoBean) {
        TextView commentTv = (TextView) findViewById(R.id.activity_refund_goods_detail_comment_tv);
        TextView modifyExpressTv = (TextView) findViewById(R.id.activity_refund_goods_detail_modify_express_tv);
        modifyExpressTv.setOnClickListener(this);
        TextView writeExpressTv = (TextView) findViewById(R.id.activity_refund_goods_detail_write_express_info_tv);
        writeExpressTv.setOnClickListener(this);
        TextView expressNoTv = (TextView) findViewById(R.id.activity_refund_goods_detail_receivers_express_tv);
        View expressLayout = findViewById(R.id.activity_refund_goods_detail_express_main_ll);
        TextView oddNumber = (TextView) findViewById(R.id.activity_refund_goods_detail_odd_num_tv);
        //已填写退货快递单号
        if (expressInfoBean != null && !StringUtils2.isEmpty(expressInfoBean.getExpressNo())) {
            expressLayout.setVisibility(View.VISIBLE);

            writeExpressTv.setVisibility(View.GONE);
            modifyExpressTv.setVisibility(View.VISIBLE);
            // Label comes first and the value is appended in the dark text color.
            setText(expressNoTv, expressInfoBean.getExpressName(), "退货快递：", getResources().getColor(R.color.dark_text_color));
            setText(oddNumber, expressInfoBean.getExpressNo(), "快递单号：", getResources().getColor(R.color.dark_text_color));
            commentTv.setText(expressInfoBean.getRemark());
        } else {
            expressLayout.setVisibility(View.GONE);
            writeExpressTv.setVisibility(View.VISIBLE);
            modifyExpressTv.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the application summary: back-info link only at status 2, expected refund amount,
     * reason, proof pictures, optional remark and apply time, and it wires the refund-type button.
     */
    private void initBackInfo() {
        TextView backInfoTv = (TextView) findViewById(R.id.activity_refund_goods_detail_back_info_tv);
        backInfoTv.setOnClickListener(this);
        View backBorderView = findViewById(R.id.back_info_border_view);
        if (returnGoodsStatus == 2) {
            backBorderView.setVisibility(View.VISIBLE);
            backInfoTv.setVisibility(View.VISIBLE);
        } else {
            backBorderView.setVisibility(View.GONE);
            backInfoTv.setVisibility(View.GONE);

        }
        TextView backMoneyTv = (TextView) findViewById(R.id.activity_refund_goods_detail_back_money_tv);
        // The 7 matches the character count of the amount label, the same role right.length()
        // plays in the four-argument setText.
        backMoneyTv.setText(StringUtils2.colorText("预计退款金额：￥" + order.getBackMoney(), getResources().getColor(R.color.dark_text_color), 7));

        TextView reasonTv = (TextView) findViewById(R.id.activity_refund_goods_detail_back_reason_tv);
        setText(reasonTv, order.getBackReason(), "退货原因：", getResources().getColor(R.color.dark_text_color));
        ExactlyGridView certificateEgv = (ExactlyGridView) findViewById(R.id.activity_refund_goods_detail_certificate_egv);
        LinearLayout certificateLy = (LinearLayout) findViewById(R.id.activity_refund_goods_detail_certificate_ll);

        //凭证图片
        String[] picInfo = order.getPicInfoList();
        // A null or empty picture array hides both the grid and its container, so no empty proof
        // section appears.
        if (picInfo != null && picInfo.length > 0) {
            certificateLy.setVisibility(View.VISIBLE);
            certificateEgv.setVisibility(View.VISIBLE);
            OrderIconGridAdapter mIconAdapter = new OrderIconGridAdapter(this, picInfo);
            certificateEgv.setAdapter(mIconAdapter);
        } else {
            certificateLy.setVisibility(View.GONE);
            certificateEgv.setVisibility(View.GONE);
        }
        //备注信息
        TextView remarkTv = (TextView) this.findViewById(R.id.activity_refund_goods_detail_remark_tv);
        TextView remarkDesTv = (TextView) this.findViewById(R.id.activity_refund_goods_detail_remark_des_tv);
        // Remark label and text appear or hide together, depending on whether the back remark is
        // non-empty.
        if (!StringUtils2.isEmpty(order.getBackRemark())) {
            remarkDesTv.setVisibility(View.VISIBLE);
            remarkTv.setVisibility(View.VISIBLE);
            remarkTv.setText(order.getBackRemark());
        } else {
            remarkDesTv.setVisibility(View.GONE);
            remarkTv.setVisibility(View.GONE);
        }

        TextView applyTimeTv = (TextView) findViewById(R.id.activity_refund_goods_detail_apply_time_tv);
        setText(applyTimeTv, order.getApplyTime(), "申请时间：", getResources().getColor(R.color.dark_text_color));
        ((TextView) findViewById(R.id.activity_refund_goods_detail_refund_type_tv)).setOnClickListener(this);
    }

    /**
     * Fills the goods list and the payment total. The adapter is set only when the item list is
     * non-null, passing mode 1 along with the items.
     */
    private void initGoodsInfo() {
        ExactlyListView goodsMessagelyELV = (ExactlyListView) findViewById(R.id.activity_refund_goods_detail_goods_message_elv);
        OrderGoodsAdapter selfGoodsAdapter = new OrderGoodsAdapter(this);
        if (order.getItemList() != null) {
            selfGoodsAdapter.setOrderGoodsModels(order.getItemList(), 1);
            goodsMessagelyELV.setAdapter(selfGoodsAdapter);
        }
        TextView totalTv = (TextView) findViewById(R.id.activity_refund_goods_detail_payment_tv);
        // OrderPriceHelper computes the total from the items; zero or negative results are shown
        // as "￥0.00" instead of being formatted.
        double payment = OrderPriceHelper.calculatePayment(order.getItemList());
        if (payment > 0) {
            totalTv.setText("￥" + df.format(payment));
        } else {
            totalTv.setText("￥0.00");
        }

        //订单编号
        TextView serial = (TextView) findViewById(R.id.activity_refund_goods_detail_serial_tv);
        // Uses the three-argument setText, so the order number is not colored.
        setText(serial, order.getTaobaoTradeId(), "订单编号：");

    }

    /**
     * The cancel and modify action bar, with its border, shows only at status 0; click listeners
     * are set regardless of visibility.
     */
    private void initActionView(){
        TextView cancelTv = (TextView) findViewById(R.id.activity_refund_goods_detail_cancel_tv);
        cancelTv.setOnClickListener(this);
        TextView modifyTv = (TextView) findViewById(R.id.activity_refund_goods_detail_modify_tv);
        modifyTv.setOnClickListener(this);
        View actionView = findViewById(R.id.activity_refund_goods_detail_payment_ll);
        View borderView = findViewById(R.id.return_goods_action_border_view);
        if (returnGoodsStatus == 0) {
            actionView.setVisibility(View.VISIBLE);
            borderView.setVisibility(View.VISIBLE);
        } else {
            actionView.setVisibility(View.GONE);
            borderView.setVisibility(View.GONE);
        }
    }

    /**
     * Writes right followed by left; when left is empty only right is shown, e.g. ("", "订单编号：")
     * leaves just the label.
     */
    private void setText(TextView textView, String left, String right) {
        if (!StringUtils2.isEmpty(left)) {
            textView.setText(right + left);
        } else {
            textView.setText(right);
        }
    }

    /**
     * Same as the three-argument form, but colors the text starting at right.length(), so only the
     * appended value takes the color.
     */
    private void setText(TextView textView, String left, String right, int color) {
        if (!StringUtils2.isEmpty(left)) {
            textView.setText(StringUtils2.colorText(right + left, color, right.length()));
        } else {
            textView.setText(right);
        }
    }

    @Override
    public void initData() {
        super.initData();
        goodsId = getIntent().getStringExtra("return_goods_id");
        getReturnGoodsInfoByGoodsId();
    }

    private void getReturnGoodsInfoByGoodsId() {
        // The id must be non-empty and parse to a positive int; otherwise no request is sent and
        // the screen stays unfilled.
        if (!StringUtils2.isEmpty(goodsId) && NumberParser.toInt(goodsId) > 0) {
            ApiClient.getInstance().getReturnGoodsInfo("" + AppSession.GlobalSession.getCustomerId(), goodsId, infoCallBack);
        }

    }

    /**
     * Redraws from the current order. The status must be copied first because every init method
     * reads the field, not the order. Returns early when no order has loaded, since each step
     * below dereferences order.
     */
    private void loadData() {
        if(order == null){
            return;
        }
        returnGoodsStatus = order.getReturnGoodsStatus();
        initHead();
        initRefundRecord();
        initBackInfo();
        initGoodsInfo();
        initActionView();

        View expressInfoTitle = findViewById(R.id.activity_refund_goods_detail_express_title_rl);
        // Express info is fetched only at status 1; the express and receiver panels are filled
        // when that response arrives, not here.
        if (returnGoodsStatus == 1) {
            expressInfoTitle.setVisibility(View.VISIBLE);
            getExpressInfo();
        } else {
            expressInfoTitle.setVisibility(View.GONE);
        }

        // Runs on every redraw, including after a local cancel, so refundAccountBean follows the
        // latest order.
        getRefundMode();
    }

    /**
     * Parses the "orderList" array and uses only its first element. An empty result or empty list
     * leaves the previous order untouched, and parse exceptions are printed and otherwise ignored,
     * so the screen keeps its last state.
     */
    private ApiCallback2 infoCallBack = new ApiCallback2(this) {
        @Override
        public void onSuccess(ApiResult result) {
            List<OrderBean> orders = new ArrayList<>();
            try {
                JsonBeanParser jsonParser = new JsonBeanParser<OrderBean>();
                if (!StringUtils2.isEmpty(result.getResult())) {
                    orders = jsonParser.parseList(result.getString("orderList"), OrderBean.class);
                    if (orders.size() > 0) {
                        order = orders.get(0);
                        loadData();
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int errorCode) {

        }
    };


    /**
     * Turns off the loading indicator so this fetch runs in the background. It uses the order's
     * own customer id rather than the session's, with the 1 and empty-string arguments passed as
     * shown.
     */
    private void getRefundMode() {
        refundAccountCallback.setShowLoading(false);
        ApiClient.getInstance().getRefundAccount(order.getCustomerId(), 1, order.getGoodsId(), "", refundAccountCallback);
    }


    /**
     * Each call builds a new callback. On success it stores the bean and fills both the express
     * and receiver panels; it needs order to be non-null.
     */
    private void getExpressInfo() {
        ApiClient.getInstance().getExpressInfo("" + order.getCustomerId(), order.getTid(), order.getGoodsId(), new ApiCallback2(this) {
            @Override
            public void onSuccess(ApiResult result) {
                JsonBeanParser jsonParser = new JsonBeanParser<ExpressInfoBean>();
                expressInfoBean = (ExpressInfoBean) jsonParser.parseObject(result.getResult(), ExpressInfoBean.class);
                initExpressMessage(expressInfoBean);
                initReceiverInfo(expressInfoBean);
            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }

    private void initTitle() {
        findViewById(R.id.ibt_back).setOnClickListener(this);
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("退货详情");
        titleTv.setTextSize(20);
    }


    /**
     * Sends applyReturnGoods with "1", blank text fields and an empty RefundAccountBean. On
     * success it broadcasts refreshes with 0 and 3, sets result code 9 and redraws from local
     * changes without fetching the record again. A server failure shows the server message, and a
     * network error shows the network toast.
     */
    private void cancelApply() {
        ApiClient.getInstance().applyReturnGoods(AppSession.GlobalSession.getCustomerId(), order.getTid(), "", "", "", "", "1", order.getGoodsId(), "", new RefundAccountBean(), new ApiCallback(this) {
            @Override
            public void onSuccess(JSONObject response) {
                ApiResult result = new ApiResult(response);
                if (result.isSuccess()) {
                    ToastUtil.show(RefundGoodsOrderDetailsActivity.this, result.getMessage());
                    OrderBroadcasts.sendRefreshOrder(RefundGoodsOrderDetailsActivity.this, 0);
                    OrderBroadcasts.sendRefreshOrder(RefundGoodsOrderDetailsActivity.this, 3);
                    setResult(9);
                    startLoading();
                    // Setting status 3 with this reason makes loadData show the reason in the
                    // header and hide the action bar and the express title.
                    order.setReturnGoodsStatus("3");
                    order.setRefundRejectReason("买家取消退货");
                    loadData();
                    stopLoading();

                } else {
                    ToastUtil.show(RefundGoodsOrderDetailsActivity.this, result.getMessage());
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtil.showNetworkError(getApplicationContext());
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels this activity's pending requests so their callbacks stop arriving after it is
        // destroyed.
        ApiClient.getInstance().cancelRequests(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Re-creates the global session when it is null, because requests read the customer id
        // from it.
        if (AppSession.GlobalSession == null) {
            AppSession.init(this);
        }
        // A new filter is handed to the base class on every resume; the three actions map to
        // refund-account, express and whole-record refreshes in onReceiveBroadCast.
        IntentFilter filter = new IntentFilter();
        filter.addAction("REFUND_ACCOUNT_UPDATE_SUCCESS");
        filter.addAction("REFRESH_RETURN_GOODS_DETAIL");
        filter.addAction("REFRESH_RETURN_GOODS_EXPRESS_INFO");//刷新退货物流信息
        setIntentFilter(filter);

    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        String action = intent.getAction();
        if (action.equals("REFUND_ACCOUNT_UPDATE_SUCCESS")) {
            getRefundMode();
        } else if ("REFRESH_RETURN_GOODS_EXPRESS_INFO".equals(action)) {
            getExpressInfo();
        } else if ("REFRESH_RETURN_GOODS_DETAIL".equals(action)) {
            getReturnGoodsInfoByGoodsId();
        }

    }

    @Override
    public void onClick(View v) {
        // Routes each clickable view; several branches read order, so they assume the record has
        // loaded.
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.activity_refund_goods_detail_cancel_tv:
                showCancelApplyDialog();
                break;
            case R.id.activity_refund_goods_detail_refund_type_tv:
                // Opens the refund-type screen only after the refund account has loaded.
                // Modification is enabled only for status 0 or 1, e.g. status 2 opens it
                // read-only.
                if (refundAccountBean != null) {
                    Intent intent = new Intent(this, RefundTypeActivity.class);
                    intent.putExtra("refund_type_from", 2);
                    intent.putExtra("order_id", order.getTid());
                    intent.putExtra("return_goods_id", order.getGoodsId());
                    intent.putExtra("refund_account_model", refundAccountBean);
                    intent.putExtra("EXTRA_CUSTOMER_ID", order.getCustomerId());
                    intent.putExtra("EXTRA_ENABLE_MODIFY", returnGoodsStatus == 0 || returnGoodsStatus == 1);
                    startActivity(intent, false);
                }
                break;
            case R.id.activity_refund_goods_detail_goods_message_tv:
                // Toggles the goods row and swaps the arrow icon to match: down when collapsed, up
                // when expanded.
                if (goodsMessageRl.getVisibility() == View.VISIBLE) {
                    goodsMessageRl.setVisibility(View.GONE);
                    goodsMessageTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
                } else {
                    goodsMessageRl.setVisibility(View.VISIBLE);
                    goodsMessageTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
                }
                break;
            case R.id.activity_refund_goods_detail_modify_tv:
                UIHelper.openRefundApply(RefundGoodsOrderDetailsActivity.this, 2, order);
                break;
            case R.id.activity_refund_goods_detail_back_info_tv:
                Intent intent = new Intent(this, RefundExpressInfoActivity.class);
                intent.putExtra("model_order", order);
                startActivity(intent, false);
                break;
            case R.id.activity_refund_goods_detail_refund_record_tv:
                Intent i = new Intent(this, RefundOrderDetailActivity.class);
                i.putExtra("money_id", order.getMoneyId());
                i.putExtra("FROM_RETURN_GOODS_DETAIL", true);
                startActivity(i, false);
                break;
            // Writing and modifying share one screen; for a first entry expressInfoBean may still
            // be null.
            case R.id.activity_refund_goods_detail_modify_express_tv://修改物流
            case R.id.activity_refund_goods_detail_write_express_info_tv://填写物流信息

                Intent subIntent = new Intent(this, RefundModifyExpressInfoActivity.class);
                subIntent.putExtra("model_order", order);
                subIntent.putExtra("expressInfoBean", expressInfoBean);
                startActivity(subIntent, false);
                break;


        }

    }

    /**
     * The dialog is built once. The left button just cancels it, and the right one dismisses it
     * before calling cancelApply, so the request starts only after an explicit confirm.
     */
    private void showCancelApplyDialog() {
        if (cancelApplyDialog == null) {
            cancelApplyDialog = new ConfirmDialog(this);
            cancelApplyDialog.getTitleView().setText("确定取消退货申请？");
            cancelApplyDialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelApplyDialog.cancel();
                }
            });
            cancelApplyDialog.setRightButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelApplyDialog.dismiss();
                    cancelApply();
                }
            });

        }
        cancelApplyDialog.show();
    }


}
