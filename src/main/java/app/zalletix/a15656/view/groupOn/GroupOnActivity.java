/*
 * Passes a fixed title to TitleBarActivity; no other code here.
 */
package app.zalletix.a15656.view.groupOn;

import app.zalletix.a15656.view.TitleBarActivity;

public class GroupOnActivity extends TitleBarActivity {

    public GroupOnActivity() {
        super("拼团会场");
    }
}
