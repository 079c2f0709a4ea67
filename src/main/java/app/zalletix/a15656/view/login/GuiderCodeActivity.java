/*
 * Passes its fixed title to TitleBarActivity; nothing else here.
 */
package app.zalletix.a15656.view.login;

import app.zalletix.a15656.view.TitleBarActivity;

public class GuiderCodeActivity extends TitleBarActivity {

    public GuiderCodeActivity() {
        super("导购码");
    }
}
