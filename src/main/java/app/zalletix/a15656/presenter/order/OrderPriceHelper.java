/*
 * Holds one static refund calculation over an array of order goods.
 */
package app.zalletix.a15656.presenter.order;

import app.zalletix.a15656.model.javabean.order.OrderGoodsBean;

/**
 * 订单金额的计算。
 */
public class OrderPriceHelper {

    /**
     * 退货商品的应退金额：每件（单价 − 分摊优惠）× 退货数量之和；没有商品为 0。
     */
    public static double calculatePayment(OrderGoodsBean[] items) {
        double payment = 0;
        if (items != null) {
            for (OrderGoodsBean item : items) {
                // Example: 2 returned at price 50 with 5 of coupon discount each adds 2 × 45 = 90;
                // an empty array gives 0.
                payment += item.getReturnNum() * (item.getProductPrice() - item.getAvgCouponDiscountFee());
            }
        }
        return payment;
    }
}
