/*
 * Wraps one AlertDialog that asks the user to confirm receipt of an order. When the positive
 * button is tapped, it passes the order's tid to the registered OnConfirmListener. The buttons
 * exist only after showConfirmDialog runs, and each call sets the content view again and rebinds
 * both buttons.
 */
package app.zalletix.a15656.view.order;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import app.zalletix.a15656.R;
import app.zalletix.a15656.model.javabean.order.OrderBean;

public class OrderConfirmReceiveShower implements View.OnClickListener {

    private AlertDialog dialog;
    private OnConfirmListener confirmListener;

    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public OrderConfirmReceiveShower(Context context) {
        dialog = new AlertDialog.Builder(context).create();
    }

    public void showConfirmDialog(OrderBean orderBean) {
        // A null order shows nothing. The content view is set after show(), and the tid travels as
        // the positive button's tag.
        if (orderBean != null) {
            dialog.show();
            dialog.getWindow().setContentView(R.layout.dialog_confirm_receive);
            Button posBtn = (Button) dialog.getWindow().findViewById(R.id.positive_btn);
            posBtn.setTag(orderBean.getTid());
            posBtn.setOnClickListener(this);

            Button negBtn = (Button) dialog.getWindow().findViewById(R.id.negative_btn);
            negBtn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Either button closes the dialog. Only the positive one forwards the id, and only when a
        // listener is set.
        dialog.dismiss();
        int id = v.getId();
        if (id == R.id.positive_btn) {
            if (confirmListener != null)
                confirmListener.onConfirm((String) v.getTag());
        }
    }

    public interface OnConfirmListener {
        void onConfirm(String orderId);
    }
}
