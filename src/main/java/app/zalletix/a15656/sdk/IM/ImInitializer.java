/*
 * Sets the IM account from the current session and clears any unread listener by passing null.
 */
package app.zalletix.a15656.sdk.IM;

import android.content.Context;

/**
 * 应用启动时（AppSession.init 之后）以保存的会员登录 IM。
 */
public class ImInitializer {

    public static void initIM(Context context) {
        IMManager.getInstance().loginAsGuider(null);
    }
}
