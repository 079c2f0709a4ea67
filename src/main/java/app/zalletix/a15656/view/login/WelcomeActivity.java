/*
 * Shows activity_welcome, then after DELAY milliseconds runs goOn on the main thread's Handler to
 * open the next screen. goOn is a single shared Runnable, so onDestroy can remove exactly the
 * pending post. Leaving this screen early therefore launches nothing.
 */
package app.zalletix.a15656.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.zalletix.a15656.R;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.view.MainActivity;
import app.zalletix.a15656.view.RealBaseActivity;

/**
 * 启动页：稍候进入主界面，未登录时进入登录页。
 */
public class WelcomeActivity extends RealBaseActivity {

    /**
     * 1500 ms, so the welcome layout stays up for 1.5 seconds.
     */
    private static final long DELAY = 1500;

    private final Handler handler = new Handler();
    private final Runnable goOn = new Runnable() {
        @Override
        public void run() {
            // The login state is read when the runnable fires, not in onCreate, so a change during
            // the delay decides the target.
            startActivity(new Intent(WelcomeActivity.this,
                    AppSession.isLogin() ? MainActivity.class : LoginActivity.class), true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        handler.postDelayed(goOn, DELAY);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending post so a destroyed screen does not start MainActivity or
        // LoginActivity afterwards.
        handler.removeCallbacks(goOn);
        super.onDestroy();
    }
}
