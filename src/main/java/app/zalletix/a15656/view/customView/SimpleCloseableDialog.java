/*
 * A dialog built from dialog_simple_closeable at five sixths of the screen width. Callers put
 * their own layout into its content container with setContent, or reach the container directly,
 * and the close view dismisses the dialog.
 */
package app.zalletix.a15656.view.customView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.zalletix.a15656.R;

import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.widget.BaseDialog;

/**
 * 带“关闭”按钮的对话框，内容由调用方给出布局。
 */
public class SimpleCloseableDialog extends BaseDialog {
    private ViewGroup contentGroup;

    public SimpleCloseableDialog(Context context) {
        super(context, R.layout.dialog_simple_closeable, R.style.Dialog);
        init();
        getWindow().setLayout(DisplayUtil.getScreenWidth(context) * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void initView() {
        contentGroup = (ViewGroup) findViewById(R.id.dialog_simple_closeable_content_fl);
        findViewById(R.id.dialog_simple_closeable_close_tv).setOnClickListener(this);
    }

    public void setContent(int layoutId) {
        // Earlier content is removed first, so repeated calls replace the content rather than
        // stack it. Inflating into the container as an attached parent keeps the layout root's
        // params.
        contentGroup.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, contentGroup, true);
    }

    public ViewGroup getContentGroup() {
        return contentGroup;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
