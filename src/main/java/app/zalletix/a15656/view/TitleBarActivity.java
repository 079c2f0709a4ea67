/*
 * Base for screens that have only a title bar over a blank body: the subclass passes its title to
 * the constructor, initView writes it into the bar, and both the back key and the bar's back
 * button close the page with finishAnimation.
 */
package app.zalletix.a15656.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15656.R;

/**
 * 只有标题栏的页面：显示子类给的标题，返回键和标题栏的返回按钮关闭页面。
 */
public class TitleBarActivity extends RealBaseActivity {

    private final String title;

    /**
     * Android creates activities through a no-argument constructor, so each subclass defines one
     * that calls this with its fixed title.
     */
    protected TitleBarActivity(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_blank, R.layout.title_default);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.ibt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setFirstLoading(false);
    }

    @Override
    public void onBackPressed() {
        finishAnimation();
    }
}
