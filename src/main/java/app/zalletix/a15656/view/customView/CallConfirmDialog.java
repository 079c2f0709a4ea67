/*
 * Adapts the two-button confirm dialog for placing a call: the right button is relabelled, and the
 * caller sets the title text and wires each button through the base dialog's views.
 */
package app.zalletix.a15656.view.customView;

import android.content.Context;
import android.view.View;

/**
 * 拨打电话确认：标题为号码提示；“呼叫”按钮走 keep 监听，“取消”按钮走 confirm 监听。
 */
public class CallConfirmDialog extends ConfirmDialog {

    public CallConfirmDialog(Context context) {
        super(context);
        getRightButton().setText("呼叫");
    }

    public void setCustomTitle(String title) {
        getTitleView().setText(title);
    }

    /**
     * View keeps a single click listener, so this replaces the base dialog's dismiss-on-click; the
     * supplied listener must dismiss the dialog if it should close.
     */
    public void setKeepListener(View.OnClickListener listener) {
        setRightButtonListener(listener);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        setLeftButtonListener(listener);
    }
}
