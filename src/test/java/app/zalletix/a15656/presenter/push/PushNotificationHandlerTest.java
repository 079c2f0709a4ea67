/*
 * Checks that tapping a push notification opens the right screen for each message kind. The test
 * signs in to MainActivity, wraps each JSON payload under an "extra" key, and passes it to
 * PushAgent.clickNotification. It then compares the started Intent's component, and optionally one
 * extra, with the expected values. Unknown kinds, and messages without "extra", must start
 * nothing. A second table repeats several kinds with the application as the context, so their
 * screens are read from the application's shadow instead of the activity's.
 */
package app.zalletix.a15656.presenter.push;

import android.content.Intent;

import app.zalletix.a15656.core.ServerApp;
import app.zalletix.a15656.core.SignIn;
import app.zalletix.a15656.view.H5.H5DetailActivity;
import app.zalletix.a15656.view.H5.U1CityWebViewActivity;
import app.zalletix.a15656.view.MainActivity;
import app.zalletix.a15656.view.coupon.VoucherDetailNewActivity;
import app.zalletix.a15656.view.coupon.VouchersActivity;
import app.zalletix.a15656.view.groupOn.GroupOnActivity;
import app.zalletix.a15656.view.groupOn.GroupOnDetailActivity;
import app.zalletix.a15656.view.homepage.NationalPavilionActivity;
import app.zalletix.a15656.view.homepage.PromotionItemActivity;
import app.zalletix.a15656.view.integral.IntegralDetailActivity;
import app.zalletix.a15656.view.integral.SignInActivity;
import app.zalletix.a15656.view.message.MyMsgDetailActivity;
import app.zalletix.a15656.view.order.OrderDetailActivity;
import app.zalletix.a15656.view.order.RefundGoodsOrderDetailsActivity;
import app.zalletix.a15656.view.order.RefundOrderDetailActivity;
import app.zalletix.a15656.view.productDetail.ProDetailActivity;
import app.zalletix.a15656.view.productList.BrandPrefectureRcyActivity;
import app.zalletix.a15656.view.productList.GoodsSecondaryActivity;

import com.umeng.message.PushAgent;
import com.umeng.message.a.a;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tapped push notification, as App registers PushNotificationHandler with the push agent: each
 * message kind opens its screen with its extras.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class PushNotificationHandlerTest {

    /**
     * One table-driven test covers every routed kind, so a failing row is identified by its
     * payload, which is used as the assertion message.
     */
    @Test
    public void eachMessageKindOpensItsScreenWithItsExtras() throws Exception {
        // The returned activity is the context for every tap in the first table.
        MainActivity main = SignIn.intoMain(-1);
        // Each row holds the payload, the expected screen class, an extra key (or null to skip the
        // extra check) and its expected value. Some rows trace a derivation: "D1001,401" keeps
        // only "D1001" as order_id, and a custom URL's title is the part after "!@#". Both coupon
        // rows get their CouponType from the kind, not the payload, so "802" gives 3 and "801"
        // gives 5.
        Object[][] cases = {
                {"{\"noti_type\":\"couponExipre\"}", VouchersActivity.class, null, null},
                {"{\"noti_type\":\"signTips\"}", SignInActivity.class, null, null},
                {"{\"noti_type\":\"getIntegral\"}", IntegralDetailActivity.class, null, null},
                {"{\"noti_sysMessage\":\"9001\"}", MyMsgDetailActivity.class, "messageId", "9001"},
                {"{\"noti_sendCoupon\":\"3\"}", VouchersActivity.class, "CouponType", 3},
                {"{\"noti_sendGoods\":\"D1001,401\"}", OrderDetailActivity.class, "order_id", "D1001"},
                {"{\"noti_orderPickedUp\":\"D1002\"}", OrderDetailActivity.class, "order_id", "D1002"},
                {"{\"noti_returnGoods\":\"R1\"}", RefundGoodsOrderDetailsActivity.class, "return_goods_id", "R1"},
                {"{\"noti_refundMoney\":\"M1\"}", RefundOrderDetailActivity.class, "money_id", "M1"},
                {"{\"noti_disCountCoupon\":\"802\"}", VoucherDetailNewActivity.class, "CouponType", 3},
                {"{\"noti_expireWelfareCoupon\":\"801\"}", VoucherDetailNewActivity.class, "CouponType", 5},
                {"{\"noti_failGroupActivity\":\"G1\"}", GroupOnDetailActivity.class, "groupOnItemId", "G1"},
                {"{\"noti_msgItemDetail\":\"1001\"}", ProDetailActivity.class, "itemId", "1001"},
                {"{\"noti_msgPromotion\":\"P1\"}", PromotionItemActivity.class, "promotionId", "P1"},
                {"{\"noti_msgNationHall\":\"5\"}", NationalPavilionActivity.class, "CountryId", "5"},
                {"{\"noti_customUrl\":\"http://localhost/h5/a!@#活动\"}", H5DetailActivity.class, "title", "活动"},
                {"{\"noti_msgArticleDetail\":\"701\"}", U1CityWebViewActivity.class, null, null},
                {"{\"noti_msgSecondCategory\":\"{\\\"CategoryInfo\\\":[{\\\"FirstCategoryId\\\":\\\"11\\\","
                        + "\\\"SecondCategoryId\\\":\\\"112\\\",\\\"FirstCategoryName\\\":\\\"食品\\\","
                        + "\\\"SecondCategoryName\\\":\\\"零食\\\"}]}\"}", GoodsSecondaryActivity.class, null, null},
        };
        for (Object[] c : cases) {
            // The handler reads its fields from the object under "extra", so every row is wrapped
            // the same way.
            Intent opened = tap(main, "{\"extra\":" + c[0] + "}");
            assertNotNull((String) c[0], opened);
            // Screens are compared by class name because the started Intent carries only a
            // ComponentName.
            assertEquals((String) c[0], ((Class<?>) c[1]).getName(), opened.getComponent().getClassName());
            if (c[2] != null) {
                // Bundle.get returns the stored object, so the type matters. The payload's string
                // "3" must arrive as the Integer 3, and a String "3" would not be equal to it.
                assertEquals((String) c[0], c[3], opened.getExtras().get((String) c[2]));
            }
        }
        // a kind it doesn't know, and a message without its "extra", open nothing
        assertNull(tap(main, "{\"extra\":{\"noti_type\":\"newKind\"}}"));
        // The top-level key here is "body", so the handler finds no "extra" and must start no
        // screen.
        assertNull(tap(main, "{\"body\":{}}"));

        // the push agent hands its own context, not a screen's
        Object[][] fromTheAgent = {
                {"{\"noti_msgGroup\":\"\"}", GroupOnActivity.class},
                {"{\"noti_hotActiveInfo\":\"701\"}", U1CityWebViewActivity.class},
                {"{\"noti_msgArticleDetail\":\"701\"}", U1CityWebViewActivity.class},
                {"{\"noti_msgItemDetail\":\"1001\"}", ProDetailActivity.class},
                {"{\"noti_msgBrandZone\":\"21\"}", BrandPrefectureRcyActivity.class},
                {"{\"noti_msgPromotion\":\"P1\"}", PromotionItemActivity.class},
        };
        // Each tap here reads the next screen the application started, in the same order as the
        // rows.
        for (Object[] c : fromTheAgent) {
            // The application context is passed instead of the activity, as the push agent does
            // outside any screen.
            PushAgent.getInstance(main).clickNotification(main.getApplication(), new a(new JSONObject("{\"extra\":" + c[0] + "}")));
            // Activities started from the application context are recorded on the application's
            // shadow, so main's shadow would show nothing.
            assertEquals((String) c[0], ((Class<?>) c[1]).getName(), shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Returns the Intent this one tap started, or null when it started none.
     */
    private static Intent tap(MainActivity main, String message) throws Exception {
        // getNextStartedActivity removes each Intent as it returns it, so the empty loop drains
        // earlier taps' screens and the next read can only see this tap's screen.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens opened before
        }
        PushAgent.getInstance(main).clickNotification(main, new a(new JSONObject(message)));
        return shadowOf(main).getNextStartedActivity();
    }
}
