package app.zalletix.a15656.core;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.TestServer;
import app.zalletix.a15656.view.MainActivity;
import app.zalletix.a15656.view.TabBar;
import app.zalletix.a15656.view.login.LoginActivity;

import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Signs in through LoginActivity as a new user does: the mobile, the code that sendVerificationCode
 * sent to it (read from ServerApp's server, as from a text message), the sign-in button.
 */
public class SignIn {
    public static final String MOBILE = "13800000001";

    /** Signs the seed customer in; the returned LoginActivity has started the next screen. */
    public static LoginActivity asSeedCustomer() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(login, sendCode(login, MOBILE));
        return login;
    }

    /**
     * Signs the seed customer in and starts the MainActivity the sign-in goes on to; with a tab
     * (0 to 3) it taps that tab too. Waits for the server's answers after each.
     */
    public static MainActivity intoMain(int tab) throws Exception {
        // The activity the sign-in started, which a successful sign-in makes MainActivity.
        Intent next = shadowOf(asSeedCustomer()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ServerApp.settle();
        // A negative tab skips the tap.
        if (tab >= 0) {
            ((TabBar) main.findViewById(R.id.main_tab_bar)).getTab(tab).performClick();
            ServerApp.settle();
        }
        return main;
    }

    /** Types the mobile and taps the code button; returns the code the server sent, if any. */
    public static String sendCode(LoginActivity login, String mobile) throws Exception {
        ((EditText) login.findViewById(R.id.et_phone)).setText(mobile);
        login.findViewById(R.id.tv_verification).performClick();
        ServerApp.settle();
        // Read from the server's store rather than the screen. It is null when no code was sent to
        // this mobile.
        return ServerApp.server.store().object("verificationCodes").getString(mobile);
    }

    /** Types the code and taps the sign-in button, past the button's double-tap guard. */
    public static void submit(LoginActivity login, String code) throws Exception {
        // One second of main-looper time passes first, so an earlier tap no longer blocks this
        // one.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        ((EditText) login.findViewById(R.id.et_verification_code)).setText(code);
        login.findViewById(R.id.bt_login).performClick();
        // Waits until sign-in starts a screen. peek leaves the intent for the caller to take.
        TestServer.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
    }
}
