package app.zalletix.a15656.presenter.order;

import app.zalletix.a15656.model.javabean.order.OrderBean;

import com.sylarix.module.common.JsonBeanParser;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Each order in orders() is a separate case: status 3 with and without store pickup, status 5 with
 * and without store pickup, a refund stage with a moneyId, and status 11 with a group.
 */
public class OrderStatusHelperTest {

    /** Orders as the order list answer brings them (OrderListHandler parses them this way). */
    private static List<OrderBean> orders() {
        return new JsonBeanParser<OrderBean>().parseList("["
                + "{\"tid\": \"1\", \"orderStatus\": \"3\", \"status\": \"等待卖家发货\"},"
                + "{\"tid\": \"2\", \"orderStatus\": \"3\", \"storePicked\": true},"
                + "{\"tid\": \"3\", \"orderStatus\": \"5\"},"
                + "{\"tid\": \"4\", \"orderStatus\": \"5\", \"storePicked\": true},"
                + "{\"tid\": \"5\", \"orderStatus\": \"8\", \"status\": \"退款处理中\", \"moneyId\": \"77\"},"
                + "{\"tid\": \"6\", \"orderStatus\": \"11\", \"groupDetailId\": 9}]", OrderBean.class);
    }

    /**
     * The order list's head and buttons: status 3 reads "待发货" (the pickup-code button keys on
     * that text), shipped reads "已发货", refund stages keep the server's text; only shipped
     * express orders may be confirmed as received.
     */
    @Test
    public void listTextsAndReceiveAction() {
        List<OrderBean> orders = orders();
        String[] texts = new String[orders.size()];
        boolean[] receive = new boolean[orders.size()];
        for (int i = 0; i < orders.size(); i++) {
            texts[i] = OrderStatusHelper.getStatusText(orders.get(i));
            receive[i] = OrderStatusHelper.canConfirmReceive(orders.get(i));
        }
        // The second order is picked up in store and still reads as status 3. The fourth order is
        // status 5 but is picked up in store.
        assertEquals("[待发货, 待发货, 已发货, 已发货, 退款处理中, 待成团]", Arrays.toString(texts));
        // Only the third order, status 5 and not picked up in store, may be confirmed as received.
        assertEquals("[false, false, true, false, false, false]", Arrays.toString(receive));
        // Status 11 with a group reads as its own text, yet it still counts as waiting for
        // shipment.
        assertTrue(OrderStatusHelper.isWaitingShipment(orders.get(5)));
    }

    /**
     * The detail screen highlights its status texts from index 5, after a five-character label;
     * an order with no local text takes the server's status instead.
     */
    @Test
    public void detailTextsCarryTheirLabel() {
        List<OrderBean> orders = orders();
        assertEquals("订单状态：待发货", OrderStatusHelper.getOrderStatusText(orders.get(0)));
        // The first order has local text. The fifth, a refund stage, keeps the server's.
        assertFalse(OrderStatusHelper.shouldUseServerStatus(orders.get(0)));
        assertTrue(OrderStatusHelper.shouldUseServerStatus(orders.get(4)));
        // Only the refund record shows here, from its moneyId; the order has no return-goods
        // record.
        assertTrue(OrderStatusHelper.hasRefundRecord(orders.get(4)));
        assertFalse(OrderStatusHelper.hasReturnGoodsRecord(orders.get(4)));

        // Only the five-character label is checked, since it is what the highlight index depends
        // on.
        assertEquals("退款进度：", OrderStatusHelper.getRefundStatusText(2).substring(0, 5));
        assertEquals("退货进度：待寄回", OrderStatusHelper.getReturnGoodsStatusText(1));
        // The int overload gives the bare return-goods text, the same text as the line above
        // without its label.
        assertEquals("待寄回", OrderStatusHelper.getStatusText(1));
    }
}
