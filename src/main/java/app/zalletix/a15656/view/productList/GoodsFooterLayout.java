/*
 * A footer loading layout for the pull-to-refresh list that inflates the none-data footer, blanks
 * its text and pins its inner layout to the top. Its pull, release and refresh callbacks draw
 * nothing, and reset only stops an animation if one is set.
 */
package app.zalletix.a15656.view.productList;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15656.R;

import com.dodola.rocoo.Hack;
import com.sylarix.module.pulltorefresh.LoadingLayoutBase;

/**
 * 自定义加载更多
 */

public class GoodsFooterLayout extends LoadingLayoutBase {

    private AnimationDrawable animCat;

    private LinearLayout mInnerLayout;

    public GoodsFooterLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.footer_adapterview_none_data, this);
        mInnerLayout = (LinearLayout) findViewById(R.id.fl_inner);
        TextView noDataTV = ((TextView) findViewById(R.id.none_data_tv));
        // Cleared so the footer shows no message while keeping its space.
        noDataTV.setText("");
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40);
        // The cast needs fl_inner's parent in footer_adapterview_none_data to be a FrameLayout;
        // the existing params object is edited in place to top gravity.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();
        lp.gravity = Gravity.TOP;
        reset();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public int getContentSize() {
        // The base class gets the inner layout's height, which is 0 until the first layout pass.
        return mInnerLayout.getHeight();
    }

    @Override
    public void pullToRefresh() {
        // 开始下拉
    }

    @Override
    public void releaseToRefresh() {
        if (animCat == null) {
            // 释放刷新
        }

    }

    @Override
    public void onPull(float scale) {

    }

    @Override
    public void refreshing() {
    }

    @Override
    public void reset() {
        // Does nothing while animCat is null, as in the constructor's call.
        if (animCat != null) {
            animCat.stop();
            animCat = null;
        }
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {

    }
}
