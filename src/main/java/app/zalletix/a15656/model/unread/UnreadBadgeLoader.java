/*
 * Fetches the current member's cart for one business and store, sums the item quantities in it and
 * writes the figure into a badge TextView. When no one is logged in, the badge is hidden at once
 * and no request is sent. Otherwise the request is asynchronous and the badge changes only in the
 * success callback, so an error leaves the badge as it was.
 */
package app.zalletix.a15656.model.unread;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.shoppingCart.ShoppingCartBean;
import app.zalletix.a15656.model.javabean.shoppingCart.ShoppingCartGoodsInfoBean;
import app.zalletix.a15656.model.javabean.shoppingCart.ShoppingCartStoreInfoBean;

import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.util.NumberParser;

/**
 * 购物车角标：该商家、门店购物车中可购买商品的件数（失效的一组不算），超过 99 显示 "99+"，
 * 没有或未登录时隐藏。
 */
public class UnreadBadgeLoader {

    public void refreshUnreadBadge(Activity activity, final TextView badge, int businessId, int storeId) {
        if (!AppSession.isLogin()) {
            badge.setVisibility(View.GONE);
            return;
        }
        ApiClient.getInstance().getCartList(String.valueOf(AppSession.GlobalSession.getCustomerId()),
                String.valueOf(businessId), String.valueOf(storeId), "", new ApiCallback2(activity, false, false) {
                    @Override
                    public void onSuccess(ApiResult result) {
                        // A cart that fails to parse counts as zero, which hides the badge.
                        ShoppingCartBean cart = new JsonBeanParser<ShoppingCartBean>().parseObject(result.getResult(), ShoppingCartBean.class);
                        showCount(badge, cart == null ? 0 : countItems(cart));
                    }

                    @Override
                    public void onError(int errorCode) {
                    }
                });
    }

    /**
     * Adds getItemNum of every item and skips any group whose trade type is 4; for example, groups
     * holding 2 and 3 items plus a type-4 group of 5 give 5.
     */
    private static int countItems(ShoppingCartBean cart) {
        int count = 0;
        if (cart.getShoppingCartList() != null) {
            for (ShoppingCartStoreInfoBean group : cart.getShoppingCartList()) {
                if (group.getCartItemTradeType() != 4 && group.getCartItemList() != null) {
                    for (ShoppingCartGoodsInfoBean item : group.getCartItemList()) {
                        count += NumberParser.toInt(item.getItemNum());
                    }
                }
            }
        }
        return count;
    }

    private static void showCount(TextView badge, int count) {
        // A count of 0 hides the badge but still sets its text to "0"; a count of 120 shows "99+".
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
    }
}
