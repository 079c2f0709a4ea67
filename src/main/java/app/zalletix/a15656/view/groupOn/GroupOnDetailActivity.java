package app.zalletix.a15656.view.groupOn;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.view.RealBaseActivity;

import java.io.Serializable;

public class GroupOnDetailActivity extends RealBaseActivity {

    /**
     * 打开详情的会员，及其身份："myself" 本人，"others" 他人
     */
    public static class Role implements Serializable {
        private final String customerId;
        private final String role;

        public Role(String customerId, String role) {
            this.customerId = customerId;
            this.role = role;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_blank, R.layout.title_default);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("拼团详情");
        findViewById(R.id.ibt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAnimation();
            }
        });
        setFirstLoading(false);
    }
}
