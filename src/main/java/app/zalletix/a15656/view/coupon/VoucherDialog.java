/*
 * A dialog five-sixths of the screen wide whose content, number and confirm texts are set by the
 * caller after construction. The confirm button and the close view share one click handler:
 * confirm goes to the listener, which receives the dialog, while close, or confirm with no
 * listener set, dismisses it.
 */
package app.zalletix.a15656.view.coupon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zalletix.a15656.R;

import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.widget.BaseDialog;

/**
 * 抢券成功：领取说明、券号，确认按钮交给 OnVoucherDialogClick，关闭按钮只关闭。
 */
public class VoucherDialog extends BaseDialog {

    public interface OnVoucherDialogClick {
        void toVouchers(VoucherDialog dialog);
    }

    private OnVoucherDialogClick onVoucherDialogClick;

    public VoucherDialog(Context context) {
        super(context, R.layout.dialog_voucher, R.style.Dialog);
        init();
        getWindow().setLayout(DisplayUtil.getScreenWidth(context) * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void initView() {
        findViewById(R.id.dialog_voucher_confirm_btn).setOnClickListener(this);
        findViewById(R.id.dialog_voucher_close_tv).setOnClickListener(this);
    }

    public void setOnVoucherDialogListener(OnVoucherDialogClick onVoucherDialogClick) {
        this.onVoucherDialogClick = onVoucherDialogClick;
    }

    /**
     * Each setter looks its view up again, so it works at any time after construction.
     */
    public void setContentText(CharSequence text) {
        ((TextView) findViewById(R.id.dialog_voucher_content_tv)).setText(text);
    }

    public void setNumText(CharSequence text) {
        ((TextView) findViewById(R.id.dialog_voucher_num_tv)).setText(text);
    }

    /**
     * A text that StringUtils2.isEmpty counts as empty keeps the button's label from the layout.
     */
    public void setConfirmText(String text) {
        if (!StringUtils2.isEmpty(text)) {
            ((TextView) findViewById(R.id.dialog_voucher_confirm_btn)).setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog does not dismiss itself on confirm; the listener has to do that if it wants
        // the dialog closed.
        if (v.getId() == R.id.dialog_voucher_confirm_btn && onVoucherDialogClick != null) {
            onVoucherDialogClick.toVouchers(this);
        } else {
            dismiss();
        }
    }
}
