/*
 * Robolectric tests for claiming a guide, adding a shop and opening the scan screen, all run under
 * ServerApp, whose in-process server keeps a store of guides, customers and shops. Each test
 * builds an activity from an intent, clicks its views, and calls ServerApp.settle() so requests
 * and callbacks finish. It then checks both the screen and the records the server now holds.
 * brandJoin and shopJoin fill the intent from the store's rows, so each screen shows what the
 * server holds. The Taobao login user set through TaeSDK is cleared after every test.
 */
package app.zalletix.a15656.view.login;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.TestServer;
import app.zalletix.a15656.core.App;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.core.ServerApp;
import app.zalletix.a15656.core.SignIn;
import app.zalletix.a15656.core.TBaoAuthUtil;
import app.zalletix.a15656.model.javabean.login.GuideBean;
import app.zalletix.a15656.model.javabean.login.TmallShopBean;
import app.zalletix.a15656.view.MainActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tae.sdk.TaeSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static app.zalletix.a15656.view.login.LoginTest.nextScreen;
import static app.zalletix.a15656.view.login.LoginTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Claiming a guide (BrandJoinActivity), adding a shop (ShopJoinActivity), the scan screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class JoinTest {

    /**
     * Runs after every test, failed ones included, so the Taobao user set in
     * taobaoCustomerClaimsGuide does not carry into other tests run in the same process.
     */
    @After
    public void signOutOfTaobao() {
        TaeSDK.setLoginUser(null, null);
    }

    /** A customer signed in by password claims the guide shown and goes on to MainActivity. */
    @Test
    public void customerClaimsGuide() throws Exception {
        // Signs in by mobile password first, so the claim below is made for customer 10001, whose
        // guiderId the test checks on the server.
        LoginTest.submitPassword(LoginTest.passwordScreen(SignIn.MOBILE), "123456");
        // brandJoin leaves the nick, shop name and notice unset when the store has no guide row
        // for a code, so this screen carries little more than the code.
        BrandJoinActivity unknown = brandJoin("G999", 0);
        unknown.findViewById(R.id.tv_join).performClick();
        // settle lets the claim request and its callback finish before the toast is read; without
        // it the latest toast could still be an earlier one.
        ServerApp.settle();
        // Only the success text is ruled out, so the exact failure message is free to change.
        assertNotEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // A known guide, started with type 0 as for the password-signed-in customer; the Taobao
        // test passes 1 instead.
        BrandJoinActivity join = brandJoin("G202", 0);

        assertEquals("导购介绍", text(join, R.id.tv_title));
        assertEquals("导购小李", text(join, R.id.tv_guideNick));
        assertEquals("來自：环球优选", text(join, R.id.tv_shopName));
        assertEquals("有问题随时找我", text(join, R.id.tv_shopIntroduction));
        assertEquals("认领专属导购", text(join, R.id.tv_join));
        join.findViewById(R.id.tv_join).performClick();
        ServerApp.settle();

        // A successful claim moves on to MainActivity; nextScreen from LoginTest reads the class
        // of the activity that join started.
        assertEquals(MainActivity.class.getName(), nextScreen(join));
        // The server record and the in-memory session must both show guide 202, so the claim
        // reached the server and the app kept the guide it got back.
        assertEquals(202, ServerApp.server.store().customer("10001").getIntValue("guiderId"));
        assertEquals(202, AppSession.GlobalSession.getGuideBean().getGuiderId());
    }

    /** A Taobao customer (no mobile) claims through bindGuiderByTaobao; an unknown guide is not joined. */
    @Test
    public void taobaoCustomerClaimsGuide() throws Exception {
        // Makes TaeSDK report a logged-in Taobao user with the nick tb_xiaozhao; signOutOfTaobao
        // clears it afterwards.
        TaeSDK.setLoginUser("tb_xiaozhao", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // On success the callback hands the result code to dispatchLoginResult with login and 1.
        // onFailure does nothing, so a failed login starts no screen.
        TBaoAuthUtil.loginTaobao(login, new TBaoAuthUtil.TAuthCallBack() {
            @Override
            public void onSucess(int resultCode) {
                TBaoAuthUtil.dispatchLoginResult(resultCode, login, 1);
            }

            @Override
            public void onFailure() {
            }
        });
        // The Taobao login finishes asynchronously, so the main looper is idled until
        // LoginActivity has queued its next screen, instead of settling once.
        TestServer.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The customer, signed in without a guide, is sent on to GuiderCodeActivity.
        assertEquals(GuiderCodeActivity.class.getName(), nextScreen(login));

        BrandJoinActivity unknown = brandJoin("G999", 1);
        unknown.findViewById(R.id.tv_join).performClick();
        ServerApp.settle();
        // With type 1 the failed claim is checked by the absence of any started activity rather
        // than by a toast.
        assertNull(shadowOf(unknown).getNextStartedActivity());

        BrandJoinActivity join = brandJoin("G201", 1);
        join.findViewById(R.id.tv_join).performClick();
        ServerApp.settle();
        assertEquals(MainActivity.class.getName(), nextScreen(join));
        // This customer is looked up by userNick, because the test never learns an id for it.
        JSONObject customer = ServerApp.server.store().find("customers", "userNick", "tb_xiaozhao");
        assertEquals(201, customer.getIntValue("guiderId"));
        assertEquals(201, AppSession.GlobalSession.getGuideBean().getGuiderId());
    }

    /** The shop shown, added for the customer, the found page refreshed with its store; twice is refused. */
    @Test
    public void customerAddsShop() throws Exception {
        // Seeds customer 10001's collected stores with store 402 before sign-in, so the found page
        // starts with one store and must reach two after the add.
        ServerApp.server.store().object("storeCollects").put("10001", new JSONArray().fluentAdd("402"));
        MainActivity main = SignIn.intoMain(2);
        ShopJoinActivity join = shopJoin("801", 0);
        assertEquals("门店介绍", text(join, R.id.tv_title));
        assertEquals("环球优选旗舰店", text(join, R.id.tv_guideNick));
        assertEquals("正品直供", text(join, R.id.tv_shopIntroduction));

        // The add is expected to show 添加成功, finish the screen and broadcast ACTION_REFRESH_FOUND.
        // Only the last broadcast sent is checked, so earlier ones do not matter.
        join.findViewById(R.id.tv_join).performClick();
        ServerApp.settle();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(join.isFinishing());
        List<Intent> sent = shadowOf(App.getContext()).getBroadcastIntents();
        assertEquals("ACTION_REFRESH_FOUND", sent.get(sent.size() - 1).getAction());
        ListView stores = (ListView) main.findViewById(R.id.elv_collect_store);
        // The found page reloads asynchronously after the broadcast, so the test waits until its
        // adapter holds two stores: the seeded 402 and the one the shop added.
        TestServer.idleUntil(() -> stores.getAdapter().getCount() == 2);
        // getView with a null convertView inflates a fresh row for position 0, where the test
        // expects the shop's 人民广场店 store.
        View first = stores.getAdapter().getView(0, null, stores);
        assertEquals("环球优选 人民广场店", ((TextView) first.findViewById(R.id.item_collect_store_name_tv)).getText().toString());

        // A second add of the same shop, again with isAdd 0, reaches the server and is refused
        // with 已加入该门店.
        shopJoin("801", 0).findViewById(R.id.tv_join).performClick();
        ServerApp.settle();
        assertEquals("已加入该门店", ShadowToast.getTextOfLatestToast());

        // With isAdd 1 the screen itself shows 已加入 and leaves the button unclickable.
        join = shopJoin("801", 1);
        assertEquals("已加入", text(join, R.id.tv_join));
        assertFalse(join.findViewById(R.id.tv_join).isClickable());
    }

    /** The scan screen on the zxing stand-in: its title, and back closes it. */
    @Test
    public void captureScreenOpensWithTitleAndBack() {
        // setup() drives the activity through create, start and resume, so the title and back
        // button are already bound when the test reads them.
        CustomCaptureActivity capture = Robolectric.buildActivity(CustomCaptureActivity.class).setup().get();
        assertEquals("扫码", text(capture, R.id.tv_title));
        capture.findViewById(R.id.ibt_back).performClick();
        assertTrue(capture.isFinishing());
    }

    /** BrandJoinActivity started with the guide of the code as the server holds it. */
    private static BrandJoinActivity brandJoin(String guiderCode, int type) {
        // find gives null when no guide has the code; the bean then carries only the code.
        JSONObject row = ServerApp.server.store().find("guides", "guiderCode", guiderCode);
        GuideBean guide = new GuideBean();
        guide.setGuiderCode(guiderCode);
        if (row != null) {
            guide.setGuiderNick(row.getString("guiderNick"));
            guide.setBusinessName(row.getString("businessName"));
            guide.setGuiderNotice(row.getString("guiderNotice"));
        }
        // The extra names EXTRA_GUIDE_MESSAGE and Type are the ones BrandJoinActivity receives
        // here; type selects which claim path the screen takes.
        Intent intent = new Intent(App.getContext(), BrandJoinActivity.class)
                .putExtra("EXTRA_GUIDE_MESSAGE", guide).putExtra("Type", type);
        return Robolectric.buildActivity(BrandJoinActivity.class, intent).setup().get();
    }

    /** ShopJoinActivity started with the shop as the server holds it. */
    private static ShopJoinActivity shopJoin(String tmallShopId, int isAdd) {
        // Unlike brandJoin there is no null check, so an id with no tmallShops row throws
        // NullPointerException at the first getString.
        JSONObject row = ServerApp.server.store().find("tmallShops", "tmallShopId", tmallShopId);
        TmallShopBean shop = new TmallShopBean();
        shop.setTmallShopId(tmallShopId);
        shop.setTmallShopName(row.getString("tmallShopName"));
        shop.setTmallShopSignature(row.getString("tmallShopSignature"));
        shop.setStoreId(row.getString("storeId"));
        shop.setIsAdd(isAdd);
        // The activity is built straight from this intent, so these tests never pass through the
        // screen that normally opens it.
        Intent intent = new Intent(App.getContext(), ShopJoinActivity.class).putExtra("EXTRA_TMALLSHOP_MESSAGE", shop);
        return Robolectric.buildActivity(ShopJoinActivity.class, intent).setup().get();
    }
}
