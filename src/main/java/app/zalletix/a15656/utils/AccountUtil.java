/*
 * Static checks over a refund account's integer accountType and its amounts, plus one refund
 * estimate over an order's items. hasAccount and isAlipay together decide which account fields
 * need filling, and needImproveAccount combines them with the return-back flag.
 */
package app.zalletix.a15656.utils;

import app.zalletix.a15656.model.javabean.order.OrderBean;
import app.zalletix.a15656.model.javabean.order.OrderGoodsBean;
import app.zalletix.a15656.model.javabean.order.RefundAccountBean;

import com.sylarix.module.util.StringUtils2;

/**
 * 退款账户的判断。accountType：0 支付宝、1 银行卡、7 微信、10 原支付账户，2 只退余额，
 * 3、4、6、8、11 为余额加上 0、1、7、0、10。
 */
public class AccountUtil {

    /**
     * 账户类型含余额。
     */
    public static boolean hasWallet(RefundAccountBean bean) {
        // Type 2, balance only, counts as having a balance; types 0, 1, 7 and 10 do not.
        switch (bean.getAccountType()) {
            case 2:
            case 3:
            case 4:
            case 6:
            case 8:
            case 11:
                return true;
            default:
                return false;
        }
    }

    /**
     * 账户类型含要填写的支付宝或银行卡账户。
     */
    public static boolean hasAccount(RefundAccountBean bean) {
        int type = bean.getAccountType();
        // Types 6 and 11 are left out, so those balance combinations never ask for account fields.
        return type == 0 || type == 1 || type == 3 || type == 4 || type == 8;
    }

    /**
     * 要填的账户是支付宝（0，及含余额的 3、8）；其余要填的是银行卡。
     */
    public static boolean isAlipay(int type) {
        return type == 0 || type == 3 || type == 8;
    }

    /**
     * 有退回余额的金额。
     */
    public static boolean isWalletRefund(RefundAccountBean bean) {
        return bean != null && bean.getAccountAmount() > 0;
    }

    /**
     * 有退回其他账户的金额。
     */
    public static boolean isOtherAccountRefund(RefundAccountBean bean) {
        return bean != null && bean.getExtraAmount() > 0;
    }

    /**
     * 全部退回外部账户，不含余额。
     */
    public static boolean isBackToAccount(RefundAccountBean bean) {
        // A null bean gives false, not true.
        return bean != null && !hasWallet(bean);
    }

    /**
     * 不原路返回、要退到支付宝或银行卡，而那个账户还没填。
     */
    public static boolean needImproveAccount(RefundAccountBean bean) {
        if (bean == null || bean.isEnableReturnBack() || !hasAccount(bean)) {
            return false;
        }
        if (isAlipay(bean.getAccountType())) {
            // Only the account or card number is tested; missing names do not make the account
            // count as incomplete here.
            return StringUtils2.isEmpty(bean.getAlipayAccount());
        }
        return StringUtils2.isEmpty(bean.getBankCardNo());
    }

    /**
     * 预计退款金额：每件商品（单价 − 分摊优惠）× 数量之和；申请退货（actionType 0）用选择的数量，
     * 其他用已退货数量。
     */
    public static double calcRefundMoney(OrderBean order, int actionType) {
        double money = 0;
        OrderGoodsBean[] items = order.getItemList();
        if (items != null) {
            for (OrderGoodsBean item : items) {
                int num = actionType == 0 ? item.getSeletedNum() : item.getReturnNum();
                // Example: with actionType 0, 2 selected at price 30 with 3 of discount each add 2
                // × 27 = 54; a null item list gives 0.
                money += num * (item.getProductPrice() - item.getAvgCouponDiscountFee());
            }
        }
        return money;
    }
}
