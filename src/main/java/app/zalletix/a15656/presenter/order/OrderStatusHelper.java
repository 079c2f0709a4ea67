/*
 * Maps integer order, refund and return-goods statuses to display strings and yes/no checks, all
 * static and all read from the order bean's getters. orderStatusLabel is the shared lookup used by
 * getStatusText, getOrderStatusText and shouldUseServerStatus, and a null from it marks a status
 * with no local label. shouldUseServerStatus is true exactly when getOrderStatusText returns an
 * empty string and the server's status text is non-empty.
 */
package app.zalletix.a15656.presenter.order;

import app.zalletix.a15656.model.javabean.order.OrderBean;

import com.sylarix.module.util.NumberParser;
import com.sylarix.module.util.StringUtils2;

/**
 * 订单、退款、退货状态的判断与文字。
 * 订单状态：1 待付款，2 交易关闭，3 待发货，5 已发货，6 交易成功，10 清关中，11 待成团；
 * 4、7、8、9 为退款中的各个阶段，文字用服务端给的 status。
 * 退款状态：0 待审核，1 已拒绝，2 已退款，3 待完善退款信息，4 退款中。
 * 退货状态：0 待审核，1 待寄回，2 退货完成，3 已关闭。
 */
public class OrderStatusHelper {

    /**
     * 已付款、等待发货，待成团的也算。
     */
    public static boolean isWaitingShipment(OrderBean order) {
        return order.getOrderStatus() == 3 || order.getOrderStatus() == 11;
    }

    /**
     * 已发出，清关中的也算。
     */
    public static boolean isShipped(OrderBean order) {
        return order.getOrderStatus() == 5 || order.getOrderStatus() == 10;
    }

    /**
     * 已发货的快递订单可以确认收货；到店自提的由门店核销。
     */
    public static boolean canConfirmReceive(OrderBean order) {
        // Unlike isShipped, status 10 does not qualify here, and neither does a store-picked order
        // at status 5.
        return order.getOrderStatus() == 5 && !order.isStorePicked();
    }

    /**
     * 列表上的状态文字，如 "待发货"；本地没有文字的状态用服务端的 status。
     */
    public static String getStatusText(OrderBean order) {
        String text = orderStatusLabel(order.getOrderStatus());
        // Status 4 has no local label, so the server's status string is returned, passed through
        // nullToEmpty.
        return text != null ? text : StringUtils2.nullToEmpty(order.getStatus());
    }

    /**
     * 退货单的状态文字，如 "待寄回"；未知状态为空。
     */
    public static String getStatusText(int returnGoodsStatus) {
        switch (returnGoodsStatus) {
            case 0:
                return "待审核";
            case 1:
                return "待寄回";
            case 2:
                return "退货完成";
            case 3:
                return "已关闭";
            default:
                return "";
        }
    }

    /**
     * 详情页头部的 "订单状态：待发货"；本地没有文字的状态为空，这时用服务端的 status。
     */
    public static String getOrderStatusText(OrderBean order) {
        String text = orderStatusLabel(order.getOrderStatus());
        // Only statuses with a local label get the prefix; any other status gives an empty string,
        // never the prefix on its own.
        return text != null ? "订单状态：" + text : "";
    }

    public static boolean shouldUseServerStatus(OrderBean order) {
        return orderStatusLabel(order.getOrderStatus()) == null && !StringUtils2.isEmpty(order.getStatus());
    }

    /**
     * "退款进度：已退款"。
     */
    public static String getRefundStatusText(int refundStatus) {
        String text;
        switch (refundStatus) {
            case 0:
                text = "待审核";
                break;
            case 1:
                text = "已拒绝";
                break;
            case 2:
                text = "已退款";
                break;
            case 3:
                text = "待完善退款信息";
                break;
            case 4:
                text = "退款中";
                break;
            default:
                text = "";
        }
        // An unknown refund status still yields the prefix with nothing after it, unlike
        // getOrderStatusText.
        return "退款进度：" + text;
    }

    /**
     * "退货进度：待寄回"。
     */
    public static String getReturnGoodsStatusText(int returnGoodsStatus) {
        return "退货进度：" + getStatusText(returnGoodsStatus);
    }

    public static boolean hasRefundRecord(OrderBean order) {
        // A refund record exists only when the money id converts to a number above 0.
        return NumberParser.toInt(order.getMoneyId()) > 0;
    }

    public static boolean hasReturnGoodsRecord(OrderBean order) {
        // Applies the same test to the return-goods id.
        return NumberParser.toInt(order.getGoodsId()) > 0;
    }

    /**
     * 订单所用券的名称：1 代金券，3 优惠券，4 礼品券，5 福利券。
     */
    public static String getCouponTypeText(int couponType) {
        switch (couponType) {
            case 1:
                return "代金券";
            case 4:
                return "礼品券";
            case 5:
                return "福利券";
            default:
                // Any type other than 1, 4 and 5, including 3 and unknown values, falls through to
                // this label.
                return "优惠券";
        }
    }

    /**
     * Returns null, not an empty string, for 4, 7, 8, 9 and any other unlisted status, and the
     * callers test for that null.
     */
    private static String orderStatusLabel(int orderStatus) {
        switch (orderStatus) {
            case 1:
                return "待付款";
            case 2:
                return "交易关闭";
            case 3:
                return "待发货";
            case 5:
                return "已发货";
            case 6:
                return "交易成功";
            case 10:
                return "清关中";
            case 11:
                return "待成团";
            default:
                return null;
        }
    }
}
