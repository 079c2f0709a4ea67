/*
 * Robolectric tests of the order screens against ServerApp's in-process server. Each test starts
 * from the MainActivity that signedInMe returns. It reaches the order list through the me tab's
 * entries with Screens.open, or an order's detail through detail(tid). It then clicks rows,
 * buttons and dialog buttons, and checks two things: the text lines the screens show, and the
 * order records the server holds, read back with held. rows(activity, tab) flattens a tab's list
 * into text lines. In this data each order takes a header line, one goods line and a footer line,
 * so an order's lines fall at index 3n to 3n+2.
 */
package app.zalletix.a15656.view.order;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.TestServer;
import app.zalletix.a15656.core.ServerApp;
import app.zalletix.a15656.model.javabean.order.OrderOffLineBean;
import app.zalletix.a15656.view.MainActivity;
import app.zalletix.a15656.view.evaluate.EvaluatsCenterActivity;
import app.zalletix.a15656.view.pay.PayActivity;
import app.zalletix.a15656.view.pay.PayFailedActivity;
import app.zalletix.a15656.view.pay.PaySucceedActivity;

import com.alibaba.fastjson.JSON;
import com.taobao.tae.sdk.TaeSDK;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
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
import static app.zalletix.a15656.view.order.Screens.texts;
import static app.zalletix.a15656.view.order.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class OrderTest {
    private MainActivity main;

    @Before
    public void signIn() throws Exception {
        main = signedInMe();
    }

    /** The 我的 tab's entry opens the orders on its tab; each tab lists its orders with their buttons. */
    @Test
    public void meEntriesOpenTheOrderTabsWithTheirRows() throws Exception {
        OrdersActivity orders = open(main, R.id.rl_order, OrdersActivity.class);
        // Thirty lines on the all-orders tab, three per order, make ten orders.
        assertEquals(10, rows(orders, 0).size() / 3);

        orders = open(main, R.id.rl_payment, OrdersActivity.class);
        List<String> unpaid = rows(orders, 1);
        assertEquals("小王的店 | 待付款", unpaid.get(3));
        assertEquals("订单金额：￥148.00 | 去支付", unpaid.get(5));
        assertEquals(6, unpaid.size());
        // the screen made again (turned): the tab the system restores keeps its list
        main.findViewById(R.id.rl_payment).performClick();
        // recreate() destroys the activity and builds it again from its saved state, as after a
        // turn, so the restored tab 1 must show the same six lines.
        OrdersActivity turned = Robolectric.buildActivity(OrdersActivity.class, shadowOf(main).getNextStartedActivity()).setup().recreate().get();
        assertEquals(unpaid, rows(turned, 1));

        orders = open(main, R.id.rl_waiting_send, OrdersActivity.class);
        List<String> toSend = rows(orders, 2);
        // Index 2 is the first to-send order's footer, with its pickup-code button; the second
        // order's footer at index 5 has no button at all.
        assertEquals("订单金额：￥35.00 | 查看提货码", toSend.get(2));
        assertEquals("订单金额：￥219.00", toSend.get(5));

        orders = open(main, R.id.rl_delivery, OrdersActivity.class);
        List<String> sent = rows(orders, 3);
        assertEquals("小王的店 | 已发货", sent.get(0));
        // A goods line joins the name, the spec, the price and the count.
        assertEquals("德国不锈钢炒锅 32cm | 32cm | ￥499.00 | x1", sent.get(1));
        assertEquals("订单金额：￥499.00 | 查看物流 | 确认收货", sent.get(2));
    }

    /** A row opens the order's detail: status, goods, coupon, prices; a sent order loads its logistics. */
    @Test
    public void rowOpensTheOrderDetail() throws Exception {
        OrdersActivity orders = open(main, R.id.rl_waiting_send, OrdersActivity.class);
        OrderDetailActivity detail = follow(orders, row(orders, 2, 3), OrderDetailActivity.class);
        shows("订单状态：待发货", detail, R.id.activity_order_detail_status_tv);
        assertEquals("T60003", text(detail, R.id.activity_order_detail_num_tv));
        // The total of 239.00 less the 20 of the 满199减20 coupon gives the payment of 219.00.
        assertEquals("239.00", text(detail, R.id.activity_order_detail_total_tv));
        assertEquals("219.00", text(detail, R.id.activity_order_detail_payment_tv));
        assertEquals("优惠券", text(detail, R.id.activity_order_detail_coupon_reduce_description_tv));
        assertTrue(texts(detail.findViewById(R.id.activity_order_detail_goods_message_elv)).contains("日本保湿面霜 50g"));
        assertTrue(texts(detail.findViewById(R.id.activity_order_detail_get_coupon_elv)).contains("满199减20"));
        // received() lists the method names the server has been called with; an unsent order's
        // detail never asks for express info.
        assertFalse(ServerApp.server.received().contains("getExpressInfo"));

        // 60005 has been sent, so its detail requests logistics, and the arrow only becomes
        // visible once that reply has been applied.
        detail = detail("60005");
        assertEquals("订单状态：已发货", text(detail, R.id.activity_order_detail_status_tv));
        assertEquals("顺丰速运", text(detail, R.id.activity_order_detail_express_from_tv));
        View arrow = detail.findViewById(R.id.activity_order_detail_logistics_arrow_iv);
        TestServer.idleUntil(() -> arrow.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, arrow.getVisibility());
    }

    /** Cancelling an unpaid order: keeping it changes nothing; confirming closes it and the unpaid tab drops it. */
    @Test
    public void cancelAnUnpaidOrderFromItsDetail() throws Exception {
        OrderDetailActivity detail = detail("60001");
        // The left dialog button keeps the order, so the server still holds status 1.
        detail.findViewById(R.id.activity_order_detail_cancel_tv).performClick();
        inDialog(R.id.dialog_confirm_left_tv).performClick();
        assertEquals("1", held("orders", "tid", "60001").getString("orderStatus"));

        // Idling one second before the second tap lets the cancel button accept it, as submit in
        // RefundTest does for the apply button.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        detail.findViewById(R.id.activity_order_detail_cancel_tv).performClick();
        inDialog(R.id.dialog_confirm_right_tv).performClick();
        toast("订单取消成功");
        // The confirmed cancel moves the held order from status 1 to 2, shown as 交易关闭, and hides
        // the pay actions.
        assertEquals("2", held("orders", "tid", "60001").getString("orderStatus"));
        shows("订单状态：交易关闭", detail, R.id.activity_order_detail_status_tv);
        assertEquals(View.GONE, detail.findViewById(R.id.activity_order_detail_pay_action_rl).getVisibility());

        OrdersActivity orders = open(main, R.id.rl_payment, OrdersActivity.class);
        List<String> unpaid = rows(orders, 1);
        // With 60001 closed, the unpaid tab holds only one order in three lines, the 80.00 one.
        assertEquals(3, unpaid.size());
        assertEquals("订单金额：￥80.00 | 去支付", unpaid.get(2));
        // back on the me tab: MainActivity resumes and the tab asks again
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        shows("1", main, R.id.tv_payment_num);
    }

    /** An unpaid order paid while its detail counts down: the countdown stops, the order stays paid. */
    @Test
    public void aPaidOrdersCountdownStops() throws Exception {
        // Sets the end of payment five seconds ahead, written as yyyy-MM-dd HH:mm:ss, so the
        // detail opens with its countdown running.
        held("orders", "tid", "60001").put("endPayTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() + 5000)));
        OrderDetailActivity detail = detail("60001");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_order_detail_count_down_tv).getVisibility());
        // The server marks the order paid (status 3) and the broadcast makes the detail reload, so
        // it shows 待发货.
        held("orders", "tid", "60001").put("orderStatus", "3");
        detail.sendBroadcast(new Intent("ACTION_ORDER_STATE_CHANGE_REFRESH"));
        shows("订单状态：待发货", detail, R.id.activity_order_detail_status_tv);
        // Idling ten seconds runs well past the old end of payment; a countdown still running at
        // that point could close the order, so the status must still read 待发货.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertEquals("订单状态：待发货", text(detail, R.id.activity_order_detail_status_tv));
    }

    /** Receipt confirmed from the list and from the detail; a detail opened before is refused with the server's message. */
    @Test
    public void confirmReceiptFromTheListAndTheDetail() throws Exception {
        // Opened before the list confirms receipt, this detail still treats 60005 as sent; its
        // later confirmation must be refused by the server.
        OrderDetailActivity stale = detail("60005");
        OrdersActivity orders = open(main, R.id.rl_delivery, OrdersActivity.class);
        row(orders, 3, 5).findViewById(R.id.order_bill_confirm_receiver_btn).performClick();
        inDialog(R.id.positive_btn).performClick();
        toast("确认收货成功");
        // Receipt sets the held status to 6, and the list then opens EvaluatsCenterActivity for
        // the review.
        assertEquals("6", held("orders", "tid", "60005").getString("orderStatus"));
        assertEquals(EvaluatsCenterActivity.class.getName(),
                shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
        // The sent tab reloads asynchronously until it holds three lines, the single sent order
        // still left.
        TestServer.idleUntil(() -> rows(orders, 3).size() == 3);
        assertEquals("小王的店 | 已发货", rows(orders, 3).get(0));
        assertEquals(3, rows(orders, 3).size());

        stale.findViewById(R.id.order_detail_confirm_receive_tv).performClick();
        inDialog(R.id.positive_btn).performClick();
        // The refusal shows the server's own message as the toast.
        toast("订单当前状态不能确认收货");

        OrderDetailActivity detail = detail("60006");
        detail.findViewById(R.id.order_detail_confirm_receive_tv).performClick();
        inDialog(R.id.positive_btn).performClick();
        // Confirming from the detail makes it reload itself to 交易成功.
        shows("订单状态：交易成功", detail, R.id.activity_order_detail_status_tv);
        assertEquals("6", held("orders", "tid", "60006").getString("orderStatus"));
    }

    /** 查看物流 opens the order's logistics: the courier, the waybill and the steps, newest first. */
    @Test
    public void logisticsShowCourierWaybillAndSteps() throws Exception {
        OrdersActivity orders = open(main, R.id.rl_delivery, OrdersActivity.class);
        // The footer of 60005, whose action button is 查看物流.
        View foot = row(orders, 3, 5);
        OrderLogisticsDetailActivity logistics = follow(orders, foot.findViewById(R.id.item_order_bill_action_btn),
                OrderLogisticsDetailActivity.class);
        shows("信息来源：顺丰速运", logistics, R.id.activity_logistics_source_tv);
        assertEquals("运单编号：SF1000060005", text(logistics, R.id.activity_logistics_num_tv));
        ListView steps = (ListView) logistics.findViewById(R.id.activity_logistics_lv);
        assertEquals(2, steps.getAdapter().getCount());
        // The adapter's first step is the newest one; texts collects the row's strings, which are
        // joined here for one comparison.
        assertEquals("上海市 派件中，快递员 13900000005 | 2016-06-07 08:30:00",
                String.join(" | ", texts(steps.getAdapter().getView(0, null, steps))));
    }

    /** In-store orders: the rows, each order's detail (goods or the simple one), and a pickup order's code. */
    @Test
    public void inStoreOrdersAndThePickupCode() throws Exception {
        OrdersActivity orders = open(main, R.id.rl_order, OrdersActivity.class);
        // The in-store adapter is built by hand from the server's offlineOrders, parsed into
        // beans; the orders screen only serves as its context and as the activity follow watches.
        OrderOffLineAdapter adapter = new OrderOffLineAdapter(orders);
        adapter.setModels(JSON.parseArray(ServerApp.server.store().array("offlineOrders").toJSONString(), OrderOffLineBean.class));
        ListView list = new ListView(orders);
        list.setAdapter(adapter);
        // Position 0 is an order's header with store and date, position 2 a goods line, and
        // position 3 that order's footer with the amount and 查看详情.
        assertEquals("环球优选 人民广场店 | 06-08", String.join(" | ", texts(adapter.getView(0, null, list))));
        assertEquals("韩国海苔零食 10包 | 35.00 | x1", String.join(" | ", texts(adapter.getView(2, null, list))));
        assertEquals("消费金额：￥173.00 | 查看详情", String.join(" | ", texts(adapter.getView(3, null, list))));

        OrderOffLineDetailActivity detail = follow(orders, adapter.getView(0, null, list), OrderOffLineDetailActivity.class);
        shows("订单状态：已完成", detail, R.id.activity_order_offline_detail_status_tv);
        assertEquals("共2件商品", text(detail, R.id.activity_order_offline_detail_goods_num_tv));
        assertEquals("17积分", text(detail, R.id.activity_order_offline_detail_integration_tv));

        // Position 5 belongs to an order whose detail uses the simple layout, with the store, the
        // used coupon and two coupons received.
        OrderOffLineDetailActivity simple = follow(orders, adapter.getView(5, null, list), OrderOffLineDetailActivity.class);
        shows("小王的店 - 环球优选 徐家汇店", simple, R.id.activity_order_offline_simple_detail_consume_store_tv);
        assertEquals("满199减20", text(simple, R.id.activity_order_offline_simple_detail_used_coupon_tv));
        assertEquals(2, ((ListView) simple.findViewById(R.id.activity_order_offline_simple_detail_get_coupon_elv)).getAdapter().getCount());

        orders = open(main, R.id.rl_waiting_send, OrdersActivity.class);
        row(orders, 2, 2).findViewById(R.id.item_order_bill_action_btn).performClick();
        assertEquals("提货码：880004", ((TextView) inDialog(R.id.title_tv)).getText().toString());
        ImageView qr = (ImageView) inDialog(R.id.qr_code_iv);
        // A drawable Robolectric did not create from a resource reports -1, so the QR image must
        // have been loaded rather than taken from a placeholder resource.
        TestServer.idleUntil(() -> shadowOf(qr.getDrawable()).getCreatedFromResId() == -1);
        assertEquals("served, not a placeholder", -1, shadowOf(qr.getDrawable()).getCreatedFromResId());
    }

    /** 去支付 pays through the trade page: unpaid opens PayFailedActivity, paid PaySucceedActivity. */
    @Test
    public void payAnUnpaidOrder() throws Exception {
        OrdersActivity orders = open(main, R.id.rl_payment, OrdersActivity.class);
        View pay = row(orders, 1, 2).findViewById(R.id.item_order_bill_action_btn);
        PayActivity payActivity = follow(orders, pay, PayActivity.class);
        // With the trade left unpaid, PayActivity starts PayFailedActivity and finishes itself.
        // The order id goes in as an int here, but as a string to PaySucceedActivity.
        Intent failed = shadowOf(payActivity).getNextStartedActivity();
        assertEquals(PayFailedActivity.class.getName(), failed.getComponent().getClassName());
        assertEquals(60002, failed.getIntExtra("order_id", 0));
        assertEquals("80.00", failed.getStringExtra("Payment"));
        assertTrue(payActivity.isFinishing());

        // Makes the trade report paid; the finally block resets it so a failing follow cannot
        // leave it set for later tests.
        TaeSDK.setTradePaid(true);
        try {
            payActivity = follow(orders, pay, PayActivity.class);
        } finally {
            TaeSDK.setTradePaid(false);
        }
        Intent succeeded = shadowOf(payActivity).getNextStartedActivity();
        assertEquals(PaySucceedActivity.class.getName(), succeeded.getComponent().getClassName());
        assertEquals("60002", succeeded.getStringExtra("ORDER_PAY_SUCCEED_PARAM_ORDERNO"));
    }
}
