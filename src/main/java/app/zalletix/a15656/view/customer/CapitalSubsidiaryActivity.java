/*
 * A title-bar screen whose only code passes its title to TitleBarActivity.
 */
package app.zalletix.a15656.view.customer;

import app.zalletix.a15656.view.TitleBarActivity;

public class CapitalSubsidiaryActivity extends TitleBarActivity {

    public CapitalSubsidiaryActivity() {
        super("资金明细");
    }
}
