/*
 * Shows the outcome of a payment or points exchange for the order number passed in the launching
 * Intent, and lets the user act on it. initData reads the extras and calls getPaySuccessInfo. On
 * success the response fills the paid-order details, up to three suggested goods, the group-buy
 * block or the store pick-up code, and then initPage picks which layout to reveal. A pending
 * response is polled again every 1.5 seconds through handler and runnable. The "002" failure code
 * opens PayFailedActivity, and isSucceed is the shared flag that stops the polling.
 */
package app.zalletix.a15656.view.pay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.center.OrderBroadcasts;
import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.center.ViewStyler;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.GoodsBean;
import app.zalletix.a15656.model.javabean.pay.PaySuccessBean;
import app.zalletix.a15656.sdk.umeng.share.UmengShareHelper;
import app.zalletix.a15656.utils.CountDownUtil;
import app.zalletix.a15656.view.MainActivity;
import app.zalletix.a15656.view.RealBaseActivity;
import app.zalletix.a15656.view.integral.IntegralParadiseActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.LogUtil;
import app.zalletix.a15656.utils.ImageOptionsUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.List;

public class PaySucceedActivity extends RealBaseActivity implements View.OnClickListener {
    /**
     * Placeholder image used while the suggested-goods pictures load through ImageLoader.
     */
    private DisplayImageOptions options = ImageOptionsUtil.getOptions(R.drawable.list_loading_goods2);

    /**
     * Page mode. 0 is an ordinary payment, 1 is a points exchange, and any other value gets the
     * group-buy layout. A 0 is changed to 2 when the response carries a group activity id.
     */
    private int pageType = 0;

    private String orderNo = "";//订单号
    private String orderId = "";//可用于拿取订单详情的id


    /**
     * Created in the constructor, so it posts to the main thread's looper, which is where the
     * activity is built. It only carries the polling runnable.
     */
    final Handler handler = new Handler();
    public int runCount = 0;
    /**
     * Set to true once a terminal outcome is reached: a successful response, the "002" failure, an
     * exception while reading a failure, or a network error. The runnable stops posting itself
     * again once it sees true.
     */
    public boolean isSucceed = false;
    public int moneyId;//退款ID
    public TextView tvExcessPaymentText;//超额支付提示
    private UmengShareHelper shareUtil;
    private PaySuccessBean paySuccessBean;
    /**
     * Two fixed decimals for amounts, so 12.5 shows as "12.50" and 3 shows as "3.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    private int refundMethod;//退款方式
    private String endPayTime;//结束支付时间
    private String serverTime;//服务器时间

    /**
     * The share helper is built here rather than in onCreate so it already exists when onCreate
     * calls initWeiboShare.
     */
    public PaySucceedActivity() {
        shareUtil = new UmengShareHelper(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and receives the saved state, so the share helper is prepared
        // before the base class sets up the layouts.
        shareUtil.initWeiboShare(savedInstanceState, 2);
        super.onCreate(savedInstanceState, R.layout.activity_pay_succeed, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.ibt_back).setOnClickListener(this);
        tvExcessPaymentText = (TextView) findViewById(R.id.tv_excessPaymentText);
    }

    @Override
    public void initData() {
        super.initData();
        Intent fromIntent = getIntent();
        pageType = fromIntent.getIntExtra("pageType", 0);
        // orderNo is null when the extra is absent, and it is passed to the request unchanged.
        orderNo =fromIntent.getStringExtra("ORDER_PAY_SUCCEED_PARAM_ORDERNO");
        getPaySuccessInfo();
    }

    /**
     * Returns without sending anything when no user is logged in, so neither the page content nor
     * the polling starts.
     */
    public void getPaySuccessInfo() {
        if (!AppSession.isLogin()) {
            return;
        }
        ApiClient.getInstance().getPaySuccessInfo(AppSession.GlobalSession.getCustomerId(), orderNo, new ApiCallback2(this, false, false) {
            @Override
            public void onSuccess(ApiResult apiResult) throws Exception {
                // The bean is parsed and moneyId, refundMethod and the two time strings are stored
                // before isSuccess is checked. Any response that reaches onSuccess therefore
                // updates these fields, even if it is not a success.
                JsonBeanParser jsonParser = new JsonBeanParser<>();
                paySuccessBean=(PaySuccessBean) jsonParser
                        .parseObject(apiResult.getResult(), PaySuccessBean.class);
                moneyId=paySuccessBean.getMoneyId();
                refundMethod=paySuccessBean.getRefundMethod();
                endPayTime = apiResult.getString("groupEndTime");
                serverTime = apiResult.getString("serverTime");
                if (apiResult.isSuccess()) {
                    isSucceed = true;
                    orderId=paySuccessBean.getOrderId();
                    //支付成功界面体现
                   if(pageType==0){
                       initPaySucceedMessage(paySuccessBean);

                       //点赞商品
                       initFavorGoods(paySuccessBean.getFavorItemList());

                       // A non-empty group activity id switches the mode to 2 before initPage
                       // runs. initPage then reveals the group block instead of wiring the
                       // ordinary order and shopping buttons, which initGroupOnMessage has hidden.
                       if (!StringUtils2.isEmpty(paySuccessBean.getGroupActivityId())) {
                           //团购
                           pageType=2;
                           initGroupOnMessage(paySuccessBean);
                       }else {
                           showIsStorePick(paySuccessBean);
                       }
                   }
                    initPage();
                }
            }

            @Override
            public void onFailure(ApiResult apiResult) {
                super.onFailure(apiResult);
                try {
                    // removeCallbacks before postDelayed replaces any queued pass with a single
                    // new one 1.5 s later.
                    if (apiResult.isPending()) {//未返回结果时继续轮询
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable, 1500);
                    } else {
                        if (apiResult.getCode().equals("002")) {//支付失败，跳转支付失败界面
                            isSucceed = true;
                            // This local int shadows the String field orderId, so the field used
                            // by the order-detail buttons is not changed here.
                            int orderId = apiResult.getInt("orderId");
                            moneyId = apiResult.getInt("moneyId");
                            double refundMoney = apiResult.getDouble("refundMoney");
                            // refundMethod here is the field value, which is whatever an earlier
                            // onSuccess stored, or 0 if none did.
                            startPayFailed(orderId, moneyId, refundMoney, refundMethod);
                        } else {
                            ToastUtil.show(PaySucceedActivity.this, apiResult.getMessage());
                        }
                    }
                } catch (Exception e) {
                    // A read of a missing key or a null code throws and lands here. The flow is
                    // then marked finished, with no message shown.
                    LogUtil.e("", e);
                    isSucceed = true;
                }
            }

            @Override
            public void onError(int currentProgress) {

                // Only the first network error changes the flag. Later errors return early.
                // Neither path posts a retry.
                if (isSucceed) {
                    return;
                }
                isSucceed = true;

                //网络请求时出现异常
            }
        });
    }

    /**
     * 根据是否有门店自提码切换提示
     * @param paySuccessBean*/
    private void showIsStorePick(PaySuccessBean paySuccessBean) {
        TextView tv_mind_pay_succeed=(TextView) findViewById(R.id.tv_mind_pay_succeed);
        TextView pay_succeed_store_code_tv=(TextView) findViewById(R.id.pay_succeed_store_code_tv);
        TextView pay_succeed_store_code_check_tv=(TextView) findViewById(R.id.pay_succeed_store_code_check_tv);
        // Without a pick-up code the plain reminder is shown. With one, the code line and its link
        // to the order detail replace the reminder.
        if(StringUtils2.isEmpty(paySuccessBean.getStorePickedUpCode())){
            tv_mind_pay_succeed.setVisibility(View.VISIBLE);
            pay_succeed_store_code_tv.setVisibility(View.GONE);
            pay_succeed_store_code_check_tv.setVisibility(View.GONE);
        }else {
            pay_succeed_store_code_check_tv.setVisibility(View.VISIBLE);
            pay_succeed_store_code_tv.setVisibility(View.VISIBLE);
            tv_mind_pay_succeed.setVisibility(View.GONE);
            String str="您的门店自提码为"+paySuccessBean.getStorePickedUpCode();
            // The prefix "您的门店自提码为" is 8 characters, so colouring from index 8 to the end covers
            // only the code. For example, code "A123" gives a 12-character string and indices 8 to
            // 12 are coloured.
            pay_succeed_store_code_tv.setText(StringUtils2.colorText(str, "#ffa72d",8, str.length()));
            pay_succeed_store_code_check_tv.setOnClickListener(this);
        }

    }


    /**
     * 设置团购提醒及倒计时
     * @param paySuccessBean*/
    private void initGroupOnMessage(PaySuccessBean paySuccessBean) {
        TextView pay_succeed_need_peopleNum_tv=(TextView) findViewById(R.id.pay_succeed_need_peopleNum_tv);
        TextView pay_succeed_go_detail_tv=(TextView) findViewById(R.id.pay_succeed_go_detail_tv);
        TextView pay_succeed_grouponTimeTip_tv=(TextView) findViewById(R.id.pay_succeed_grouponTimeTip_tv);
        // The group layout hides the ordinary order and shopping buttons and shows the invite and
        // keep-shopping pair instead, styled with the primary colour.
        findViewById(R.id.btn_order_pay_succeed).setVisibility(View.GONE);
        findViewById(R.id.btn_shopping_pay_succeed).setVisibility(View.GONE);
        Button btn_invite_pay_succeed = (Button) findViewById(R.id.btn_invite_pay_succeed);
        Button btn_go_shopping_pay_succeed = (Button) findViewById(R.id.btn_go_shopping_pay_succeed);
        btn_invite_pay_succeed.setVisibility(View.VISIBLE);
        btn_go_shopping_pay_succeed.setVisibility(View.VISIBLE);
        btn_invite_pay_succeed.setOnClickListener(this);
        btn_go_shopping_pay_succeed.setOnClickListener(this);
        ViewStyler.getInstance().applyPrimaryColor(btn_invite_pay_succeed);
        ViewStyler.getInstance().applyPrimaryColorWithBorder(btn_go_shopping_pay_succeed);
       // Group status 1 opens the share dialog immediately and starts the deadline countdown with
       // the server's tip text. Any other status hides the countdown, shows the fixed success text
       // and labels the invite button by whether a pick-up code exists.
       if( paySuccessBean.getGroupStatus()==1){
           showShareDialog(paySuccessBean);
           pay_succeed_grouponTimeTip_tv.setVisibility(View.VISIBLE);
           StringUtils2.setText(pay_succeed_need_peopleNum_tv,paySuccessBean.getGroupStatusTips());
           payCountdown(pay_succeed_grouponTimeTip_tv);
       }else {
           pay_succeed_grouponTimeTip_tv.setVisibility(View.GONE);
           //成功的团购　
           StringUtils2.setText(pay_succeed_need_peopleNum_tv,"达到参团人数，拼团成功！");
           if(!StringUtils2.isEmpty(paySuccessBean.getStorePickedUpCode())){
               btn_invite_pay_succeed.setText("查看提货信息");
           }else {
               btn_invite_pay_succeed.setText("查看订单");
           }

       }

        pay_succeed_go_detail_tv.setOnClickListener(this);

    }

    /**
     * 拼团支付时限
     * @param pay_succeed_grouponTimeTip_tv*/
    private void payCountdown(final TextView pay_succeed_grouponTimeTip_tv) {
        CountDownUtil util = new CountDownUtil();
        // If either time string is missing, a fixed zero-time text is shown and no countdown is
        // started.
        if(StringUtils2.isEmpty(serverTime)||StringUtils2.isEmpty(endPayTime)){
            pay_succeed_grouponTimeTip_tv.setText("该订单为拼团订单，00:00:00 后未达到参团人数将取消");
            return;
        }
        // The countdown length comes from the server time and the group end time stored by
        // onSuccess. payCountdown must therefore run after those fields are set, as it does inside
        // onSuccess.
        long timeAmount = util.getTimeDifference(serverTime,endPayTime);
        util.setCountdownListener(new CountDownUtil.CountdownListener() {
            @Override
            public void onTick(CharSequence time) {
                pay_succeed_grouponTimeTip_tv.setText("该订单为拼团订单，" + time + " 后未达到参团人数将取消");
            }
            @Override
            public void onFinish() {
                pay_succeed_grouponTimeTip_tv.setText("该订单为拼团订单，00:00:00 后未达到参团人数将取消");
            }
        });
        // Ticks every 1000 ms. Each tick rewrites the full sentence, and onFinish leaves the
        // zero-time text.
        util.start(timeAmount, 1000, 3);
    }

    /**
     * 支付成功界面数据体现
     * @param paySuccessBean
     */
    private void initPaySucceedMessage(PaySuccessBean paySuccessBean) {
        // An excess-payment flag of 1 shows a clickable notice. refundMethod 1 asks the user to
        // complete refund details, and other values only invite them to view the refund.
        if(paySuccessBean.getIsExcessPayment()==1){
            tvExcessPaymentText.setVisibility(View.VISIBLE);
            tvExcessPaymentText.setOnClickListener(this);
                String showExcessText="";
            if(paySuccessBean.getRefundMethod()==1){
                showExcessText="订单实际金额已修改，多余的支付金额将退款。请及时完善退款信息>>";
            }else {
                showExcessText="订单实际金额已修改，多余的支付金额将退款。请及时查看>>";
            }
            SpannableString msp = new SpannableString(showExcessText);
            int color=Color.parseColor("#FFA72D");
            // The shared prefix "订单实际金额已修改，多余的支付金额将退款。" is 21 characters in both messages, so the
            // span from 21 colours only the trailing link text ending in ">>".
            msp.setSpan(new ForegroundColorSpan(color), 21, showExcessText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvExcessPaymentText.setText(msp);
        }
        TextView tv_orderid_pay_succeed = (TextView) findViewById(R.id.tv_orderid_pay_succeed);
        TextView tv_money_pay_succeed = (TextView) findViewById(R.id.tv_money_pay_succeed);
        TextView tv_points_pay_succeed = (TextView) findViewById(R.id.tv_points_pay_succeed);
        TextView tv_mind2_pay_succeed = (TextView) findViewById(R.id.tv_mind2_pay_succeed);
        tv_orderid_pay_succeed.setText("订单编号：" + paySuccessBean.getOrderNo());
        tv_money_pay_succeed.setText("订单金额：¥" + df.format(paySuccessBean.getPayment()));
        tv_points_pay_succeed.setText("购物积分：" + paySuccessBean.getPointNum());
        tv_mind2_pay_succeed.setText("提示：购物积分将在发货20天后发放至您的" + getResources().getString(R.string.app_name) + "账户。");

    }

    /**
     * Reveals the layout for the current mode. It runs after the content setters in onSuccess, so
     * mode 2 set there is honoured. Only modes 0 and 1 wire their own button listeners, and mode 2
     * relies on initGroupOnMessage for its buttons.
     */
    public void initPage() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setTextSize(20);
        LinearLayout llyt_order_succeed = (LinearLayout) findViewById(R.id.llyt_order_succeed);
        LinearLayout llyt_exchange_succeed = (LinearLayout) findViewById(R.id.llyt_exchange_succeed);
        if (pageType == 0) {
            //支付成功
            tv_title.setText("支付成功");
            llyt_order_succeed.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_order_pay_succeed).setOnClickListener(this);
            findViewById(R.id.btn_shopping_pay_succeed).setOnClickListener(this);
        } else if(pageType == 1)  {
            //积分兑换
            tv_title.setText("兑换成功");
            llyt_exchange_succeed.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_OrderDetail).setOnClickListener(this);
            findViewById(R.id.btn_ShowOtherProduct).setOnClickListener(this);
        }else {
            //支付成功--团购订单
            tv_title.setText("支付成功");
            llyt_order_succeed.setVisibility(View.VISIBLE);
            findViewById(R.id.pay_success_groupon_rl).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The amount travels as a string made by concatenation, so 5.0 is sent as "5.0". This page
     * finishes after PayFailedActivity is started.
     */
    public void startPayFailed(int orderId, int moneyId, double Payment, int refundMethod) {
        Intent intent = new Intent();
        intent.putExtra("order_id", orderId);
        intent.putExtra("money_id", moneyId);
        intent.putExtra("Payment", "" + Payment);
        intent.putExtra("refundMethod", refundMethod);
        intent.setClass(PaySucceedActivity.this, PayFailedActivity.class);
        startActivity(intent, true);
        finishAnimation();
    }

    protected void initFavorGoods(List<GoodsBean> favorItemList) {
        TextView tv_goodsone_pay_succeed = (TextView) findViewById(R.id.tv_goodsone_pay_succeed);
        TextView tv_goodstwo_pay_succeed = (TextView) findViewById(R.id.tv_goodstwo_pay_succeed);
        TextView tv_goodsthree_pay_succeed = (TextView) findViewById(R.id.tv_goodsthree_pay_succeed);

        TextView tv_priceone_pay_succeed = (TextView) findViewById(R.id.tv_priceone_pay_succeed);
        TextView tv_pricetwo_pay_succeed = (TextView) findViewById(R.id.tv_pricetwo_pay_succeed);
        TextView tv_pricethree_pay_succeed = (TextView) findViewById(R.id.tv_pricethree_pay_succeed);

        ImageView img_goodsone_pay_succeed = (ImageView) findViewById(R.id.img_goodsone_pay_succeed);
        ImageView img_goodstwo_pay_succeed = (ImageView) findViewById(R.id.img_goodstwo_pay_succeed);
        ImageView img_goodsthree_pay_succeed = (ImageView) findViewById(R.id.img_goodsthree_pay_succeed);

        RelativeLayout rl_goodsone_pay_succeed = (RelativeLayout) findViewById(R.id.rl_goodsone_pay_succeed);
        RelativeLayout rl_goodstwo_pay_succeed = (RelativeLayout) findViewById(R.id.rl_goodstwo_pay_succeed);
        RelativeLayout rl_goodsthree_pay_succeed = (RelativeLayout) findViewById(R.id.rl_goodsthree_pay_succeed);
        // Listeners are set on all three slots even when a slot stays unfilled. A click reads the
        // slot's tag, and gotoGoodsDetail ignores a null tag.
        rl_goodsone_pay_succeed.setOnClickListener(this);
        rl_goodstwo_pay_succeed.setOnClickListener(this);
        rl_goodsthree_pay_succeed.setOnClickListener(this);
        // A null or empty list leaves all three slots unchanged. Otherwise slots are filled in
        // list order, and items after the third are ignored.
        if (favorItemList!=null&&favorItemList.size() > 0) {
            rl_goodsone_pay_succeed.setVisibility(View.VISIBLE);
            GoodsBean goodsOne = favorItemList.get(0);
            rl_goodsone_pay_succeed.setTag(goodsOne);
            tv_goodsone_pay_succeed.setText(goodsOne.getTitle());
            // A positive member price is shown in place of the regular price. A member price of 0
            // or less falls back to getPrice.
            if (goodsOne.getMemberPrice() > 0) {
                tv_priceone_pay_succeed.setText(df.format(goodsOne.getMemberPrice()));//会员价
            } else {
                tv_priceone_pay_succeed.setText(df.format(goodsOne.getPrice()));
            }

            ImageLoader.getInstance().displayImage(goodsOne.getPicUrl(), img_goodsone_pay_succeed, options);

            if (favorItemList.size() > 1) {
                rl_goodstwo_pay_succeed.setVisibility(View.VISIBLE);
                GoodsBean goodsTwo = favorItemList.get(1);
                rl_goodstwo_pay_succeed.setTag(goodsTwo);
                tv_goodstwo_pay_succeed.setText(goodsTwo.getTitle());
                if (goodsTwo.getMemberPrice() > 0) {
                    tv_pricetwo_pay_succeed.setText(df.format(goodsTwo.getMemberPrice()));//会员价
                } else {
                    tv_pricetwo_pay_succeed.setText(df.format(goodsTwo.getPrice()));
                }

                ImageLoader.getInstance().displayImage(goodsTwo.getPicUrl(), img_goodstwo_pay_succeed, options);
            }
            if (favorItemList.size() > 2) {
                rl_goodsthree_pay_succeed.setVisibility(View.VISIBLE);
                GoodsBean goodsThree = favorItemList.get(2);
                rl_goodsthree_pay_succeed.setTag(goodsThree);
                tv_goodsthree_pay_succeed.setText(goodsThree.getTitle());
                if (goodsThree.getMemberPrice() > 0) {
                    tv_pricethree_pay_succeed.setText(df.format(goodsThree.getMemberPrice()));//会员价
                } else {
                    tv_pricethree_pay_succeed.setText(df.format(goodsThree.getPrice()));
                }

                ImageLoader.getInstance().displayImage(goodsThree.getPicUrl(), img_goodsthree_pay_succeed, options);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // orderId is set only by a successful response, so these order-detail actions pass ""
        // until then.
        if (v.getId() == R.id.btn_OrderDetail) {
            UIHelper.openOrderDetail(this, orderId, "0");
        } else if (v.getId() == R.id.btn_ShowOtherProduct) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(PaySucceedActivity.this, IntegralParadiseActivity.class);
            startActivity(intent, true);
        } else if (v.getId() == R.id.tv_excessPaymentText) {
            // refundMethod 1 opens the refund form with type 4 for this moneyId. Any other value
            // opens the existing refund's detail.
            if(refundMethod==1){
                UIHelper.openRefundApply(this, 4, "" + moneyId, true, true);
            }else {
                UIHelper.openRefundDetail(this, moneyId + "", true);
            }

        }else if(v.getId() == R.id.pay_succeed_go_detail_tv){
            //拼团分享界面
            UIHelper.openGroupOnDetail(this, paySuccessBean.getGroupDetailId(),paySuccessBean.getGroupStatus());
        }else if(v.getId() == R.id.pay_succeed_store_code_check_tv){
            UIHelper.openOrderDetail(this, orderId, "0");
        } else if(v.getId()==R.id.btn_order_pay_succeed){
            //查看订单
            UIHelper.openOrderDetail(this, orderId, "0");
        }else if(v.getId()==R.id.btn_shopping_pay_succeed){
            //继续购物
            OrderBroadcasts.sendContinueShopping(this);
            // Broadcasts the continue-shopping request and then closes this page.
            finishAnimation();
        }else if(v.getId()==R.id.btn_invite_pay_succeed){
            //拼团邀请
            if(paySuccessBean.getGroupStatus()==1){
                showShareDialog(paySuccessBean);
            }else {
                //查看订单
                UIHelper.openOrderDetail(this, orderId, "0");
            }
        }else if(v.getId()==R.id.btn_go_shopping_pay_succeed){
            //继续拼团
            startActivity(new Intent(this, MainActivity.class),true);
            // Brings up MainActivity and then broadcasts the home-tab action.
            sendBroadcast(new Intent("ACTION_TO_HOME_FRAGMENT"));
        }
         else if (v.getId() == R.id.rl_goodsone_pay_succeed) {
            GoodsBean goodsBean = (GoodsBean) v.getTag();
            gotoGoodsDetail(goodsBean);

        } else if (v.getId() == R.id.rl_goodstwo_pay_succeed) {

            GoodsBean goodsBean = (GoodsBean) v.getTag();
            gotoGoodsDetail(goodsBean);

        } else if (v.getId() == R.id.rl_goodsthree_pay_succeed) {

            GoodsBean goodsBean = (GoodsBean) v.getTag();
            gotoGoodsDetail(goodsBean);

        } else if (v.getId() == R.id.ibt_back) {
            // The title back button mirrors onBackPressed: it closes the page, then opens the
            // order list if the page was launched from H5.
            finishAnimation();
            openOrderListIfFromH5();
        }
    }

    /**
     * 拼团分享弹窗
     * @param paySuccessBean
     */
    public void showShareDialog(PaySuccessBean paySuccessBean) {
        // Shares using the first group item's title and picture, so getGroupItemList must hold at
        // least one item. The store id comes from the session's guide bean.
        UIHelper.shareGroupOn(shareUtil, paySuccessBean.getGroupDetailId(), paySuccessBean.getSurplusNum(), paySuccessBean.getCustomerRoleTypeLabel(), AppSession.GlobalSession.getGuideBean().getStoreId(), paySuccessBean.getGroupItemList().get(0).getTitle(),paySuccessBean.getGroupItemList().get(0).getPicUrl());

    }

    private void gotoGoodsDetail(GoodsBean bean) {
        if (bean != null) {
            // The local item id must be a decimal integer string, or Integer.parseInt throws
            // NumberFormatException.
            UIHelper.openProDetail(this, Integer.parseInt(bean.getLocalItemId()), bean.getItemType());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Incoming intents are handed to the share helper so a returning Weibo share can be
        // processed.
        shareUtil.handleWeiboIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
                // The request is asynchronous, so the isSucceed check that follows sees only
                // responses that arrived before this pass.
                getPaySuccessInfo();
                if (isSucceed) {
                    handler.removeCallbacks(this);
                }else {
                    // Each pass posts this runnable again, and the pending branch of onFailure
                    // posts it as well. That branch first removes any queued pass, so only one
                    // pass is queued at a time. runCount only counts passes and is never checked
                    // against a limit.
                    handler.postDelayed(this, 1500);
                    runCount++;
                }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, and only acts when the launching Intent has
        // EXTRA_FROM_H5 set.
        openOrderListIfFromH5();
    }

    private void openOrderListIfFromH5() {
        Intent intent = getIntent();
        boolean fromH5 = intent.getBooleanExtra("EXTRA_FROM_H5", false);
        if (fromH5) {
            // Opens the order list with argument 2 and then broadcasts a refresh for each of the
            // values 0, 1 and 2.
            UIHelper.openOrders(this, 2);
            OrderBroadcasts.sendRefreshOrder(this, 0);
            OrderBroadcasts.sendRefreshOrder(this, 1);
            OrderBroadcasts.sendRefreshOrder(this, 2);
        }
    }
}
