/*
 * Turns the confirm dialog into a single-button notice by hiding the left button and the divider
 * between the buttons. The remaining right button keeps the base dismiss-on-click.
 */
package app.zalletix.a15656.view.customView;

import android.content.Context;
import android.view.View;

import app.zalletix.a15656.R;

/**
 * 提示对话框：TIP 只有一段提示文字和一个“知道了”按钮。
 */
public class ConfirmOrTipDialog extends ConfirmDialog {

    public enum EnumDialogType {
        TIP
    }

    public ConfirmOrTipDialog(Context context, EnumDialogType type) {
        super(context);
        getLeftButton().setVisibility(View.GONE);
        getCustomView().findViewById(R.id.dialog_confirm_divider_v).setVisibility(View.GONE);
        getRightButton().setText("知道了");
    }

    /**
     * The tip text goes into the base dialog's title view.
     */
    public void setTipContent(String content) {
        getTitleView().setText(content);
    }
}
