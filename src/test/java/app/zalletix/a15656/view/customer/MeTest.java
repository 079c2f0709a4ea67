/*
 * Tests the customer's 我的 tab and the screens it leads to, against ServerApp's server, whose
 * records are read and edited through ServerApp.server.store(). meTab signs in and waits until the
 * user name is shown. open clicks a view and builds the started screen. until idles through
 * TestServer.idleUntil and then asserts the condition. texts flattens the visible text of a view
 * tree so that whole rows compare as one string. Tests that save something check both the toast on
 * the screen and the record kept under customer 10001. One test edits that customer's record
 * before broadcasting a refresh.
 */
package app.zalletix.a15656.view.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.TestServer;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.core.ServerApp;
import app.zalletix.a15656.core.SignIn;
import app.zalletix.a15656.model.integral.ExchangeRecordList;
import app.zalletix.a15656.view.MainActivity;
import app.zalletix.a15656.view.TabBar;
import app.zalletix.a15656.view.coupon.VouchersActivity;
import app.zalletix.a15656.view.message.MyMsgDetailActivity;
import app.zalletix.a15656.view.message.SystemMsgActivity;
import app.zalletix.a15656.view.order.OrdersActivity;
import app.zalletix.a15656.view.order.RefundListActivity;
import app.zalletix.a15656.view.settings.AboutActivity;
import app.zalletix.a15656.view.settings.OpinionActivity;
import app.zalletix.a15656.view.settings.SettingActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sylarix.module.common.ApiResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests share the server's seed data, whose customer has the id 10001 and the mobile
 * 13800000001.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class MeTest {

    /** Signs the seed customer in and opens MainActivity's 我的 tab. */
    private static MainActivity meTab() throws Exception {
        MainActivity main = SignIn.intoMain(3);
        // The name is shown only once the profile answer has been displayed, so the other fields
        // can be checked after this.
        until(() -> text(main, R.id.tv_user_name).length() > 0);
        return main;
    }

    /** Taps the view and builds the screen it starts from the host. */
    private static <T extends Activity> T open(Activity host, View view, Class<T> screen) throws Exception {
        view.performClick();
        // The Intent is taken from the host's shadow, so the view must start its screen from that
        // host.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ServerApp.settle();
        return activity;
    }

    /** Runs the main looper until the answers the condition waits for have been shown. */
    private static void until(Callable<Boolean> shown) throws Exception {
        // idleUntil can stop with the condition still false, so it is checked again with a
        // message.
        TestServer.idleUntil(shown);
        assertTrue("not shown in time", shown.call());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The visible texts under the view, joined by " | ". */
    private static String texts(View view) {
        // GONE and INVISIBLE subtrees both give "", so hidden badges drop out of the joined text.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // A TextView is a leaf here, and its text is returned even if it is empty.
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = texts(((ViewGroup) view).getChildAt(i));
                // Empty children are skipped, so no separator is doubled. A layout holding "3", an
                // empty label and "代金券" gives "3 | 代金券".
                if (!child.isEmpty()) {
                    all.append(all.length() > 0 ? " | " : "").append(child);
                }
            }
        }
        return all.toString();
    }

    private static JSONObject mine() {
        // The "mine" object is keyed by customer id, and its entry is the source of the profile
        // the tab shows.
        return ServerApp.server.store().object("mine").getJSONObject("10001");
    }

    @Test
    public void meTabShowsTheCustomerAndEachEntryOpensItsScreen() throws Exception {
        MainActivity main = meTab();

        assertEquals("林小姐", text(main, R.id.tv_user_name));
        assertEquals("Lv.2", text(main, R.id.tv_user_vip_level));
        assertEquals("Lv.2 黄金会员", text(main, R.id.tv_level));
        assertEquals("1280 积分", text(main, R.id.tv_point_num));
        assertEquals("账户余额： \u00A5128.50", text(main, R.id.tv_wallet));
        assertEquals("2", text(main, R.id.tv_payment_num));
        assertEquals("2", text(main, R.id.tv_waiting_send_num));
        assertEquals("2", text(main, R.id.tv_delivery_num));
        assertEquals("4", text(main, R.id.tv_refund_num));
        assertEquals("1", text(main, R.id.tv_favor_num));
        assertEquals("3 | 代金券", texts(main.findViewById(R.id.ll_dai_vouchers)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_unread).getVisibility());

        // Each row holds a view id, its flattened visible text and the screen it must start. The
        // text check catches a badge or amount shown on the wrong entry.
        Object[][] entries = {
                {R.id.rl_order, "全部订单", OrdersActivity.class},
                {R.id.rl_reimbursed, "退款/售后 | 4", RefundListActivity.class},
                {R.id.ll_you_vouchers, "2 | 优惠券", VouchersActivity.class},
                {R.id.ll_wallet, "我的钱包 | 账户余额： \u00A5128.50", MyWalletActivity.class},
                {R.id.ll_level, "我的等级 | Lv.2 黄金会员", MyPrivilegeActivity.class},
                {R.id.iv_message, "消息", SystemMsgActivity.class},
                {R.id.ll_more, "设置", SettingActivity.class}};
        for (Object[] entry : entries) {
            View view = main.findViewById((Integer) entry[0]);
            assertEquals(entry[1], texts(view));
            view.performClick();
            assertEquals(((Class<?>) entry[2]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void walletShowsTheBalanceAndItsNotes() throws Exception {
        MainActivity main = meTab();
        MyWalletActivity wallet = open(main, main.findViewById(R.id.ll_wallet), MyWalletActivity.class);
        until(() -> text(wallet, R.id.tv_money_wallet_detail).length() > 0);

        assertEquals("128.50", text(wallet, R.id.tv_money_wallet_detail));
        assertEquals("1.若需账户充值，可前往环球优选线下门店中操作。", text(wallet, R.id.tv_instructionso_wallet_detail));
        assertTrue(text(wallet, R.id.tv_instructionst_wallet_detail).startsWith("2.余额仅限在环球优选店铺购物时使用"));
    }

    /**
     * A higher level read back on the next refresh brings up the level-up dialog with that level's
     * gifts; its button opens the privileges, which list the level's privileges and every level.
     */
    @Test
    public void levelUpShowsItsGiftsAndThePrivilegesOfTheNewLevel() throws Exception {
        MainActivity main = meTab();
        // Raising the growth value to 2100 lifts the customer from Lv.2 to level 3 on the next
        // refresh.
        mine().put("growthValue", 2100);
        // The refresh broadcast makes the tab fetch the profile again and compare levels.
        main.sendBroadcast(new Intent("ACTION_REFRESH_ME"));
        until(() -> ShadowDialog.getLatestDialog() instanceof MemberLevelUpDialog);

        Dialog levelUp = ShadowDialog.getLatestDialog();
        assertEquals("恭喜您升级为VIP3 | 升级礼包 | 进口奶粉一罐 | 50元代金券 | 查看我的等级",
                texts(levelUp.findViewById(R.id.dialog_member_level_up_title_tv).getRootView()));
        MyPrivilegeActivity privilege = open(main, levelUp.findViewById(R.id.dialog_member_level_up_btn), MyPrivilegeActivity.class);
        until(() -> text(privilege, R.id.head_my_privilege_level_num_tv).length() > 0);

        assertEquals("3", text(privilege, R.id.head_my_privilege_level_num_tv));
        assertEquals("钻石会员", text(privilege, R.id.head_my_privilege_name_tv));
        assertEquals("成长值：2100", text(privilege, R.id.head_my_privilege_growth_value_tv));
        assertEquals(View.VISIBLE, privilege.findViewById(R.id.activity_my_privilege_gift_ib).getVisibility());
        ViewGroup icons = (ViewGroup) privilege.findViewById(R.id.head_my_privilege_hsv_ll);
        assertEquals("购物有打折 | 会员价上再打折 | 生日特权 | 生日当月积分翻倍", texts(icons));
        ListView levels = (ListView) privilege.findViewById(R.id.activity_my_privilege_lv);
        // Header rows are subtracted so that only the three level rows are counted.
        assertEquals(3, levels.getAdapter().getCount() - levels.getHeaderViewsCount());
        // getView is asked of the ListView's adapter, whose positions include any header rows.
        View vip2 = levels.getAdapter().getView(2, null, levels);
        assertEquals("VIP2 黄金会员 | 成长值 500 | 已达成", texts(vip2));

        icons.getChildAt(0).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        // Idling lets the detail dialog fill in its content before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("购物有打折 | 购物折扣：9折 | 会员价上再打折 | 全场9折 | 可与代金券同用 | 关闭",
                texts(detail.findViewById(R.id.dialog_simple_closeable_close_tv).getRootView()));
    }

    @Test
    public void newCrossBorderAddressIsKeptWithItsAreaAndIdCardPicture() throws Exception {
        SignIn.asSeedCustomer();
        // isCrossBorder 1 opens the form with the real-name and ID-card fields as well.
        AddressDetailActivity address = Robolectric.buildActivity(AddressDetailActivity.class,
                new Intent().putExtra("isCrossBorder", 1)).setup().get();
        // The form is filled only after its first load, so that load cannot overwrite what is
        // typed.
        until(() -> !address.isFirstLoading());
        ((EditText) address.findViewById(R.id.et_receiver_name)).setText("王小明");
        ((EditText) address.findViewById(R.id.et_tel_num)).setText("13900000003");
        ((EditText) address.findViewById(R.id.et_address_detail)).setText("文二路1号");
        ((EditText) address.findViewById(R.id.et_real_name)).setText("王小明");
        ((EditText) address.findViewById(R.id.et_idnumber)).setText("11010519491231002x");

        address.findViewById(R.id.tv_area).performClick();
        Dialog areas = ShadowDialog.getLatestDialog();
        // The lists are clicked in order province, city and region. Picks 1, 0 and 1 yield the
        // area shown below and the codes 330000, 330100 and 330106.
        int[] lists = {R.id.dialog_city_choose_province_lv, R.id.dialog_city_choose_city_lv, R.id.dialog_city_choose_region_lv};
        int[] picks = {1, 0, 1};
        for (int i = 0; i < lists.length; i++) {
            ListView list = (ListView) areas.findViewById(lists[i]);
            list.performItemClick(null, picks[i], picks[i]);
        }
        areas.findViewById(R.id.dialog_city_choose_confirm_tv).performClick();
        assertEquals("浙江省 杭州市 西湖区", text(address, R.id.tv_area));

        address.findViewById(R.id.iv_idcard_positive).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.picture_take_camera_tv).performClick();
        Intent camera = shadowOf(address).getNextStartedActivity();
        // A small bitmap stands in the "data" extra, where a thumbnail-returning camera puts its
        // picture.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(address).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The upload must finish before saving, so that the record carries the picture's address.
        until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        address.findViewById(R.id.tv_rightBtn).performClick();
        until(() -> "保存成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(address.isFinishing());
        JSONArray kept = ServerApp.server.store().object("addresses").getJSONArray("10001");
        JSONObject saved = kept.getJSONObject(kept.size() - 1);
        // The new address is the last one kept, and its deliveryId is "3".
        assertEquals("3", saved.getString("deliveryId"));
        assertEquals("王小明 13900000003 330000 330100 330106 文二路1号 11010519491231002X", String.join(" ",
                saved.getString("receiverName"), saved.getString("receiverMobile"), saved.getString("provinceCode"),
                saved.getString("cityCode"), saved.getString("regionCode"), saved.getString("detailAdress"),
                saved.getString("cardNo")));
        // The picture's address has the shape base URL, "/images/", digits, "-13800000001_",
        // digits and "_idCard_positivephoto.jpg". The base is quoted so that its dots and colon
        // match literally.
        assertTrue(saved.getString("cardPositivePic").matches(java.util.regex.Pattern.quote(ServerApp.server.baseUrl()) + "/images/\\d+-13800000001_\\d+_idCard_positivephoto\\.jpg"));
    }

    /**
     * The form's checks refuse before anything is sent: emoji are filtered out of the name, a name
     * with digits, no area, and an ID card number whose check digit is wrong.
     */
    @Test
    public void addressFieldChecksRefuseBeforeSaving() throws Exception {
        SignIn.asSeedCustomer();
        AddressDetailActivity address = Robolectric.buildActivity(AddressDetailActivity.class,
                new Intent().putExtra("isCrossBorder", 1)).setup().get();
        until(() -> !address.isFirstLoading());
        EditText name = (EditText) address.findViewById(R.id.et_receiver_name);
        // The emoji is a surrogate pair, which the field filters out as it is set.
        name.setText("王\uD83D\uDE00小明");
        assertEquals("王小明", name.getText().toString());
        ((EditText) address.findViewById(R.id.et_tel_num)).setText("13900000003");
        ((EditText) address.findViewById(R.id.et_address_detail)).setText("文二路1号");
        View save = address.findViewById(R.id.tv_rightBtn);

        // The area is checked first, so an empty area is refused even while the ID field is still
        // empty.
        save.performClick();
        assertEquals("请选择省市区！", ShadowToast.getTextOfLatestToast());
        ((TextView) address.findViewById(R.id.tv_area)).setText("浙江省 杭州市 西湖区");
        // The digit makes the name fail the Chinese-and-letters rule.
        name.setText("王小明2");
        save.performClick();
        assertEquals("收货人姓名只能输入中文和字母！", ShadowToast.getTextOfLatestToast());
        name.setText("王小明");
        ((EditText) address.findViewById(R.id.et_idnumber)).setText("110105194912310021");
        save.performClick();
        assertEquals("请填写正确的身份证号码！", ShadowToast.getTextOfLatestToast());
        ServerApp.settle();
        // The refusals happen on the device: no saveAddress request reached the server, and the
        // two seed addresses stay as they were.
        assertFalse(ServerApp.server.received().contains("saveAddress"));
        assertEquals(2, ServerApp.server.store().object("addresses").getJSONArray("10001").size());
    }

    @Test
    public void settingsOpenAboutAndOpinionWhichRefusesAnEmptyOpinion() throws Exception {
        MainActivity main = meTab();
        SettingActivity setting = open(main, main.findViewById(R.id.ll_more), SettingActivity.class);

        AboutActivity about = open(setting, setting.findViewById(R.id.tv_setting_about), AboutActivity.class);
        assertEquals("关于" + about.getString(R.string.app_name), text(about, R.id.tv_title));
        String page = shadowOf((WebView) about.findViewById(R.id.wv_about_me)).getLastLoadedUrl();
        // The About page's address is the server base with its numeric host written as localhost,
        // plus the app version and a shop id.
        assertEquals(ServerApp.server.baseUrl().replace("127.0.0.1", "localhost") + "/aboutUs?version=1.0.7&tmallShopId=501", page);
        // The page is fetched from the test server to show that the loaded address really serves
        // the about text.
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("客服电话：400-820-0001"));
        }

        OpinionActivity opinion = open(setting, setting.findViewById(R.id.tv_setting_opinion), OpinionActivity.class);
        // With nothing typed in, the submit is refused with a toast.
        opinion.findViewById(R.id.bt_submit).performClick();
        assertEquals("请输入您的宝贵意见", ShadowToast.getTextOfLatestToast());
        // One second of looper time passes before each further submit.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        ((EditText) opinion.findViewById(R.id.et_opinion_content)).setText("希望支持货到付款");
        ((EditText) opinion.findViewById(R.id.et_qq)).setText("12345");
        opinion.findViewById(R.id.bt_submit).performClick();
        until(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray feedback = ServerApp.server.store().array("feedback");
        // The store held two feedback entries, so this submit is the third, at index 2.
        assertEquals(3, feedback.size());
        JSONObject kept = feedback.getJSONObject(2);
        // With no number typed in, the signed-in mobile 13800000001 is sent, along with the
        // platform and the app version.
        assertEquals("希望支持货到付款 13800000001 12345 android 1.0.7", String.join(" ", kept.getString("content"),
                kept.getString("mobile"), kept.getString("qq"), kept.getString("platform"), kept.getString("appVersion")));
        // a number typed in goes instead of the signed-in one
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        ((EditText) opinion.findViewById(R.id.et_phone_num)).setText("13900000009");
        opinion.findViewById(R.id.bt_submit).performClick();
        // The same feedback array is read again, so waiting for its size shows the fourth entry
        // has been kept.
        until(() -> feedback.size() == 4);
        assertEquals("13900000009", feedback.getJSONObject(3).getString("mobile"));
    }

    /**
     * The message center counts the unread messages per kind; a message read in its detail counts
     * no longer. An unknown message is answered as such.
     */
    @Test
    public void messagesCountPerKindAndADetailReadCountsNoLonger() throws Exception {
        MainActivity main = meTab();
        SystemMsgActivity center = open(main, main.findViewById(R.id.iv_message), SystemMsgActivity.class);
        until(() -> center.findViewById(R.id.tv_sys_tag).getVisibility() == View.VISIBLE);
        // The parent row group is flattened, so the order of kinds, dates and counts is checked in
        // one string.
        assertEquals("导购消息 | 2016-05-01 | 暂无导购消息哦~ | 评论回复 | 1 | 系统消息 | 2", texts((View) center.findViewById(R.id.rl_contact_guide).getParent()));

        // Built straight from an Intent, the detail screen needs only the messageId extra.
        MyMsgDetailActivity coupon = Robolectric.buildActivity(MyMsgDetailActivity.class,
                new Intent().putExtra("messageId", "902")).setup().get();
        until(() -> text(coupon, R.id.textTitle).length() > 0);
        assertEquals("您收到一张代金券", text(coupon, R.id.textTitle));
        assertEquals("2016-06-05 09:30", text(coupon, R.id.textDate));
        assertEquals("满199减20代金券 | 查看详情", texts(coupon.findViewById(R.id.llyt_my_msg_detail_content)));
        coupon.findViewById(R.id.tv_check).performClick();
        Intent vouchers = shadowOf(coupon).getNextStartedActivity();
        assertEquals(VouchersActivity.class.getName(), vouchers.getComponent().getClassName());
        // The coupon message opens the vouchers screen with CouponType 1.
        assertEquals(1, vouchers.getIntExtra("CouponType", 0));

        MyMsgDetailActivity reply = Robolectric.buildActivity(MyMsgDetailActivity.class,
                new Intent().putExtra("messageId", "901")).setup().get();
        until(() -> text(reply, R.id.textTitle).length() > 0);
        assertEquals("商家回复了您的反馈", text(reply, R.id.textTitle));
        // A reply shows the customer's own feedback above the reply.
        assertEquals("希望增加夜间配送", text(reply, R.id.activity_my_msg_detail_feed_back_content_tv));
        assertEquals("已增加夜间配送，谢谢您的建议。", text(reply, R.id.textContent));

        // Only the toast is checked here, since an unknown message shows nothing else.
        Robolectric.buildActivity(MyMsgDetailActivity.class, new Intent().putExtra("messageId", "999")).setup();
        until(() -> "消息不存在".equals(ShadowToast.getTextOfLatestToast()));

        // opened again in a process made anew: the session is read back before the counts are asked
        AppSession.GlobalSession = null;
        SystemMsgActivity again = Robolectric.buildActivity(SystemMsgActivity.class).setup().get();
        until(() -> again.findViewById(R.id.tv_messge_tag).getVisibility() == View.VISIBLE);
        // After the details read above, the system count no longer shows, while the other tag
        // still does.
        assertEquals(View.GONE, again.findViewById(R.id.tv_sys_tag).getVisibility());
    }

    /** ExchangeRecordList reads total and pointExchageList of a points-exchange answer. */
    @Test
    public void exchangeRecordListReadsAPointsExchangeAnswer() throws Exception {
        // ApiResult is built from org.json, spelled out in full because fastjson's JSONObject is
        // imported under the same name.
        ExchangeRecordList records = new ExchangeRecordList(new ApiResult(new org.json.JSONObject(
                "{\"Code\": \"000\", \"Result\": {\"total\": 7, \"pointExchageList\": ["
                        + "{\"title\": \"保湿面霜小样\", \"picUrl\": \"\", \"pointNum\": 300, \"exchangeTime\": \"2016-06-01 10:00:00\"},"
                        + "{\"title\": \"20元代金券\", \"picUrl\": \"\", \"pointNum\": 200, \"exchangeTime\": \"2016-06-02 11:00:00\"}]}}")));
        assertEquals(7, records.getTotal());
        assertEquals(2, records.getExchangeRecords().size());
        assertEquals("20元代金券", records.getExchangeRecords().get(1).getTitle());
        assertEquals(300, records.getExchangeRecords().get(0).getPointNum());

        ExchangeRecordList none = new ExchangeRecordList(new ApiResult(new org.json.JSONObject(
                "{\"Code\": \"100\", \"Message\": \"暂无兑换记录\", \"Result\": {\"total\": 0}}")));
        assertEquals(0, none.getTotal());
        assertTrue(none.getExchangeRecords().isEmpty());
    }
}
