/*
 * Runs the screen where a user applies for, edits or completes a return or refund on a single
 * order. The screen is driven by an integer action type and the OrderBean taken from the launching
 * intent. initView reads both and sets the title, reason, remark, evidence-picture grid and submit
 * button. initData then loads the reason list and the refund-account data; for type 4 it first
 * reloads the order by money id. The account callback stores the account in RefundAccountPresenter
 * and redraws the refund-destination rows. On submit, the code checks the reason and account,
 * uploads each evidence bitmap, and calls the return or refund API only after every upload has
 * succeeded.
 */
package app.zalletix.a15656.view.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.center.OrderBroadcasts;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.order.OrderBean;
import app.zalletix.a15656.model.javabean.order.OrderGoodsBean;
import app.zalletix.a15656.model.javabean.order.RefundAccountBean;
import app.zalletix.a15656.model.javabean.order.RefundCauseBean;
import app.zalletix.a15656.presenter.order.BitmapContainer;
import app.zalletix.a15656.presenter.order.RefundAccountPresenter;
import app.zalletix.a15656.utils.AccountUtil;
import app.zalletix.a15656.view.RealBaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.common.picturetaker.PictureTakeDialog;
import com.sylarix.module.common.picturetaker.PictureTaker;
import com.sylarix.module.util.ClickAvoider;
import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.util.ImageUtil;
import com.sylarix.module.util.ListUtil;
import com.sylarix.module.util.NumberParser;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.util.ViewUtil;
import com.sylarix.module.widget.ExactlyGridView;
import com.sylarix.module.widget.ExactlyListView;
import com.sylarix.module.widget.LoadingDialog;
import com.sylarix.module.widget.OnSinglePickedListener;
import com.sylarix.module.widget.SinglePickerDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Shared state flows through the fields: actionType and orderBean pick every branch,
 * bitmapContainer and urlList carry the evidence pictures, and refundAccountBean and
 * resultAccountModel carry the account data from the server and the account sent with a
 * submission.
 */
public class RefundOrderApplyActivity extends RealBaseActivity implements View.OnClickListener {
    private LinearLayout goodsListLl, goodsListTitleLl;
    private TextView goodsMoneyTv, goodsExpandTv;
    private ExactlyListView goodsElv;
    private View titleBorderView;
    private LinearLayout emptyAccountIntoLL;

    private View goodsListFooterView;
    private ClickAvoider fastClickAvoider = new ClickAvoider();
    private OrderBean orderBean;
    private int actionType;//操作类型 0代表 申请退货 1代表 申请退款 2代表 修改退货 3代表修改退款 4代表完善退款信息
    private RefundAccountBean refundAccountBean = new RefundAccountBean();//退款去处对象
    private LoadingDialog loadingDialog;
    private TextView refundCauseTv;
    private EditText refundRemarkTv;
    private PicAdapter adapter;
    private PictureTakeDialog pictureTakeDialog;
    private PictureTaker pictureTaker;
    /**
     * Grid slot that the next taken picture fills. addPicListener sets it, and the PictureTaker
     * callback reads it, so a new bitmap lands in the slot that was tapped.
     */
    private int picIndex = 0;
    /**
     * Counts successful uploads in the current submission. submitApplyRefund resets it, and
     * uploadImage compares it with bitmapContainer.size() to decide when to call the apply API.
     */
    private int uploadImageCount = 0;
    private BitmapContainer bitmapContainer;
    /**
     * Maps each reason id to its text. causeTexts below holds the same texts in the order the
     * server sent them, for the picker; setReasonId maps a picked text back to its id through this
     * array.
     */
    private SparseArray<String> causeArray = new SparseArray<>();
    private List<String> causeTexts = new ArrayList<>();
    private SinglePickerDialog reasonPickerDialog;
    /**
     * Sent with applyReturnGoods. setReturnGoodsId sets it to the order's goods id when editing a
     * return (type 2); every other type keeps "0".
     */
    private String returnGoodsId = "0";        //退货时的商品id
    /**
     * Server URLs of the uploaded evidence images, added as each upload finishes.
     * applyRequestRefundGoods joins them with commas.
     */
    private ArrayList<String> urlList;
    /**
     * Account returned by the presenter at the moment the user submits; both apply APIs send it.
     */
    private RefundAccountBean resultAccountModel;
    private DecimalFormat df = new DecimalFormat("0.00");

    /**
     * Each grid item carries its position in a tag. Only the trailing "add" slot, whose position
     * is at or past the stored bitmap count, opens the picture dialog. For example, with 2
     * bitmaps, slots 0 and 1 ignore taps and slot 2 opens the taker.
     */
    private View.OnClickListener addPicListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Integer picPosition = (Integer) v.getTag(R.id.tag_position);
            picIndex = picPosition;
            if (picIndex >= bitmapContainer.size()) {
                showPictureTakerDialog();
            }
        }
    };
    /**
     * Tapping the delete icon asks for confirmation first; removal happens in showDelPicDialog.
     */
    private View.OnClickListener delPicListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer picPosition = (Integer) v.getTag(R.id.tag_position);
            showDelPicDialog(picPosition);
        }
    };


    //退款原因列表回调

    private ApiCallback2 refundCauseCallback = new ApiCallback2(this) {
        // Parses "refundResonList" and adds each entry to both causeArray and causeTexts. onError
        // is empty, so after a failure both stay empty and showReasonPickerDialog returns without
        // showing anything.
        @Override
        public void onSuccess(ApiResult apiResult) throws Exception {
            JsonBeanParser<RefundCauseBean> parser = new JsonBeanParser<>();
            List<RefundCauseBean> causeList = parser.parseList(apiResult.getString("refundResonList"), RefundCauseBean.class);
            for (RefundCauseBean bean : causeList) {
                causeArray.put(bean.getReasonId(), bean.getReasonRemark());
                causeTexts.add(bean.getReasonRemark());
            }

        }

        @Override
        public void onError(int errorCode) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The action is set before super.onCreate is called; onReceiveBroadCast answers this
        // action by asking the server for the refund account again.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("REFUND_ACCOUNT_UPDATE_SUCCESS");
        setIntentFilter(intentFilter);
        super.onCreate(savedInstanceState, R.layout.activity_refund_order_apply, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        // The type defaults to -1 when the extra is missing. No type branch matches -1, so the
        // title, button text and labels keep their layout defaults.
        actionType = intent.getIntExtra("REFUND_APPLY_TYPE", -1);
        orderBean = (OrderBean) intent.getSerializableExtra("model_order");
        loadingDialog = new LoadingDialog(this);
        // The presenter must exist before requestCustomerRefundAccount runs, because that callback
        // calls setAccount on it.
        refundAccountPresenter = new RefundAccountPresenter(this);
        initTitle(actionType);
        setPaymentDescription(actionType);
        setPayment(orderBean);
        setRefundReason(actionType, orderBean);
        setReFundRemark(actionType, orderBean);
        setReturnGoodsId(actionType, orderBean);
        setPicGv(actionType);
        setApplyButton(actionType);
        initRefundAccountInfo();

    }

    /**
     * Only the return types (0 and 2) show the evidence grid and its caption; the refund types
     * hide them. Types 2 and 3 preload the order's saved pictures. The PictureTaker is built last,
     * so it exists before any grid slot can be tapped.
     */
    private void setPicGv(int actionType) {
        //拍摄凭证列表
        bitmapContainer = new BitmapContainer();
        urlList = new ArrayList<>();
        ExactlyGridView refundPicGv = (ExactlyGridView) findViewById(R.id.gv_refund_pic);
        adapter = new PicAdapter();
        refundPicGv.setAdapter(adapter);

        LinearLayout llPicInfo = (LinearLayout) findViewById(R.id.activity_refund_order_apply_picinfo_ll);
        View vUnderline = findViewById(R.id.picinfo_border_view);

        if (isReturnGoods(actionType)){
            refundPicGv.setVisibility(View.VISIBLE);
            llPicInfo.setVisibility(View.VISIBLE);
            vUnderline.setVisibility(View.VISIBLE);
        } else if (isReFund(actionType)){
            refundPicGv.setVisibility(View.GONE);
            llPicInfo.setVisibility(View.GONE);
            vUnderline.setVisibility(View.GONE);
        }

        //申请修改时显示凭证
        if (actionType == 2) {
            // Saved pictures load asynchronously, and each one fills its own index in
            // bitmapContainer.
            setPicInfo();
        } else if (actionType == 3) {
            setPicInfo();
        }
        initPictureTaker();
    }

    /**
     * Types other than 0 and 2 leave the field at its initial "0".
     */
    private void setReturnGoodsId(int actionType, OrderBean orderBean) {
        if (actionType == 0) {
            returnGoodsId = "0";
        } else if (actionType == 2) {
            if (orderBean != null) {
                returnGoodsId = orderBean.getGoodsId();
            }
        }
    }

    /**
     * Types 1, 3 and 4 are refunds and isReturnGoods covers types 0 and 2. Type -1 matches neither
     * method, so both branches are skipped wherever the two are tested.
     */
    private boolean isReFund(int actionType) {
        return actionType == 1
                || actionType == 3
                || actionType == 4;
    }

    private boolean isReturnGoods(int actionType) {
        return actionType == 0
                || actionType == 2;
    }

    /**
     * Maps the action type to the order type sent to the account query. Type 2 gives 1, types 3
     * and 4 give 2, and everything else, including 0, 1 and -1, gives 0. getTypeId and
     * getJsonItemInfo both branch on this result.
     */
    private int getOrderType() {
        int orderType = 0;
        if (actionType == 2) {
            orderType = 1;
        } else if (actionType == 3 || actionType == 4) {
            orderType = 2;
        }
        return orderType;
    }

    /**
     * Order type 0 uses the tid, 1 the goods id and 2 the money id; any other value falls back to
     * the tid. Without an order the result is an empty string.
     */
    private String getTypeId(int orderType) {
        String typeId = "";
        if (orderBean == null) {
            return "";
        } else {
            if (orderType == 0) {
                typeId = orderBean.getTid();
            } else if (orderType == 1) {
                typeId = orderBean.getGoodsId();
            } else if (orderType == 2) {
                typeId = orderBean.getMoneyId();
            } else {
                typeId = orderBean.getTid();
            }
        }

        return typeId;
    }


    /**
     * Only order type 0 builds a payload, shaped as
     * {"ItemInfo":[{"itemOrderId":…,"itemNum":…},…]}; every other order type returns "". For
     * example, two items with selected counts 1 and 3 under type 0 give two objects with itemNum 1
     * and 3.
     */
    private String getJsonItemInfo(int orderType) {
        String itemInfo = "";
        if (orderType == 0) {
            if (orderBean != null) {
                JSONArray jsonArray = new JSONArray();

                OrderGoodsBean[] itemList = orderBean.getItemList();
                for (int i = 0; i < itemList.length; i++) {
                    OrderGoodsBean orderGoodsBean = itemList[i];
                    JSONObject json = new JSONObject();
                    json.put("itemOrderId", orderGoodsBean.getItemOrderId());
                    // Type 0 sends the quantity the user selected and type 1 the full item
                    // quantity. An item under any other type that reaches here, such as -1, gets
                    // no itemNum.
                    if (actionType == 0) {
                        //申请退货时是已选择数量
                        json.put("itemNum", orderGoodsBean.getSeletedNum());
                    } else if (actionType == 1) {
                        json.put("itemNum", orderGoodsBean.getNum());
                    }
                    jsonArray.add(i, json);
                }
                JSONObject jsonItemInfo = new JSONObject();
                jsonItemInfo.put("ItemInfo", jsonArray);
                LogUtil.debug(TAG, "ItemInfo:" + jsonItemInfo.toJSONString());
                itemInfo = jsonItemInfo.toJSONString();

            }
        }
        return itemInfo;
    }

    /**
     * The back-track section is redrawn first in every case. When return-back is enabled it
     * replaces the whole refund-info block. Otherwise the refund-info block is shown, and its
     * amount rows and empty-account row are recomputed from the flags.
     */
    private void handleRefundTypeAndAccount(boolean hasAccount, boolean hasOtherAccount) {
        handleBackTrack();
        if (refundAccountBean == null) {
            return;
        }
        if (!refundAccountBean.isEnableReturnBack()) {
            findViewById(R.id.ll_refund_info).setVisibility(View.VISIBLE);
            handleRefundType(hasAccount, hasOtherAccount);
            handleRefundAccountLl(hasAccount, hasOtherAccount);
        } else {
            findViewById(R.id.ll_refund_info).setVisibility(View.GONE);
        }
    }

    /**
     * Builds the back-track rows from the two amounts. The wallet row shows when the account
     * amount is above 0 and the other-account row when the extra amount is above 0. Each tip line
     * also needs non-empty tip text.
     */
    private void handleBackTrack() {
        if (null != refundAccountBean) {
            LinearLayout llBackTrack = (LinearLayout) findViewById(R.id.ll_back_track_info);
            if (refundAccountBean.isEnableReturnBack()) {
                llBackTrack.setVisibility(View.VISIBLE);
            } else {
                llBackTrack.setVisibility(View.GONE);
            }

            // These flags come from the amounts themselves, unlike the hasWallet and hasOther
            // flags that AccountUtil computes for handleRefundType.
            boolean hasWallet = refundAccountBean.getAccountAmount() > 0;
            boolean hasOther = refundAccountBean.getExtraAmount() > 0;
            boolean hasTips = !StringUtils2.isEmpty(refundAccountBean.getRetundByAccountAmountTips());
            boolean hasTipsLink = !StringUtils2.isEmpty(refundAccountBean.getRefundMethodTips());
            boolean hasOtherTips = !StringUtils2.isEmpty(refundAccountBean.getReceiveAccountMoneyTips());

            // The 10dp bottom padding is added only when the other-account row will be shown
            // underneath.
            if (hasOther) {
                llBackTrack.setPadding(DisplayUtil.dip2px(this, 15), 0, 0, DisplayUtil.dip2px(this, 10));
            } else {
                llBackTrack.setPadding(DisplayUtil.dip2px(this, 15), 0, 0, 0);
            }

            TextView refundToWalletAccountTv = (TextView) findViewById(R.id.refund_apply_backtrack_wallet_payment_tv);
            TextView refundToWalletNoticeTv = (TextView) findViewById(R.id.refund_apply_backtrack_wallet_notice_tv);

            refundToWalletAccountTv.setVisibility(hasWallet?View.VISIBLE:View.GONE);
            refundToWalletNoticeTv.setVisibility(hasWallet && hasTips?View.VISIBLE:View.GONE);

            findViewById(R.id.refund_apply_backtrack_wallet_tv).setVisibility(hasWallet?View.VISIBLE:View.GONE);

            refundToWalletAccountTv.setText("￥" + df.format(refundAccountBean.getAccountAmount()));
            StringUtils2.setText(refundToWalletNoticeTv, refundAccountBean.getRetundByAccountAmountTips());

            // The divider separates the two rows, so it shows only when both are visible. For
            // example, an account amount of 12.5 with an extra amount of 0 shows "￥12.50" and
            // hides the divider and every other-account view.
            findViewById(R.id.backtrack_border_view).setVisibility(hasWallet && hasOther?View.VISIBLE:View.GONE);

            TextView refundToOtherAccountTv = (TextView) findViewById(R.id.refund_apply_backtrack_account_payment_tv);
            TextView refundOtherAccountNoticeTv = (TextView) findViewById(R.id.refund_apply_backtrack_method_tips_tv);
            TextView refundWithMoneyTv = (TextView) findViewById(R.id.refund_apply_backtrack_money_tips_tv);

            findViewById(R.id.refund_apply_backtrack_account_tv).setVisibility(hasOther?View.VISIBLE:View.GONE);
            refundToOtherAccountTv.setVisibility(hasOther?View.VISIBLE:View.GONE);
            refundOtherAccountNoticeTv.setVisibility(hasOther && hasTipsLink?View.VISIBLE:View.GONE);
            refundWithMoneyTv.setVisibility(hasOther && hasOtherTips?View.VISIBLE:View.GONE);

            refundToOtherAccountTv.setText("￥" + df.format(refundAccountBean.getExtraAmount()));
            StringUtils2.setText(refundOtherAccountNoticeTv,refundAccountBean.getRefundMethodTips());

            StringUtils2.setText(refundWithMoneyTv,refundAccountBean.getReceiveAccountMoneyTips());
        }
    }

    /**
     * Both amount texts are always filled in with two decimals, and the flags decide which rows
     * show. handleRefundAccountLl computes the same special case on its own.
     */
    private void handleRefundType(boolean hasWallet, boolean hasOther) {
        if (orderBean != null) {
            // The special case is an order cancelled because the account payment failed, where
            // AccountUtil also reports a refund back to the account.
            boolean isTheOnePayAccountFail = orderBean.isOrderCancleByPayAccountFail() && AccountUtil.isBackToAccount(refundAccountBean);
            TextView refundToWalletAccountTv = (TextView) findViewById(R.id.refund_to_wallet_payment_tv);
            refundToWalletAccountTv.setText("￥" + df.format(refundAccountBean.getAccountAmount()));
            TextView refundToOtherAccountTv = (TextView) findViewById(R.id.refund_to_other_account_payment_tv);
            refundToOtherAccountTv.setText("￥" + df.format(refundAccountBean.getExtraAmount()));

            // In the normal case each row follows its own flag, and the divider shows only when
            // both rows do.
            if (!isTheOnePayAccountFail) {
                findViewById(R.id.refund_to_wallet_account_tv).setVisibility(hasWallet ? View.VISIBLE : View.GONE);
                findViewById(R.id.refund_to_wallet_account_notice_tv).setVisibility(hasWallet ? View.VISIBLE : View.GONE);
                refundToWalletAccountTv.setVisibility(hasWallet ? View.VISIBLE : View.GONE);
                findViewById(R.id.refund_to_other_account_tv).setVisibility(hasOther ? View.VISIBLE : View.GONE);
                refundToOtherAccountTv.setVisibility(hasOther ? View.VISIBLE : View.GONE);

                findViewById(R.id.wallect_account_border_view).setVisibility(hasWallet && hasOther ? View.VISIBLE : View.GONE);
            } else {
                // In the special case the wallet amount is hidden and the other-account row is
                // forced visible, whatever the flags say.
                refundToWalletAccountTv.setVisibility(View.GONE);
                findViewById(R.id.refund_to_other_account_tv).setVisibility(View.VISIBLE);
                refundToOtherAccountTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Decides whether the empty-account row shows; it needs both an order and account data.
     */
    private void handleRefundAccountLl(boolean hasAccount, boolean hasOtherAccount) {
        if (orderBean != null && refundAccountBean != null) {
            boolean isTheOnePayAccountFail = orderBean.isOrderCancleByPayAccountFail() && AccountUtil.isBackToAccount(refundAccountBean);
            // The row is hidden only for a wallet-only refund outside the special case. It shows
            // when the special case holds, when neither flag is set, or whenever an other-account
            // refund exists.
            if (isTheOnePayAccountFail || !(hasAccount || hasOtherAccount) || hasOtherAccount) {
                emptyAccountIntoLL.setVisibility(View.VISIBLE);
            } else {
                emptyAccountIntoLL.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Receives the server account in the account callback. At submit time it supplies the account
     * to send and checks whether that account passes.
     */
    private RefundAccountPresenter refundAccountPresenter;

    /**
     * Sets the reason label and the placeholder first, then overwrites the placeholder with any
     * saved reason. Submission detects an unpicked reason by comparing the text with the
     * placeholder, so a prefilled reason passes that check.
     */
    private void setRefundReason(int actionType, OrderBean orderBean) {
        refundCauseTv = (TextView) findViewById(R.id.tv_refund_cause);
        TextView tvDescription = (TextView) findViewById(R.id.tv_refund_reason_description);
        if (isReturnGoods(actionType)) {
            tvDescription.setText("退货原因：");
            refundCauseTv.setText("请选择退货原因");
        } else if (isReFund(actionType)) {
            tvDescription.setText("退款原因：");
            // For orders cancelled by a failed account payment, the refund placeholder is never
            // set; the reason comes from the order instead.
            if (orderBean != null && !orderBean.isOrderCancleByPayAccountFail()) {
                refundCauseTv.setText("请选择退款原因");
            }
        }

        // Type 2 shows the saved return reason. Type 3, and any order cancelled by a failed
        // payment, shows the saved refund reason.
        if (orderBean != null) {
            if (actionType == 2) {
                StringUtils2.setText(refundCauseTv, orderBean.getBackReason());
            } else if (actionType == 3 || orderBean.isOrderCancleByPayAccountFail()) {
                StringUtils2.setText(refundCauseTv, orderBean.getRefundReason());
            }
        }

        // An order counts as a group order when its group detail id is above 0. It is in the
        // initial group state when its refund status is 3 and return-back is disabled.
        boolean isGroup = orderBean!=null && orderBean.getGroupDetailId()>0;
        boolean isGroupAndInit = isGroup && orderBean.getRefundStatus() == 3 && !orderBean.isEnabledReturnBack();
        // The reason row is locked for pay-fail cancellations and for group orders in the initial
        // state. applyRequestRefund tests the same conditions and then uses the order's own reason
        // id.
        if (orderBean != null && (orderBean.isOrderCancleByPayAccountFail() || isGroupAndInit)) {
            findViewById(R.id.ll_refund_cause).setClickable(false);
            findViewById(R.id.ic_choose_refund).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ic_choose_refund).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_refund_cause).setOnClickListener(this);
        }
    }

    /**
     * Sets the remark hint by type and prefills the saved remark when editing. Orders cancelled by
     * a failed payment end with the generic note hint, whatever the type.
     */
    private void setReFundRemark(int actionType, OrderBean orderBean) {
        refundRemarkTv = (EditText) findViewById(R.id.et_refund_remark);
        if (isReturnGoods(actionType)) {
            refundRemarkTv.setHint("请填写退货说明");
        } else if (isReFund(actionType)) {
            refundRemarkTv.setHint("请填写退款说明");
        }
        if (orderBean != null) {
            if (actionType == 2) {
                StringUtils2.setText(refundRemarkTv, orderBean.getBackRemark());
            } else if (actionType == 3) {
                StringUtils2.setText(refundRemarkTv, orderBean.getRefundRemark());
            }

            if (orderBean.isOrderCancleByPayAccountFail()) {
                refundRemarkTv.setHint("请填写备注信息");
            }
        }
    }

    /**
     * Type 4 always gets the estimated-amount label. The other refund types get it only when the
     * order's goods id parses to a number above 0; every other case keeps the layout text.
     */
    private void setPaymentDescription(int actionType) {
        TextView payDes = (TextView) findViewById(R.id.activity_refund_order_apply_paymen_description_tv);
        // NumberParser.parseLong is applied to the goods id string here, whereas setRefundReason
        // reads the group flag from getGroupDetailId.
        boolean isGroup = orderBean != null && NumberParser.parseLong(orderBean.getGoodsId())>0;
        if (actionType == 4){
            payDes.setText("预计退款金额");
        }else if (isReFund(actionType) && isGroup){
            payDes.setText("预计退款金额：");
        }
    }

    /**
     * The text size of 20 is given in the default unit of TextView.setTextSize, which is sp.
     */
    private void initTitle(int actionType) {
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setTextSize(20);
        if (actionType == 0) {//申请退货
            titleTv.setText("申请退货");
        } else if (actionType == 1) {//申请退款
            titleTv.setText("申请退款");
        } else if (actionType == 2 || actionType == 3) {
            titleTv.setText("修改申请");
        } else if (actionType == 4){
            titleTv.setText("完善退款信息");
        }
        ImageButton btn_back = (ImageButton) findViewById(R.id.ibt_back);
        btn_back.setOnClickListener(this);
    }

    private void setApplyButton(int actionType) {
        TextView apply = (TextView) findViewById(R.id.tv_apply_btn);
        apply.setOnClickListener(this);
        if (actionType == 0) {//申请退货
            apply.setText("提交申请");
        } else if (actionType == 1) {//申请退款
            apply.setText("提交申请");
        } else if (actionType == 2 || actionType == 3) {
            apply.setText("保存修改");
        } else if (actionType == 4){
            apply.setText("确认修改");
        }
    }

    /**
     * The row starts visible for every type except 4. For type 4 it keeps its layout visibility
     * until handleRefundAccountLl runs in the account callback.
     */
    private void initRefundAccountInfo() {
        emptyAccountIntoLL = (LinearLayout) findViewById(R.id.ll_empty_account_info);
        if (actionType != 4 )
            emptyAccountIntoLL.setVisibility(View.VISIBLE);
    }

    /**
     * Returns 0 for returns and 1 for refunds, and 0 for an unknown type. The value selects the
     * reason list to request and goes into the success broadcast.
     */
    private int getReasonType() {
        if (isReturnGoods(actionType)) {
            return 0;
        } else if (isReFund(actionType)) {
            return 1;
        }
        return 0;
    }

    /**
     * Looks up the goods-list views and adds the order-money footer. initData calls this only
     * while goodsListLl is still null, so the footer is added once.
     */
    private void initReturnGoodsListView() {
        //商品列表
        goodsListLl = (LinearLayout) findViewById(R.id.activity_refund_order_apply_ll);
        goodsListTitleLl = (LinearLayout) findViewById(R.id.activity_refund_order_apply_title_ll);
        goodsMoneyTv = (TextView) findViewById(R.id.activity_refund_order_apply_money_tv);
        goodsExpandTv = (TextView) findViewById(R.id.activity_refund_order_apply_expand_tv);
        goodsElv = (ExactlyListView) findViewById(R.id.activity_refund_order_apply_elv);
        titleBorderView = findViewById(R.id.activity_refund_order_apply_title_border_view);
        // The footer is added before any adapter is set, and the money text is written into it
        // later by setReturnGoodsListView.
        goodsListFooterView = LayoutInflater.from(this).inflate(R.layout.head_refund_order_apply_goods, null);
        goodsElv.addFooterView(goodsListFooterView);
        goodsListTitleLl.setOnClickListener(this);
    }

    /**
     * Return types swap the single payment row for a collapsible goods list. The header holds the
     * estimated refund and the footer holds the coupon and paid amounts.
     */
    private void setReturnGoodsListView() {
        if (orderBean != null) {
            goodsListLl.setVisibility(View.VISIBLE);
            findViewById(R.id.activity_refund_order_apply_payment_ll).setVisibility(View.GONE);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            if (actionType == 0) {
                // Type 0 computes the amount from the selected quantities and formats it with two
                // decimals.
                double refundMoney = AccountUtil.calcRefundMoney(orderBean, actionType);
                spannableStringBuilder = StringUtils2.colorText("预计退款金额：￥" + df.format(refundMoney), getResources().getColor(R.color.main_color), 7);
            } else if (actionType == 2) {
                // Type 2 shows the server's backMoney string unformatted. Offset 7 equals the
                // length of the label before the currency sign, so highlighting starts at "￥".
                spannableStringBuilder = StringUtils2.colorText("预计退款金额：￥" + orderBean.getBackMoney(), getResources().getColor(R.color.main_color), 7);
            }

            goodsMoneyTv.setText(spannableStringBuilder);
            OrderGoodsBean[] itemList = orderBean.getItemList();
            if (itemList != null && itemList.length > 0)
                goodsElv.setAdapter(new GoodsListAdapter(this, Arrays.asList(itemList)));

            // This local TextView shadows the field of the same name and refers to the footer's
            // own money view.
            TextView goodsMoneyTv = (TextView) goodsListFooterView.findViewById(R.id.head_refund_order_apply_goods_money_tv);
            SpannableStringBuilder spannableStringBuilder2;
            if (NumberParser.toDouble(orderBean.getCouponValue()) > 0) {
                String orderMoney = "订单优惠：￥" + orderBean.getCouponValue() + "，实付款：￥" + orderBean.getPayment();
                // Worked example: with coupon "10.00", the prefix "订单优惠：￥10.00" is 11 characters
                // long, so the first highlight covers indexes 5 to 11.
                int firstColorIndex = ("订单优惠：￥" + orderBean.getCouponValue()).length();
                spannableStringBuilder2 = StringUtils2.colorText(orderMoney, getResources().getColor(R.color.main_color), 5, firstColorIndex);
                // The 5 added here is the length of the "，实付款：" separator, so the second highlight
                // starts at the payment's "￥", at index 16 in the example.
                StringUtils2.colorText(spannableStringBuilder2, getResources().getColor(R.color.main_color), firstColorIndex + 5);
            } else {
                String orderMoney = "实付款：￥" + orderBean.getPayment();
                spannableStringBuilder2 = StringUtils2.colorText(orderMoney, getResources().getColor(R.color.main_color), 4);
            }
            goodsMoneyTv.setText(spannableStringBuilder2);
        }
    }

    /**
     * Each URL loads in the background. The index captured per iteration puts each bitmap in its
     * server-list position, whatever order the loads finish in. A failed load leaves its slot
     * empty.
     */
    private void setPicInfo() {
        if (orderBean != null) {
            String[] picInfo = orderBean.getPicInfoList();
            if (picInfo != null) {
                for (int i = 0; i < picInfo.length; i++) {
                    final int index = i;
                    ImageLoader.getInstance().loadImage(picInfo[i], new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            // Refreshing the adapter lets getCount grow the grid as the container
                            // fills.
                            bitmapContainer.set(index, bitmap);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Shows the order payment, except for cancellations caused by a failed account payment, which
     * show the refund money instead. Without an order, the layout text stays.
     */
    private void setPayment(OrderBean orderBean) {
        TextView tvPay = (TextView) findViewById(R.id.tv_refund_payment);
        if (orderBean != null) {
            // Both values are string-concatenated without formatting.
            if (!orderBean.isOrderCancleByPayAccountFail()){
                tvPay.setText("￥" + orderBean.getPayment());
            }else {
                tvPay.setText("￥" + orderBean.getRefundMoney());
            }

        }
    }

    /**
     * Cropping is turned off, so a picked or captured image goes straight to the listener.
     */
    private void initPictureTaker() {
        pictureTaker = new PictureTaker(this, "/LDY");
        pictureTaker.setCropEnabled(false);
        pictureTaker.setOnTakePictureListener(new PictureTaker.OnTakePictureListener() {

            @Override
            public void onPictureTaked(Bitmap bitmap) {
                if (bitmap != null) {
                    // A null bitmap is ignored, and the slot keeps whatever it showed before.
                    bitmapContainer.set(picIndex, bitmap);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The dialog is created on first use and reused after that.
     */
    public void showPictureTakerDialog() {
        if (pictureTakeDialog == null) {
            pictureTakeDialog = new PictureTakeDialog(this, pictureTaker);
        }
        pictureTakeDialog.show();
    }

    /**
     * Applies only when the screen was opened from the payment-failure flow. It opens the orders
     * screen and broadcasts a switch to tab 0. A true return tells the success dialog to skip its
     * refresh broadcasts.
     */
    private boolean openOrderListIfPayFail() {
        boolean isFromPayFail = getIntent().getBooleanExtra("FROM_PAY_FAIL", false);
        if (isFromPayFail) {
            Intent intentOrder = new Intent(RefundOrderApplyActivity.this, OrdersActivity.class);
            intentOrder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(new Intent(this, OrdersActivity.class), false);
            // The tab index 0 here matches the order-list tab that sendRefreshOrder targets in the
            // success dialog.
            OrderBroadcasts.sendChangeOrderTab(RefundOrderApplyActivity.this, 0);
        }
        return isFromPayFail;
    }

    /**
     * Routes taps from the back button, the goods-list header, the reason row and the submit
     * button; the handlers are set in initTitle, initReturnGoodsListView, setRefundReason and
     * setApplyButton.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;

            //展开折叠商品列表
            case R.id.activity_refund_order_apply_title_ll:
                // The goods list folds and unfolds; the arrow, label and title divider follow its
                // visibility.
                if (goodsElv.getVisibility() == View.VISIBLE) {
                    goodsElv.setVisibility(View.GONE);
                    goodsExpandTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
                    goodsExpandTv.setText("详情");
                    titleBorderView.setVisibility(View.GONE);
                } else {
                    goodsElv.setVisibility(View.VISIBLE);
                    goodsExpandTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
                    goodsExpandTv.setText("收起");
                    titleBorderView.setVisibility(View.VISIBLE);
                }
                break;
            //选择退款原因
            case R.id.ll_refund_cause:
                showReasonPickerDialog();
                break;
            case R.id.tv_apply_btn:
                //防止重复快速点击
                if (!fastClickAvoider.isFastClick()) {
                    // The loading dialog shows before validation, so every early exit below has to
                    // dismiss it.
                    loadingDialog.show();
                    // Both placeholders are checked because the reason text holds either the
                    // return placeholder or the refund placeholder, depending on the type.
                    if (("请选择退货原因").equals(refundCauseTv.getText().toString())) {
                        ToastUtil.show(this, "请选择退货原因");
                        loadingDialog.dismiss();
                        break;
                    }
                    if (("请选择退款原因").equals(refundCauseTv.getText().toString())) {
                        ToastUtil.show(this, "请选择退款原因");
                        loadingDialog.dismiss();
                        break;
                    }

                    // The account is read once here and stored, because the upload and apply
                    // callbacks run later and send this same object.
                    resultAccountModel = refundAccountPresenter.getAccount();
                    if (refundAccountPresenter.checkAccount(resultAccountModel)) {
                        submitApplyRefund();
                    } else {
                        loadingDialog.dismiss();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns "2" for refund edits and completions (types 3 and 4) and "0" otherwise.
     * applyRequestRefund sends it and also uses it to decide where the refund id comes from.
     */
    private String getRefundType() {
        String refundType = "0";
        if (actionType == 3 || actionType == 4) {
            refundType = "2";
        } else {
            refundType = "0";
        }
        return refundType;
    }

    /**
     * Returns silently until the reason list has loaded. The dialog is built once, so its title,
     * data and initial selection are fixed when it is first opened.
     */
    private void showReasonPickerDialog() {

        if (ListUtil.isEmpty(causeTexts) || causeArray.size() <= 0) {
            return;
        }

        String title = isReturnGoods(actionType) ? "请选择退货原因" : "请选择退款原因";
        // A picked text goes straight into the reason view, and setReasonId turns it back into an
        // id at submit time.
        if (reasonPickerDialog == null) {
            reasonPickerDialog = new SinglePickerDialog(this);
            reasonPickerDialog.getTitleTv().setText(title);
            reasonPickerDialog.getConfirmBtn().setTextColor(getResources().getColor(R.color.main_color));
            reasonPickerDialog.setDatas(this.causeTexts);
            reasonPickerDialog.setOnSinglePickedListener(new OnSinglePickedListener() {
                @Override
                public void onPicked(String text) {
                    refundCauseTv.setText(text);
                }
            });
            // When editing, the dialog looks up the saved return reason among causeArray's values
            // and selects that index if it is found.
            if (actionType == 3 || actionType == 2) {
                if (orderBean != null) {
                    int index = causeArray.indexOfValue(orderBean.getBackReason());
                    if (index != -1)
                        reasonPickerDialog.getPickerView().setSelected(index);
                }
            }
        }
        reasonPickerDialog.show();
    }

    private int reasonId;

    /**
     * Scans every entry and keeps the last id whose text matches, so duplicate texts resolve to
     * the last one. No match leaves reasonId at its earlier value, which starts at 0. Example:
     * {3:"A", 5:"B"} with "B" gives 5.
     */
    private void setReasonId(String refundReason) {
        if (refundReason != null) {
            for (int i = 0; i < causeArray.size(); i++) {
                // String.equals is used, so the picked text must match the server text exactly.
                if (refundReason.equals(causeArray.valueAt(i))) {
                    reasonId = causeArray.keyAt(i);
                }
            }
        }
    }

    //点击图片删除图片
    public void showDelPicDialog(final int position) {
        // Builds a confirmation dialog from the dialog_refund_success layout. Its OK button
        // removes the bitmap at the tapped position and redraws the grid.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_refund_success);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) dialog.getWindow().findViewById(R.id.tv_ok)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removal is skipped when the container is empty; the adapter refreshes either
                // way.
                if (bitmapContainer.size() > 0) {
                    bitmapContainer.remove(position);
                }
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        ((TextView) dialog.getWindow().findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //申请退货成功后
    public void submitApplySuccessDialog(final String refundId) {

        // Shown after a successful apply call. Its OK button broadcasts the success with the
        // reason type and the returned id, refreshes the relevant lists and closes the screen.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_refund_apply_success);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView titleTv = (TextView) dialog.getWindow().findViewById(R.id.tv_refund_apply_title);
        // Edits (types 2 and 3) get a short "modified" title. New applications and type 4 get the
        // longer message.
        if (actionType == 3 || actionType == 2) {
            titleTv.setText("修改成功");
        } else {
            titleTv.setText("申请提交成功，商家会尽快为您处理，请耐心等待~");
        }
        ((TextView) dialog.getWindow().findViewById(R.id.tv_apply_ok)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The reason type tells listeners whether the id is a return goods id (0) or a
                // refund money id (1).
                int reasonType = getReasonType();
                OrderBroadcasts.sendRefundApplySuccess(RefundOrderApplyActivity.this, reasonType, refundId);
                // Tab 0 is the order list, 3 the return list and 2 the refund list. These
                // refreshes run only when the screen was not reached from the payment-failure
                // flow.
                if (!openOrderListIfPayFail()) {//如果不是从支付失败页面过来的，则回到进入该页面之前的那个页面。
                    //刷新订单列表
                    OrderBroadcasts.sendRefreshOrder(RefundOrderApplyActivity.this, 0);
                    //刷新退货/退款列表
                    if (isReturnGoods(actionType)) {
                        OrderBroadcasts.sendRefreshOrder(RefundOrderApplyActivity.this, 3);
                    } else if (isReFund(actionType)) {
                        OrderBroadcasts.sendRefreshOrder(RefundOrderApplyActivity.this, 2);
                    }
                }
                dialog.dismiss();
                finishAnimation();
            }
        });
    }

    /**
     * Every result is passed to the picture taker, which reports an image through the listener set
     * in initPictureTaker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pictureTaker.handleActivityResult(data, requestCode);
    }
    /**
     * Submission starts here after validation, and the apply call always happens inside
     * switchTypeAndApply.
     */
    private void submitApplyRefund() {
        //1.如果未上传图片，则直接调用申请接口
        uploadImageCount = 0;

        // The counter and URL list are cleared so that a retry after a failed upload starts fresh.
        urlList.clear();
        //2.如果上传了图片，获取图片地址后再调用申请接口
        if (bitmapContainer.size() > 0) {
            // Pending requests tagged with this activity are cancelled first, and then one upload
            // starts per bitmap. The apply call fires from the callback that brings the count up
            // to the container size; with 3 pictures, that is the third success.
            ApiClient.getInstance().cancelRequests(this);
            for (int i = 0; i < bitmapContainer.size(); i++) {
                uploadImage(bitmapContainer.get(i));
            }

        }else if(bitmapContainer.size()==0){
            // Without pictures, the apply call happens immediately.
            switchTypeAndApply();
        }
    }



    /**
     * When an account change is broadcast, the screen asks for the account again, and that request
     * redraws the refund-destination rows.
     */
    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        if ("REFUND_ACCOUNT_UPDATE_SUCCESS".equals(intent.getAction())) {
            requestCustomerRefundAccount();
        }
    }

    /**
     * Types 0 and 2 call the return API and types 1, 3 and 4 the refund API; any other type calls
     * neither.
     */
    private void switchTypeAndApply() {
        if (isReturnGoods(actionType)) {
            applyRequestRefundGoods();   //申请新退货
        } else if (isReFund(actionType)) {
            applyRequestRefund();   //申请新退款
        }
    }

    /**
     * Requests the data this screen needs and builds the goods list for returns.
     */
    @Override
    public void initData() {
        super.initData();
        // Orders cancelled by a failed account payment have a locked reason, so no reason list is
        // requested for them.
        if (orderBean!=null && !orderBean.isOrderCancleByPayAccountFail()){
            getRefundCauseList();
        }

        // Type 4 first reloads the order by money id, and that callback requests the account
        // itself.
        if (actionType == 4){
            getRefundInfoByMoneyId();
        } else {
            requestCustomerRefundAccount();
        }
        //设置显示退货商品列表
        if (isReturnGoods(actionType)) {
            // The views are built only once. A second initData call just refills the goods list.
            if (goodsListLl == null) initReturnGoodsListView();
            setReturnGoodsListView();
        }
    }

    /**
     * Reloads the order identified by the "money_id" extra and redraws the parts that depend on
     * it.
     */
    public void getRefundInfoByMoneyId() {
        Intent intent = getIntent();
        String moneyId = intent.getStringExtra("money_id");
        // Returns early when the user is not logged in, or when the money id does not parse to a
        // number above 0.
        if (!AppSession.isLogin() || NumberParser.toDouble(moneyId) <=0) return;

        String customerId = ""+AppSession.GlobalSession.getCustomerId();
        ApiClient.getInstance().getRefundInfoByMoneyId(customerId, moneyId, new ApiCallback2(this) {
            @Override
            public void onSuccess(ApiResult data) throws Exception {
                List<OrderBean> orders = new ArrayList<>();
                JsonBeanParser<OrderBean> parser = new JsonBeanParser<>();
                if (!StringUtils2.isEmpty(data.getResult())){
                    orders = parser.parseList(data.getString("orderList"), OrderBean.class);
                    // Only the first order in "orderList" is used. It replaces orderBean, so the
                    // account query that follows uses the new order's ids.
                    if (orders.size() > 0){
                        orderBean = orders.get(0);
                        setRefundReason(actionType, orderBean);
                        setPayment(orderBean);
                        requestCustomerRefundAccount();
                    }
                }

            }
            @Override
            public void onError(int errorCode) {

            }
        });
    }


    /**
     * Builds the account query from the current order type and order, then stores the parsed
     * account and redraws the refund rows.
     */
    private void requestCustomerRefundAccount() {
        int orderType = getOrderType();
        String typeId = getTypeId(orderType);
        // For order types other than 0 the item payload is an empty string.
        String itemInfo = getJsonItemInfo(orderType);

        String customId = "" + AppSession.GlobalSession.getCustomerId();
        ApiClient.getInstance().getRefundAccount(customId, orderType, typeId, itemInfo, new ApiCallback2(this) {

            @Override
            public void onSuccess(ApiResult data) {
                JsonBeanParser<RefundAccountBean> parser = new JsonBeanParser<>();
                refundAccountBean = parser.parseObject(data.getResult(), RefundAccountBean.class);

                // Both flags are computed before the account type is rewritten below, so they
                // reflect the server's original values.
                boolean hasWallet = AccountUtil.isWalletRefund(refundAccountBean);
                boolean hasOther = AccountUtil.isOtherAccountRefund(refundAccountBean);

                if (refundAccountBean != null ){
                    // When the account amount is 0, some account type codes are rewritten before
                    // the presenter sees them. With return-back enabled, 3 becomes 0, 6 becomes 7
                    // and 11 becomes 10.
                    if (refundAccountBean.getAccountAmount() == 0) {
                        int accountType = refundAccountBean.getAccountType();
                        if (refundAccountBean.isEnableReturnBack()) {
                            if (accountType == 3) {
                                refundAccountBean.setAccountType("0");
                            } else if (accountType == 6) {
                                refundAccountBean.setAccountType("7");
                            } else if (accountType == 11) {
                                refundAccountBean.setAccountType("10");
                            }
                        } else {
                            // Without return-back, types 6, 3 and 8 become 0 and type 4 becomes 1;
                            // every other code is left as it is.
                            if (accountType == 6 || accountType == 3 || accountType == 8) {
                                refundAccountBean.setAccountType("0");
                            } else if (accountType == 4){
                                refundAccountBean.setAccountType("1");
                            }
                        }
                    }
                    // The presenter receives only a non-null account. The redraw below still runs
                    // and copes with null through its own checks.
                    refundAccountPresenter.setAccount(refundAccountBean);
                }

                // The view update runs after setAccount, so both sides see the rewritten type.
                handleRefundTypeAndAccount(hasWallet, hasOther);
            }

            @Override
            public void onError(int errorCode) {

            }
        });

    }

    //申请新退款
    private void applyRequestRefund() {
        // Sends a new or modified refund using the tid, reason id, trimmed remark, refund type,
        // money id and the account stored at submit time.
        if (orderBean != null) {
            boolean isGroup = orderBean.getGroupDetailId()>0;
            boolean isGroupAndInit = isGroup && orderBean.getRefundStatus() == 3 && !orderBean.isEnabledReturnBack();
            // A locked reason (pay-fail cancellation, or a group order in the initial state) uses
            // the order's own reason id; otherwise the id comes from the picked text.
            if (!orderBean.isOrderCancleByPayAccountFail() && !isGroupAndInit) {
                setReasonId(refundCauseTv.getText().toString());
            } else {
                reasonId = orderBean.getReasonId();
            }
            ApiClient.getInstance().applyRefund("" + AppSession.GlobalSession.getCustomerId(), orderBean.getTid(),
                    "" + reasonId, refundRemarkTv.getText().toString().trim(), getRefundType(),
                    orderBean.getMoneyId(), resultAccountModel, new ApiCallback2(this, true, true) {
                        @Override
                        public void onSuccess(ApiResult apiResult) throws Exception {
                            loadingDialog.dismiss();
                            String refundId = "";
                            // A new refund takes its id from the response's "moneyId". Edits reuse
                            // the order's money id. If parsing fails, the id is left empty and the
                            // success dialog still shows.
                            if ("0".equals(getRefundType())) {
                                try {
                                    refundId = apiResult.getString("moneyId");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                refundId = orderBean.getMoneyId();
                            }
                            submitApplySuccessDialog(refundId);
                            OrderBroadcasts.sendRefreshRefundDetail(RefundOrderApplyActivity.this);
                        }

                        @Override
                        public void onError(int errorCode) {
                            loadingDialog.dismiss();
                        }
                    });
        }
    }




    //申请新退货
    private void applyRequestRefundGoods() {
        // Sends a new or modified return with per-item quantities, the joined picture URLs and the
        // return goods id.
        if (orderBean != null) {
            String returnType = "0";
            // "2" marks an edit of an existing return and "0" a new one.
            if (actionType == 2) {
                returnType = "2";
            }

            List<Map> infoList = new ArrayList<Map>();
            //生成ItemInfo
            for (int i = 0; i < orderBean.getItemList().length; i++) {
                // A new return sends the selected quantity; an edit sends the quantity already
                // returned.
                Map<String, String> infoMap = new HashMap<String, String>();
                infoMap.put("itemOrderId", orderBean.getItemList()[i].getItemOrderId());
                if (actionType == 0) {
                    //申请退货时是已选择数量
                    infoMap.put("itemNum", "" + orderBean.getItemList()[i].getSeletedNum());
                } else {
                    //修改退货为已退货数量
                    infoMap.put("itemNum", "" + orderBean.getItemList()[i].getReturnNum());
                }
                infoList.add(infoMap);
            }

            Map<String, List> info = new HashMap<String, List>();
            info.put("ItemInfo", infoList);
            String itemInfo = JSON.toJSONString(info);

            //拼接图片地址
            String picInfo = "";
            // URLs are joined with commas and no trailing separator: ["a","b"] becomes "a,b", and
            // an empty list becomes "".
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < urlList.size(); i++) {
                sb.append(urlList.get(i));
                if (i != urlList.size() - 1) {
                    sb.append(",");
                }
            }

            picInfo = sb.toString();
            LogUtil.debug("api4", "picInfo:" + picInfo);
            LogUtil.debug("api4", "urlList.size():" + urlList.size());

            // The reason id always comes from the picked text here; there is no locked-reason
            // branch like the one in applyRequestRefund.
            setReasonId(refundCauseTv.getText().toString());

            ApiClient.getInstance().applyReturnGoods(AppSession.GlobalSession.getCustomerId(), orderBean.getTid(),
                    "" + reasonId, refundRemarkTv.getText().toString().trim(), itemInfo, picInfo, returnType,
                    "" + returnGoodsId, orderBean.getTmallShopId(), resultAccountModel, new ApiCallback2(this, true, true) {
                        @Override
                        public void onSuccess(ApiResult apiResult) throws Exception {
                            loadingDialog.dismiss();
                            String tempGoodsId = "";
                            tempGoodsId = apiResult.getString("goodsId");
                            String goodsId = "";
                            // An empty goodsId in the response falls back to the order's existing
                            // goods id, so edits still pass an id to the dialog.
                            if (StringUtils2.isEmpty(tempGoodsId)) {
                                goodsId = orderBean.getGoodsId();
                            } else {
                                goodsId = tempGoodsId;
                            }
                            submitApplySuccessDialog("" + goodsId);
                            OrderBroadcasts.sendRefreshReturnGoodsDetail(RefundOrderApplyActivity.this);
                        }

                        @Override
                        public void onError(int errorCode) {
                            loadingDialog.dismiss();
                        }
                    });
        }
    }

    //获取退货/退款原因列表
    public void getRefundCauseList() {
        // Turns off the callback's loading display, and requests reasons only for a logged-in
        // session. The list type follows getReasonType.
        refundCauseCallback.setShowLoading(false);
        if (AppSession.isLogin()) {
            ApiClient.getInstance().getRefundCauseList(AppSession.GlobalSession.getCustomerId(), getReasonType(), refundCauseCallback);
        }
    }

    /**
     * Uploads one bitmap and collects its URL. The apply call starts once the count reaches the
     * container size.
     */
    private void uploadImage(Bitmap bmp) {

        AppSession.init(this);
        String mobile = AppSession.GlobalSession.getMobile();
        // The file name combines the session mobile number, the current time in milliseconds and a
        // fixed suffix.
        String fileName = mobile + "_" + new Date().getTime() + "_self_photo.jpg";
        ApiClient.getInstance().uploadImage(ImageUtil.compressBitmap(bmp, 75), fileName, new ApiCallback(this) {
            @Override
            public void onSuccess(org.json.JSONObject jsonObject) {
                LogUtil.debug("api4", "kkk" + jsonObject.toString());
                ApiResult result = new ApiResult(jsonObject);
                if (result.isSuccess()) {
                    try {
                        // Backslashes are stripped from the returned "all" value before it is
                        // stored. A JSON error skips both the store and the count, so the apply
                        // call never fires.
                        urlList.add(result.getString("all").replace("\\", ""));
                        uploadImageCount++;
                        if (uploadImageCount == bitmapContainer.size()) {
                            switchTypeAndApply();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A failed upload dismisses the loading dialog and shows a retry toast. The
                    // count never reaches the total, so nothing is submitted.
                    loadingDialog.dismiss();
                    ToastUtil.show(RefundOrderApplyActivity.this, "上传凭证失败，请重试");
                }
            }

            @Override
            public void onError(VolleyError error) {
                loadingDialog.dismiss();
                ToastUtil.show(RefundOrderApplyActivity.this, "上传凭证失败，请重试");
            }
        });
    }

    /**
     * Evidence grid backed by bitmapContainer; while it holds fewer than three pictures, an extra
     * "add" slot is shown after them.
     */
    class PicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One slot is added for "add" while under 3, and the total is capped at 3. For
            // example, 0 pictures give 1 slot, 2 give 3, and 3 or more give 3.
            int count = bitmapContainer == null ? 0 : bitmapContainer.size();
            count = count < 3 ? count + 1 : count;
            return count <= 3 ? count : 3;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Both image views get their position as a tag so the shared listeners know which slot was
         * tapped.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(RefundOrderApplyActivity.this).inflate(R.layout.item_refund_pic, null);
            }
            ImageView imageView = (ImageView) ViewUtil.findView(convertView, R.id.iv_evidence_pic);
            imageView.setTag(R.id.tag_position, position);
            imageView.setOnClickListener(addPicListener);

            ImageView ivDel = (ImageView) ViewUtil.findView(convertView, R.id.iv_del_pic);
            ivDel.setTag(R.id.tag_position, position);
            ivDel.setOnClickListener(delPicListener);

            // Slots with a picture show the delete icon; the add slot shows the upload image and
            // keeps the delete icon's space while hiding it.
            if (position < bitmapContainer.size()) {
                Bitmap bitmap = bitmapContainer.get(position);
                if (bitmap != null)
                    imageView.setImageBitmap(bitmap);
                ivDel.setVisibility(View.VISIBLE);
            } else {
                imageView.setImageResource(R.drawable.img_upload);
                ivDel.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Lists the return's goods. The quantity is the selected count for type 0 and the returned
     * count otherwise.
     */
    private class GoodsListAdapter extends U1CityAdapter<OrderGoodsBean> {

        public GoodsListAdapter(Context context, List<OrderGoodsBean> listData) {
            super(context, listData);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_refund_order_apply_goods, null);
            }

            OrderGoodsBean bean = (OrderGoodsBean) getItem(position);
            if (bean != null) {

                TextView goodsNameTv = (TextView) ViewUtil.findView(convertView, R.id.item_refund_order_apply_goods_name_tv);
                TextView goodsNumTv = (TextView) ViewUtil.findView(convertView, R.id.item_refund_order_apply_goods_num_tv);
                TextView goodsMoneyTv = (TextView) ViewUtil.findView(convertView, R.id.item_refund_order_apply_goods_money_tv);

                StringUtils2.setText(goodsNameTv, bean.getTitle());
                int goodsNum = 0;
                // The same quantity rule is used by getJsonItemInfo and applyRequestRefundGoods
                // for type 0.
                if (actionType == 0) {
                    goodsNum = bean.getSeletedNum();
                } else {
                    goodsNum = bean.getReturnNum();
                }
                goodsNumTv.setText("数量："+goodsNum);
                // Refund per line is quantity times (price minus average coupon discount). For
                // example, 2 × (50 − 5) = 90, shown as "90.00", with highlighting from offset 5,
                // the length of the label before "￥".
                double money = goodsNum*(bean.getProductPrice()-bean.getAvgCouponDiscountFee());
                String goodsMoney = "退款金额：￥" + df.format(money);
                SpannableStringBuilder spannableStringBuilder = StringUtils2.colorText(goodsMoney, getResources().getColor(R.color.main_color), 5);
                goodsMoneyTv.setText(spannableStringBuilder);
            }

            return convertView;
        }
    }
}
