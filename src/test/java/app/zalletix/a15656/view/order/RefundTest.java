/*
 * Robolectric tests of refunds and returns against ServerApp's in-process server, which holds
 * orders, refunds, returns and refund accounts. Each test starts signed in on MainActivity. It
 * opens a screen from an order, from the refund list, or directly from an intent, then fills
 * fields, picks from dialogs and submits. Afterwards it checks the toasts, the screens, and the
 * records held reads back from the store. submit and returnDetail from the bottom of the class are
 * shared by several tests: submit waits out the apply button's guard before tapping it, and
 * returnDetail opens a return's detail once it has loaded.
 */
package app.zalletix.a15656.view.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.TestServer;
import app.zalletix.a15656.core.ServerApp;
import app.zalletix.a15656.model.javabean.order.OrderBean;
import app.zalletix.a15656.model.javabean.order.RefundAccountBean;
import app.zalletix.a15656.view.MainActivity;
import app.zalletix.a15656.view.TabBar;
import app.zalletix.a15656.view.customView.ReimbursedDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static app.zalletix.a15656.view.order.Screens.detail;
import static app.zalletix.a15656.view.order.Screens.follow;
import static app.zalletix.a15656.view.order.Screens.held;
import static app.zalletix.a15656.view.order.Screens.inDialog;
import static app.zalletix.a15656.view.order.Screens.open;
import static app.zalletix.a15656.view.order.Screens.row;
import static app.zalletix.a15656.view.order.Screens.rows;
import static app.zalletix.a15656.view.order.Screens.shows;
import static app.zalletix.a15656.view.order.Screens.signedInMe;
import static app.zalletix.a15656.view.order.Screens.text;
import static app.zalletix.a15656.view.order.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class RefundTest {
    /**
     * A fresh MainActivity for each test, set by signIn; the refund list is opened from it.
     */
    private MainActivity main;

    @Before
    public void signIn() throws Exception {
        main = signedInMe();
    }

    /** An unsent order's refund: reason picked, account checked, then the server holds it and the order shows it. */
    @Test
    public void applyForARefundFromTheOrderDetail() throws Exception {
        // Order 60003 has not been sent, so its detail offers a money-only refund.
        OrderDetailActivity detail = detail("60003");
        RefundOrderApplyActivity apply = follow(detail, detail.findViewById(R.id.activity_order_detail_refund_action_tv),
                RefundOrderApplyActivity.class);
        EditText alipay = (EditText) apply.findViewById(R.id.refund_account_alipay_et);
        // The Alipay field is filled in from the server's saved refund account only after a
        // request, so the test waits for the saved address.
        TestServer.idleUntil(() -> "xiaolin@example.com".equals(alipay.getText().toString()));
        assertEquals("￥219.00", text(apply, R.id.tv_refund_payment));

        // The first submit, with no reason picked, is stopped at the reason check before the
        // account is looked at.
        submit(apply);
        toast("请选择退款原因");
        apply.findViewById(R.id.ll_refund_cause).performClick();
        // Confirming the picker without moving it keeps its first reason, 不想要了.
        inDialog(R.id.dialog_single_picker_confirm_tv).performClick();
        assertEquals("不想要了", text(apply, R.id.tv_refund_cause));
        // Emptying the prefilled account makes the next submit fail the account check instead.
        alipay.setText("");
        submit(apply);
        toast("请输入支付宝账号");

        alipay.setText("lin@example.com");
        submit(apply);
        // The request is asynchronous, so the test waits until the server holds refund 80003
        // before reading the dialog and the record.
        TestServer.idleUntil(() -> held("refunds", "moneyId", "80003") != null);
        assertEquals("申请提交成功，商家会尽快为您处理，请耐心等待~", ((TextView) inDialog(R.id.tv_refund_apply_title)).getText().toString());
        JSONObject refund = held("refunds", "moneyId", "80003");
        assertEquals("不想要了", refund.getString("refundReason"));
        assertEquals("lin@example.com", refund.getJSONObject("refundAccount").getString("alipayAccount"));
        // Applying for the refund moves the held order to status 4, which the freshly opened
        // detail shows as 待审核.
        assertEquals("4", held("orders", "tid", "60003").getString("orderStatus"));

        assertEquals("退款进度：待审核", text(detail("60003"), R.id.activity_order_detail_refund_tv));
    }

    /** A return of one of two pieces with two pictures: the amount it comes to, both pictures uploaded and kept with it. */
    @Test
    public void applyForAReturnWithTwoPictures() throws Exception {
        // Works on a copy of order 60005 parsed from the store, and selects one piece of its first
        // item for the return.
        OrderBean order = JSON.parseObject(held("orders", "tid", "60005").toJSONString(), OrderBean.class);
        order.getItemList()[0].setSeletedNum(1);
        // The intent names no component; buildActivity supplies RefundOrderApplyActivity.
        // REFUND_APPLY_TYPE 0 opens the apply screen in its return form here.
        Intent intent = new Intent().putExtra("REFUND_APPLY_TYPE", 0).putExtra("model_order", order);
        RefundOrderApplyActivity apply = Robolectric.buildActivity(RefundOrderApplyActivity.class, intent).setup().get();
        ServerApp.settle();
        assertEquals("预计退款金额：￥148.00", text(apply, R.id.activity_refund_order_apply_money_tv));

        GridView pictures = (GridView) apply.findViewById(R.id.gv_refund_pic);
        for (int i = 0; i < 2; i++) {
            // Each pass taps cell i, picks the camera in the dialog, and answers the captured
            // camera intent with RESULT_OK and a 20×20 bitmap under data.
            pictures.getAdapter().getView(i, null, pictures).findViewById(R.id.iv_evidence_pic).performClick();
            inDialog(R.id.picture_take_camera_tv).performClick();
            Intent camera = shadowOf(apply).getNextStartedActivityForResult().intent;
            shadowOf(apply).receiveResult(camera, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        }
        // Three cells after two pictures: the two pictures and one more cell.
        assertEquals(3, pictures.getAdapter().getCount());

        apply.findViewById(R.id.ll_refund_cause).performClick();
        // The picker's first reason for a return is 商品与描述不符, unlike the refund form's 不想要了.
        inDialog(R.id.dialog_single_picker_confirm_tv).performClick();
        submit(apply);
        TestServer.idleUntil(() -> held("refunds", "goodsId", "70003") != null);
        JSONObject returned = held("refunds", "goodsId", "70003");
        assertEquals("148.00", returned.getString("backMoney"));
        assertEquals("商品与描述不符", returned.getString("backReason"));
        assertEquals(2, returned.getJSONArray("picInfoList").size());
        // The server keeps the uploaded pictures as URLs under its /images/ path.
        assertTrue(returned.getJSONArray("picInfoList").getString(1).startsWith(ServerApp.server.baseUrl() + "/images/"));
        // The return marks one piece of the first item as returned on the held order.
        assertEquals(1, held("orders", "tid", "60005").getJSONArray("itemList").getJSONObject(0).getIntValue("returnNum"));

        RefundGoodsOrderDetailsActivity detail = returnDetail("70003");
        GridView grid = (GridView) detail.findViewById(R.id.activity_refund_goods_detail_certificate_egv);
        assertEquals(2, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_grida_image).performClick();
        // Tapping a certificate picture in the return's detail opens a ReimbursedDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReimbursedDialog);
    }

    /** An order cancelled for its pay account: its detail reads the refund account and leads to completing it. */
    @Test
    public void completeTheAccountOfACancelledOrdersRefund() throws Exception {
        // Order 60010 was cancelled and its refund 80002 still waits for an account; the button to
        // complete it shows once that refund has been read.
        OrderDetailActivity detail = detail("60010");
        shows("订单状态：交易关闭", detail, R.id.activity_order_detail_status_tv);
        View improve = detail.findViewById(R.id.activity_order_detail_fail_pay_action_tv);
        TestServer.idleUntil(() -> improve.getVisibility() == View.VISIBLE);
        assertEquals("订单已取消，请完善退款账户", text(detail, R.id.activity_order_detail_mix_pay_failed_tv));
        RefundOrderApplyActivity apply = follow(detail, improve, RefundOrderApplyActivity.class);
        // The refund's reason, 拍错了, is carried into the apply screen, which is titled for
        // completing the account.
        shows("拍错了", apply, R.id.tv_refund_cause);
        assertEquals("完善退款信息", text(apply, R.id.tv_title));
        assertEquals("￥499.00", text(apply, R.id.tv_refund_payment));
        TestServer.idleUntil(() -> apply.findViewById(R.id.refund_account_ll).getVisibility() == View.VISIBLE);
        // The held account leads the screen to select the bank card option.
        assertTrue(((RadioButton) apply.findViewById(R.id.refund_account_bank_rb)).isChecked());

        ((EditText) apply.findViewById(R.id.refund_account_bank_name_et)).setText("工商银行");
        ((EditText) apply.findViewById(R.id.refund_account_name_et)).setText("小林");
        ((EditText) apply.findViewById(R.id.refund_account_card_no_et)).setText("6222020000000003");
        submit(apply);
        // Waits for the success dialog before reading the record, so the submit has finished.
        inDialog(R.id.tv_refund_apply_title);
        JSONObject refund = held("refunds", "moneyId", "80002");
        // After completing the account the refund's status is 0 and it holds the new card number.
        assertEquals(0, refund.getIntValue("refundStatus"));
        assertEquals("6222020000000003", refund.getJSONObject("refundAccount").getString("bankCardNo"));
    }

    /** The same refund going to the balance and an Alipay account not yet given: completed as Alipay. */
    @Test
    public void completeTheAlipayOfABalanceAndAlipayRefund() throws Exception {
        // Sets the held refund's accountType to 8 with 100.0 on account; with that account the
        // screen is expected to select Alipay.
        held("refunds", "moneyId", "80002").getJSONObject("refundAccount").fluentPut("accountType", "8").put("accountAmount", 100.0);
        OrderDetailActivity detail = detail("60010");
        ServerApp.settle();
        View improve = detail.findViewById(R.id.activity_order_detail_fail_pay_action_tv);
        assertEquals(View.VISIBLE, improve.getVisibility());
        RefundOrderApplyActivity apply = follow(detail, improve, RefundOrderApplyActivity.class);
        ServerApp.settle();
        assertTrue(((RadioButton) apply.findViewById(R.id.refund_account_alipay_rb)).isChecked());
    }

    /** 退款/售后 lists the returns and the refunds, each tab with its count. */
    @Test
    public void refundListShowsReturnsAndRefundsWithTheirTotals() throws Exception {
        RefundListActivity refunds = open(main, R.id.rl_reimbursed, RefundListActivity.class);
        // Tab 0 holds the returns: each has a header with its progress, a goods line and a footer
        // with its refund amount.
        List<String> returns = rows(refunds, 0);
        assertEquals("小王的店 | 退货进度：待审核", returns.get(0));
        assertEquals("韩国海苔零食 10包 | ￥35.00 | x1", returns.get(1));
        assertEquals("退款金额：￥35.00", returns.get(2));
        assertEquals("小王的店 | 退货进度：待寄回", returns.get(3));
        // tab reads the tab's text, which carries the count of returns.
        assertEquals("退货(2)", tab(refunds, 0));

        List<String> moneyBack = rows(refunds, 1);
        assertEquals("小王的店 | 退款进度：待完善退款信息", moneyBack.get(0));
        assertEquals("退款金额：￥239.00", moneyBack.get(5));
        assertEquals("退款(2)", tab(refunds, 1));
        // the screen made again (turned): the tab the system restores keeps its list
        main.findViewById(R.id.rl_reimbursed).performClick();
        // Rebuilt from saved state as after a turn; the restored returns tab must list the same
        // lines.
        RefundListActivity turned = Robolectric.buildActivity(RefundListActivity.class, shadowOf(main).getNextStartedActivity()).setup().recreate().get();
        assertEquals(returns, rows(turned, 0));
    }

    /** A waiting return's detail, then cancelled after ConfirmDialog: keeping it changes nothing, confirming closes it. */
    @Test
    public void returnDetailAndItsCancellation() throws Exception {
        RefundListActivity refunds = open(main, R.id.rl_reimbursed, RefundListActivity.class);
        RefundGoodsOrderDetailsActivity detail = follow(refunds, row(refunds, 0, 0), RefundGoodsOrderDetailsActivity.class);
        shows("待审核", detail, R.id.activity_refund_goods_detail_status_tv);
        assertEquals("预计退款金额：￥35.00", text(detail, R.id.activity_refund_goods_detail_back_money_tv));
        assertEquals("退货原因：质量问题", text(detail, R.id.activity_refund_goods_detail_back_reason_tv));
        assertEquals("￥35.00", text(detail, R.id.activity_refund_goods_detail_payment_tv));
        assertEquals("订单编号：T60008", text(detail, R.id.activity_refund_goods_detail_serial_tv));

        detail.findViewById(R.id.activity_refund_goods_detail_cancel_tv).performClick();
        inDialog(R.id.dialog_confirm_left_tv).performClick();
        // The left button keeps the return, so its held status stays 0.
        assertEquals("0", held("refunds", "goodsId", "70002").getString("returnGoodsStatus"));
        detail.findViewById(R.id.activity_refund_goods_detail_cancel_tv).performClick();
        inDialog(R.id.dialog_confirm_right_tv).performClick();
        toast("退货申请已取消");
        // Confirming closes the return (status 3) and gives the piece back, so the order item's
        // returnNum drops to 0.
        assertEquals("3", held("refunds", "goodsId", "70002").getString("returnGoodsStatus"));
        assertEquals(0, held("orders", "tid", "60008").getJSONArray("itemList").getJSONObject(0).getIntValue("returnNum"));
        assertEquals("已关闭", text(detail, R.id.activity_refund_goods_detail_status_tv));
        assertEquals("取消原因：买家取消退货", text(detail, R.id.activity_refund_goods_detail_back_remark_tv));
    }

    /** The refund account shown, then changed in each flow of RefundModifyTypeActivity; a short card number is refused. */
    @Test
    public void refundAccountChangedInEachFlow() throws Exception {
        RefundGoodsOrderDetailsActivity detail = returnDetail("70002");
        // Waits until the detail has asked for the refund account, then settles so the reply has
        // been applied before the type screen is opened from it.
        TestServer.idleUntil(() -> ServerApp.server.received().contains("getRefundAccount"));
        ServerApp.settle();
        RefundTypeActivity type = follow(detail, detail.findViewById(R.id.activity_refund_goods_detail_refund_type_tv),
                RefundTypeActivity.class);
        assertEquals("退款至银行卡", text(type, R.id.activity_refund_type_info_tv));
        assertEquals("开户银行：招商银行", text(type, R.id.activity_refund_type_account_tv));
        assertEquals("￥35.00", text(type, R.id.activity_refund_type_money_tv));

        RefundModifyTypeActivity modify = follow(type, type.findViewById(R.id.tv_rightBtn), RefundModifyTypeActivity.class);
        EditText card = (EditText) modify.findViewById(R.id.refund_account_card_no_et);
        assertEquals("6225880000000001", card.getText().toString());
        // A four-digit card number is refused locally before any request.
        card.setText("1234");
        modify.findViewById(R.id.confirm_change_mode_btn).performClick();
        toast("请输入正确的银行卡卡号");
        card.setText("6225880000000002");
        modify.findViewById(R.id.confirm_change_mode_btn).performClick();
        toast("提交修改成功!");
        assertEquals("6225880000000002", held("refunds", "goodsId", "70002").getJSONObject("refundAccount").getString("bankCardNo"));

        // The second flow: refund_type_from 1 with order 60010, refund 80002 and that refund's
        // held account, as for completing a cancelled order's refund.
        RefundAccountBean waiting = JSON.parseObject(held("refunds", "moneyId", "80002").getString("refundAccount"), RefundAccountBean.class);
        modify = Robolectric.buildActivity(RefundModifyTypeActivity.class, new Intent().putExtra("refund_type_from", 1)
                .putExtra("order_id", "60010").putExtra("money_id", "80002").putExtra("refund_account_model", waiting)).setup().get();
        ((EditText) modify.findViewById(R.id.refund_account_bank_name_et)).setText("工商银行");
        ((EditText) modify.findViewById(R.id.refund_account_name_et)).setText("小林");
        ((EditText) modify.findViewById(R.id.refund_account_card_no_et)).setText("6222020000000003");
        modify.findViewById(R.id.confirm_change_mode_btn).performClick();
        // Waits until the held account has gained a bankName; the order's refundStatus is then 0.
        TestServer.idleUntil(() -> held("refunds", "moneyId", "80002").getJSONObject("refundAccount").containsKey("bankName"));
        assertEquals("工商银行", held("refunds", "moneyId", "80002").getJSONObject("refundAccount").getString("bankName"));
        assertEquals(0, held("orders", "tid", "60010").getIntValue("refundStatus"));

        // An empty intent starts the third flow, which edits the customer's own refund account,
        // kept under refundAccounts for 10001.
        modify = Robolectric.buildActivity(RefundModifyTypeActivity.class, new Intent()).setup().get();
        EditText alipay = (EditText) modify.findViewById(R.id.refund_account_alipay_et);
        TestServer.idleUntil(() -> "xiaolin@example.com".equals(alipay.getText().toString()));
        alipay.setText("lin@example.com");
        modify.findViewById(R.id.confirm_change_mode_btn).performClick();
        TestServer.idleUntil(() -> ServerApp.server.store().object("refundAccounts").getJSONObject("10001").getString("alipayAccount").startsWith("lin"));
        assertEquals("lin@example.com", ServerApp.server.store().object("refundAccounts").getJSONObject("10001").getString("alipayAccount"));
    }

    /** The return's shipment: the courier picked from the server's list; an empty waybill is refused, a full one kept. */
    @Test
    public void returnShipmentWithCourierAndWaybill() throws Exception {
        RefundGoodsOrderDetailsActivity detail = returnDetail("70001");
        // Return 70001 waits for the buyer to send it back, to 小王的店's after-sales address.
        shows("小王的店 售后", detail, R.id.activity_refund_goods_detail_receivers_tv);
        RefundModifyExpressInfoActivity express = follow(detail,
                detail.findViewById(R.id.activity_refund_goods_detail_write_express_info_tv), RefundModifyExpressInfoActivity.class);
        express.findViewById(R.id.activity_modify_express_name_tv).performClick();
        // Confirming the picker without moving it takes the first courier in the server's list,
        // 顺丰速运.
        inDialog(R.id.dialog_single_picker_confirm_tv).performClick();
        assertEquals("顺丰速运", text(express, R.id.activity_modify_express_name_tv));
        express.findViewById(R.id.activity_modify_express_btn).performClick();
        // The save is refused while the waybill field is empty.
        toast("请填写快递单号！");

        ((EditText) express.findViewById(R.id.activity_modify_express_num_cet)).setText("SF9000070001");
        express.findViewById(R.id.activity_modify_express_btn).performClick();
        toast("退货物流已保存");
        assertEquals("SF9000070001", held("refunds", "goodsId", "70001").getString("expressNo"));
        assertEquals("顺丰速运", held("refunds", "goodsId", "70001").getString("expressName"));
        // The saved courier and waybill are held on the return, and the detail shows the waybill
        // number.
        shows("快递单号：SF9000070001", detail, R.id.activity_refund_goods_detail_odd_num_tv);
    }

    /**
     * Reads the label of the refund list tab at the given index, such as 退货(2).
     */
    private static String tab(RefundListActivity refunds, int tab) {
        return ((TabBar) refunds.findViewById(R.id.refund_list_tab_bar)).getTab(tab).getText().toString();
    }

    /** Taps the apply button past its double-tap guard. */
    private static void submit(RefundOrderApplyActivity apply) {
        // Idling one second on the main looper lets the guard pass, so a tap right after an
        // earlier one is not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        apply.findViewById(R.id.tv_apply_btn).performClick();
    }

    /** The return's detail as the refund list opens it, once shown. */
    private static RefundGoodsOrderDetailsActivity returnDetail(String goodsId) throws Exception {
        // return_goods_id is the only extra the detail needs to load the return.
        Intent intent = new Intent().putExtra("return_goods_id", goodsId);
        RefundGoodsOrderDetailsActivity detail = Robolectric.buildActivity(RefundGoodsOrderDetailsActivity.class, intent).setup().get();
        // A non-empty status means the return has loaded; settle then lets the remaining requests
        // finish before the detail is returned.
        TestServer.idleUntil(() -> text(detail, R.id.activity_refund_goods_detail_status_tv).length() > 0);
        ServerApp.settle();
        return detail;
    }
}
