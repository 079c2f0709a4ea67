package app.zalletix.a15656.view.found;

import app.zalletix.a15656.view.TitleBarActivity;

public class SubbranchMapActivity extends TitleBarActivity {

    public SubbranchMapActivity() {
        // Apart from its fixed text, this screen is exactly TitleBarActivity.
        super("门店地图");
    }
}
