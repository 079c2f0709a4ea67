/*
 * Passes a fixed title to TitleBarActivity and defines nothing else.
 */
package app.zalletix.a15656.view.message;

import app.zalletix.a15656.view.TitleBarActivity;

public class MsgCenterActivity extends TitleBarActivity {

    public MsgCenterActivity() {
        super("系统消息");
    }
}
