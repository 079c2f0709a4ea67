/*
 * Only sets a fixed title through the TitleBarActivity constructor.
 */
package app.zalletix.a15656.view.found;

import app.zalletix.a15656.view.TitleBarActivity;

public class BasicMapActivity extends TitleBarActivity {

    public BasicMapActivity() {
        super("地图定位");
    }
}
