/*
 * Prepares an intent for the app's screens, keyed by activity class name. Each intent comes either
 * from what a UIHelper call actually starts from a SettingActivity host, or from extras listed by
 * hand. The test then walks every activity the package declares and runs each through setup,
 * ServerApp.settle, then pause, stop and destroy. A screen that throws is recorded rather than
 * stopping the run. At the end it asserts that every prepared intent was used by some declared
 * activity and that no screen failed.
 */
package app.zalletix.a15656.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Parcelable;

import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.core.App;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.core.ServerApp;
import app.zalletix.a15656.model.javabean.H5.RequestParamsBean;
import app.zalletix.a15656.model.javabean.coupon.CashCouponBean;
import app.zalletix.a15656.model.javabean.found.SubbranchInfoBean;
import app.zalletix.a15656.model.javabean.login.GuideBean;
import app.zalletix.a15656.model.javabean.login.TmallShopBean;
import app.zalletix.a15656.model.javabean.order.ExpressInfoBean;
import app.zalletix.a15656.model.javabean.order.OrderBean;
import app.zalletix.a15656.model.javabean.order.OrderOffLineBean;
import app.zalletix.a15656.model.javabean.order.RefundAccountBean;
import app.zalletix.a15656.view.settings.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every activity in the manifest is created, started, resumed and destroyed with the extras its
 * callers pass; the shop server stand-in answers the calls it doesn't know yet with an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class AllScreensTest {
    /**
     * Keyed by fully qualified class name. Entries are removed as screens use them, so any keys
     * left at the end name no declared activity. A second intent for the same class replaces the
     * first.
     */
    private final Map<String, Intent> intents = new HashMap<>();
    /**
     * Set before any openedBy call, because openedBy reads the next started activity from this
     * host.
     */
    private SettingActivity host;

    @Test
    public void everyScreenOpensWithItsCallersExtras() throws Exception {
        // setup takes the host through create, start and resume, so UIHelper calls can start
        // activities from it.
        host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Each call must start exactly one activity. With none started, openedBy has no intent to
        // read and throws. With two, the extra one would be taken by the following openedBy and
        // stored under the wrong screen.
        openedBy(() -> UIHelper.openProDetail(host, 1001, 0, 401));
        openedBy(() -> UIHelper.openShoppingCart(host));
        openedBy(() -> UIHelper.openShopGuideDynamic(host, "1", 0));
        openedBy(() -> UIHelper.openH5Detail(host, 2, "1", "活动", AppSession.getBaseUrl() + "/h5"));
        openedBy(() -> UIHelper.openPay(host, new OrderBean()));
        openedBy(() -> UIHelper.openRefundDetail(host, "1", true));
        openedBy(() -> UIHelper.openOrderDetail(host, "1", false));
        openedBy(() -> UIHelper.openPaySucceed(host, "1", 0));
        openedBy(() -> UIHelper.openRefundApply(host, 1, "1", false, false));
        openedBy(() -> UIHelper.openBrandPrefecture(host, 21, 401));
        openedBy(() -> UIHelper.openOrders(host, 0));
        openedBy(() -> UIHelper.openProEvaluation(host, 501));
        openedBy(() -> UIHelper.openPromotionItem(host, "1", "401"));
        openedBy(() -> UIHelper.openGroupOnDetail(host, "1", false));
        // The bean is built outside the lambda, which captures it for the call.
        RequestParamsBean goods = new RequestParamsBean();
        goods.setId("1001");
        goods.setLoadType(1);
        openedBy(() -> UIHelper.openWebView(host, goods, false));
        // Screen names here are relative to app.zalletix.a15656.view. extras adds that prefix, and
        // the arguments after the name alternate key, value.
        extras("coupon.FuVoucherActivity", "CouponType", 5);
        extras("coupon.FuVoucherReceiveDetailActivity", "couponId", 1);
        extras("coupon.OverdueVouchersActivity", "CouponType", 1);
        extras("coupon.VoucherApplyStoreActivity", "couponId", "1");
        extras("coupon.VoucherDetailNewActivity", "recordId", "1", "CouponType", 1, "couponCode", "", "useCouponTerminal", 0);
        extras("coupon.VouchersActivity", "CouponType", 1);
        extras("coupon.VouchersDetailActivity", "CashCouponBean", new CashCouponBean());
        extras("customer.UpgradeGiftActivity", "EXTRA_VIP_LEVEL", 1);
        extras("found.ApplyStoreActivity", "storeId", "401", "businessId", "501", "typeFrom", 2);
        extras("found.SubbranchInfoActivity", "subbranchInfo", new SubbranchInfoBean());
        extras("found.SubbranchMapActivity", "detail_subbranch_info", new SubbranchInfoBean());
        extras("guiderStation.WayStationActivity", "EXTRA_HAS_TO_CALL_REFREASH", true);
        extras("homepage.ActivityNewsActivity", "EXTRA_HAS_TO_CALL_REFREASH", true);
        extras("homepage.NationalPavilionActivity", "storeId", "401", "CountryId", "1");
        extras("login.BrandJoinActivity", "EXTRA_GUIDE_MESSAGE", new GuideBean(), "Type", 1);
        extras("login.DynamicLoginActivity", "telNo", "13800000001");
        extras("login.DynamicSettingPasswordActivity", "phone", "13800000001", "cuastomerResponse", "{}");
        extras("login.ForgetPwdActivity", "telNo", "13800000001");
        extras("login.GuiderCodeActivity", "Type", 1);
        extras("login.LoginActivity", "mobile", "13800000001", "fromRegister", 1);
        extras("login.LoginByAccountsActivity", "mobeil", "13800000001");
        extras("login.ShopJoinActivity", "EXTRA_TMALLSHOP_MESSAGE", new TmallShopBean());
        extras("message.MyMsgDetailActivity", "messageId", "1");
        extras("order.OrderLogisticsDetailActivity", "order_id", "1");
        extras("order.OrderOffLineDetailActivity", "store_order", new OrderOffLineBean());
        extras("order.RefundExpressInfoActivity", "model_order", new OrderBean());
        extras("order.RefundGoodsOrderDetailsActivity", "return_goods_id", "1");
        extras("order.RefundGoodsSelectionActivity", "model_order", new OrderBean());
        extras("order.RefundModifyExpressInfoActivity", "model_order", new OrderBean(), "expressInfoBean", new ExpressInfoBean());
        // One key/value array serves both refund-type screens. It is passed straight through as
        // the varargs array.
        Object[] refundType = {"refund_type_from", 2, "order_id", "1", "return_goods_id", "1", "refund_account_model",
                new RefundAccountBean(), "EXTRA_CUSTOMER_ID", "10001", "EXTRA_ENABLE_MODIFY", true};
        extras("order.RefundTypeActivity", refundType);
        extras("order.RefundModifyTypeActivity", refundType);
        extras("pay.PayFailedActivity", "order_id", 1, "money_id", 1, "Payment", "1", "refundMethod", 1);
        extras("productList.GoodsBrandAllActivity", "BrandClassId", "11", "BrandName", "奶粉");
        extras("productList.GoodsSecondaryActivity", "firstLevelId", "11", "secondLevelId", "111", "secondLevelName", "奶粉");

        App app = App.getContext();
        List<String> failures = new ArrayList<>();
        // GET_ACTIVITIES fills the activities array with every activity the package declares, so
        // new screens join the run without changes here.
        ActivityInfo[] screens = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo screen : screens) {
            Intent intent = intents.containsKey(screen.name) ? intents.remove(screen.name) : new Intent();
            try {
                // asSubclass throws for a declared class that is not an Activity. That lands in
                // the catch below as a failure like any other.
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                        Class.forName(screen.name).asSubclass(Activity.class), intent).setup();
                // Settling happens while the screen is still resumed, so work it releases runs
                // against a live activity rather than a destroyed one.
                ServerApp.settle();
                controller.pause().stop().destroy();
            } catch (Throwable e) {
                // Throwable is caught, so assertion errors and other Errors are also collected.
                // The message records only the top stack frame, and the full trace is printed just
                // after.
                failures.add(screen.name + ": " + e + " at " + e.getStackTrace()[0]);
                e.printStackTrace();
            }
        }
        // A leftover key usually means a mistyped screen name or extras for an activity the
        // package does not declare.
        assertTrue("not in the manifest: " + intents.keySet(), intents.isEmpty());
        // The message gives a count such as "2 of 60 screens failed" followed by one line per
        // failure.
        assertTrue(failures.size() + " of " + screens.length + " screens failed:\n" + String.join("\n", failures),
                failures.isEmpty());
    }

    /** The intent that a UIHelper call starts from the host. */
    private void openedBy(Runnable call) {
        // The call must start its activity synchronously on the host, since the started intent is
        // read immediately afterwards.
        call.run();
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Keyed by the component's class name, which matches ActivityInfo.name for the lookup in
        // the main loop.
        intents.put(intent.getComponent().getClassName(), intent);
    }

    /**
     * pairs must have even length, with a String at each even index. An odd length makes pairs[i +
     * 1] throw ArrayIndexOutOfBoundsException.
     */
    private void extras(String screen, Object... pairs) {
        Intent intent = new Intent();
        for (int i = 0; i < pairs.length; i += 2) {
            String key = (String) pairs[i];
            Object value = pairs[i + 1];
            // Integers and Booleans are unboxed so the primitive putExtra overloads store them as
            // int and boolean extras.
            if (value instanceof Integer) {
                intent.putExtra(key, (int) (Integer) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (boolean) (Boolean) value);
            } else if (value instanceof String) {
                intent.putExtra(key, (String) value);
            } else if (value instanceof Parcelable) {
                intent.putExtra(key, (Parcelable) value);
            } else {
                intent.putExtra(key, (Serializable) value);
            }
        }
        // Adds the package prefix so the key matches the declared activity names used in the main
        // loop.
        intents.put("app.zalletix.a15656.view." + screen, intent);
    }
}
