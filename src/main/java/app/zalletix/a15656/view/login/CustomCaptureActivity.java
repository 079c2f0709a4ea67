/*
 * Scan screen that reuses the zxing capture activity and swaps its window title for the app's
 * title bar, which shows a back button.
 */
package app.zalletix.a15656.view.login;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.zalletix.a15656.R;

import com.google.zxing.client.android.CaptureActivity;

/**
 *
 * 功能描述:扫码界面
 */
public class CustomCaptureActivity extends CaptureActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A custom title must be requested before any content is set, so this call precedes
        // super.onCreate. setFeatureInt then installs the layout.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_default2);
        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText("扫码");
        tvTitle.setVisibility(View.VISIBLE);
        findViewById(R.id.ibt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAnimation();
            }
        });

    }
}
