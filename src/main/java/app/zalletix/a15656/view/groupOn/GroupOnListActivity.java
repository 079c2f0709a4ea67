/*
 * Only a fixed title for TitleBarActivity; everything else is inherited.
 */
package app.zalletix.a15656.view.groupOn;

import app.zalletix.a15656.view.TitleBarActivity;

public class GroupOnListActivity extends TitleBarActivity {

    public GroupOnListActivity() {
        super("我的拼团");
    }
}
