// Stands in for the Taobao TAE SDK's TaeSDK: no network. Sign-in signs nobody in and a trade
// answers unpaid, unless a test sets a login user (setLoginUser) or a paid trade (setTradePaid).
package com.taobao.tae.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.tae.sdk.callback.InitResultCallback;
import com.taobao.tae.sdk.callback.LoginCallback;
import com.taobao.tae.sdk.callback.LogoutCallback;
import com.taobao.tae.sdk.callback.TradeProcessCallback;
import com.taobao.tae.sdk.model.Session;
import com.taobao.tae.sdk.model.TradeResult;
import com.taobao.tae.sdk.model.User;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

public class TaeSDK {
    private static User loginUser;
    private static boolean tradePaid;

    /** For tests: the Taobao account that showLogin signs in; a null nick signs nobody in. */
    public static void setLoginUser(String nick, String avatarUrl) {
        if (nick == null) {
            loginUser = null;
        } else {
            loginUser = new User();
            loginUser.nick = nick;
            loginUser.avatarUrl = avatarUrl;
        }
    }

    /** For tests: whether a trade page reports its order paid. */
    public static void setTradePaid(boolean paid) {
        tradePaid = paid;
    }

    public static void setEnvIndex(int index) {
    }

    public static void asyncInit(Context context, final InitResultCallback callback) {
        onMain(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public static void showLogin(Activity activity, final LoginCallback callback) {
        final User user = loginUser;
        onMain(new Runnable() {
            @Override
            public void run() {
                if (user != null) {
                    callback.onSuccess(new Session(user));
                } else {
                    callback.onFailure(-1, "not signed in");
                }
            }
        });
    }

    public static void logout(Activity activity, final LogoutCallback callback) {
        onMain(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public static void showPage(Activity activity, final TradeProcessCallback callback,
                                TaeWebViewUiSettings settings, String url) {
        final boolean paid = tradePaid;
        onMain(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callback.onPaySuccess(new TradeResult());
                } else {
                    callback.onFailure(-1, "unpaid");
                }
            }
        });
    }

    // Callbacks come on the main thread, as the SDK's do.
    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
