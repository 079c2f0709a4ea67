/*
 * A loading dialog that shows the given message, or a fixed login message when
 * StringUtils2.isEmpty reports the message empty.
 */
package app.zalletix.a15656.view.customView;

import android.content.Context;

import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.widget.LoadingDialog;

/**
 * 登录请求进行中的等待框；文字为空时显示“登录中...”。
 */
public class LoginDialog extends LoadingDialog {

    public LoginDialog(Context context, String message) {
        super(context);
        setLoadingText(StringUtils2.isEmpty(message) ? "登录中..." : message);
    }
}
