/*
 * Builds a dialog from the dialog_confirm layout with a title text and two text buttons, at a
 * given width and with a height that wraps its content. Both buttons start out wired to the
 * dialog's own onClick, which dismisses it. setLeftButtonListener and setRightButtonListener
 * replace that default with a caller's listener. Subclasses change texts and visibility through
 * the getters.
 */
package app.zalletix.a15656.view.customView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zalletix.a15656.R;

import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.widget.BaseDialog;

/**
 * 确认对话框：一段标题文字，左右两个按钮；按钮未设监听时点击即关闭。
 */
public class ConfirmDialog extends BaseDialog {
    private View customView;
    private TextView titleView;
    private TextView leftButton;
    private TextView rightButton;

    public ConfirmDialog(Context context) {
        // The default width is five sixths of the screen width, multiplied before dividing to keep
        // integer precision. For example, 1080 px gives 5400 / 6 = 900.
        this(context, DisplayUtil.getScreenWidth(context) * 5 / 6);
    }

    public ConfirmDialog(Context context, int width) {
        super(context);
        // Inflated without a parent, so the root's own layout width is ignored and the window size
        // set below decides it.
        customView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        setContentView(customView);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView = (TextView) customView.findViewById(R.id.title);
        leftButton = (TextView) customView.findViewById(R.id.dialog_confirm_left_tv);
        rightButton = (TextView) customView.findViewById(R.id.dialog_confirm_right_tv);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public View getCustomView() {
        return customView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    /**
     * This drops the default dismiss, so the caller's listener must dismiss if the click should
     * close the dialog.
     */
    public void setLeftButtonListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightButtonListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
