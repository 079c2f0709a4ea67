/*
 * Passes its fixed title to TitleBarActivity; it defines no other behaviour.
 */
package app.zalletix.a15656.view.found;

import app.zalletix.a15656.view.TitleBarActivity;

public class ApplyStoreActivity extends TitleBarActivity {

    public ApplyStoreActivity() {
        super("适用门店");
    }
}
