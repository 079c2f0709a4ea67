/*
 * Supplies a fixed title to TitleBarActivity; no behaviour of its own.
 */
package app.zalletix.a15656.view.guiderStation;

import app.zalletix.a15656.view.TitleBarActivity;

public class WayStationActivity extends TitleBarActivity {

    public WayStationActivity() {
        super("导购动态");
    }
}
