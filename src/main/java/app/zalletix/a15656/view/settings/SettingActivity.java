/*
 * Settings screen titled 设置, with a back button and two entries that open AboutActivity and
 * OpinionActivity. A single click handler picks the action by view id.
 */
package app.zalletix.a15656.view.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.view.RealBaseActivity;

public class SettingActivity extends RealBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_setting, R.layout.title_default);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("设置");
        findViewById(R.id.ibt_back).setOnClickListener(this);
        findViewById(R.id.tv_setting_about).setOnClickListener(this);
        findViewById(R.id.tv_setting_opinion).setOnClickListener(this);
        setFirstLoading(false);
    }

    @Override
    public void onClick(View v) {
        // A switch over R ids works here because, in an app module, R fields are compile-time
        // constants.
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.tv_setting_about:
                startActivity(new Intent(this, AboutActivity.class), false);
                break;
            case R.id.tv_setting_opinion:
                startActivity(new Intent(this, OpinionActivity.class), false);
                break;
        }
    }
}
