/*
 * Only a title for TitleBarActivity; everything else comes from the base class.
 */
package app.zalletix.a15656.view.homepage;

import app.zalletix.a15656.view.TitleBarActivity;

public class ActivityNewsActivity extends TitleBarActivity {

    public ActivityNewsActivity() {
        super("热门活动");
    }
}
