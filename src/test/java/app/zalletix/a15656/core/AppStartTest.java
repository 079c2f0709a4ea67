/*
 * Robolectric test of the app's start under ServerApp, which gives each test a fresh in-process
 * shop server. The first test goes from the launcher to LoginActivity and signs in through the
 * SignIn helpers. It then reaches MainActivity and taps each tab, checking the fragment behind it.
 * The second test checks that a saved session makes the launcher skip login. ServerApp.settle
 * follows each step that calls the server, so answers are handled before the asserts. show and say
 * produce output only when the start.out property is set.
 */
package app.zalletix.a15656.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.view.MainActivity;
import app.zalletix.a15656.view.TabBar;
import app.zalletix.a15656.view.customer.MeFragment;
import app.zalletix.a15656.view.found.FoundNewFragment;
import app.zalletix.a15656.view.login.LoginActivity;
import app.zalletix.a15656.view.homepage.MainFragment;
import app.zalletix.a15656.utils.AppConfigUtils;
import app.zalletix.a15656.view.productList.GoodsCategoryFragment;
import app.zalletix.a15656.view.productList.GoodsFragment;
import app.zalletix.a15656.view.shoppingcart.ShoppingCartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: App, the launcher, MainActivity and its tabs. With -Dstart.out=DIR (the start
 * command, AppStart) it also prints each screen's visible texts and writes its PNG into DIR.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherSignsInAndReachesMainActivityAndItsTabs() throws Exception {
        App app = App.getContext();
        say("App started; shop server stand-in at " + AppSession.getBaseUrl());
        // The launcher class comes from the manifest's launch intent instead of being named here.
        Activity welcome = launcher(app);
        show(welcome, "welcome");
        Intent next = wentOnFrom(welcome);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        show(login, "login");
        String code = SignIn.sendCode(login, SignIn.MOBILE);
        say("sendVerificationCode answered; the code sent to " + SignIn.MOBILE + ": " + code);
        show(login, "login-code");
        SignIn.submit(login, code);
        assertTrue(AppSession.isLogin());
        next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ServerApp.settle();
        // Once MainActivity has settled, the server's list of received calls must include
        // getHotFixInfo.
        assertTrue(ServerApp.server.received().contains("getHotFixInfo"));

        // Tabs 1 and 2 follow the AppConfigUtils switches. With getIsNewHome() == 1, tab 1 must be
        // GoodsCategoryFragment, otherwise GoodsFragment. With isOpenFound() true, tab 2 must be
        // FoundNewFragment, otherwise ShoppingCartFragment.
        Class<?>[] tabs = {MainFragment.class, AppConfigUtils.getIsNewHome() == 1 ? GoodsCategoryFragment.class
                : GoodsFragment.class, AppConfigUtils.isOpenFound() ? FoundNewFragment.class : ShoppingCartFragment.class,
                MeFragment.class};
        TabBar tabBar = (TabBar) main.findViewById(R.id.main_tab_bar);
        for (int i = 0; i < tabs.length; i++) {
            tabBar.getTab(i).performClick();
            ServerApp.settle();
            // Each tab's fragment is looked up by its tag; the third tab is "main_tab_2".
            Fragment tab = main.getSupportFragmentManager().findFragmentByTag("main_tab_" + i);
            assertEquals(tabs[i], tab.getClass());
            // isVisible also requires the fragment's view to be attached and not hidden, so this
            // checks that the tap actually showed it.
            assertTrue(tab.isAdded() && tab.isVisible());
            assertNotNull(tab.getView());
            show(main, "main-tab" + i);
        }
        say("the server received: " + ServerApp.server.received());
    }

    @Test
    public void launcherGoesToMainActivityWhenASessionIsSaved() throws Exception {
        // A real sign-in saves the session that the launcher then finds.
        SignIn.asSeedCustomer();
        assertEquals(MainActivity.class.getName(),
                wentOnFrom(launcher(App.getContext())).getComponent().getClassName());
    }

    private static Activity launcher(App app) throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume, so its views exist and any
        // delayed start is queued.
        return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
    }

    /** The screen the launcher goes on to after its delay (the last one started). */
    private static Intent wentOnFrom(Activity welcome) {
        // Advances the main looper by 2 seconds of its clock, enough for the launcher's delayed
        // start of the next screen to run.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent last = null;
        // getNextStartedActivity removes each intent it returns, so the loop drains the queue and
        // keeps only the last one.
        for (Intent next; (next = shadowOf(welcome).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }

    /** Under the start command: prints the screen's visible texts and writes its PNG. */
    private static void show(Activity activity, String name) throws Exception {
        String out = System.getProperty("start.out");
        // Outside the start command, nothing is drawn or written.
        if (out == null) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        visibleTexts(root, texts);
        File png = new File(out, name + ".png");
        // Creates the output folder on first use.
        png.getParentFile().mkdirs();
        // The qualifiers give 360 by 640 dp at xhdpi, 2 pixels per dp, so the bitmap is 720 by
        // 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream file = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        say(activity.getClass().getSimpleName() + " -> " + png + "\n   " + String.join(" | ", texts));
    }

    private static void say(String line) {
        // Output goes to stdout only under the start command.
        if (System.getProperty("start.out") != null) {
            System.out.println("== " + line);
        }
    }

    private static void visibleTexts(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is not visible, so the whole hidden
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped, and newlines become spaces so each text stays on the single
        // printed line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
