/*
 * Lets the user change the quantity of one cart line. The constructor works out a cap: the stock
 * count, lowered to the purchase limit when that limit is positive and smaller. The minus and plus
 * buttons step the typed number and keep it between 1 and the cap through setNum. Confirm checks
 * the number, closes the dialog and passes the line's cart id and a changed quantity to the
 * listener. Any other click, such as cancel, only closes the dialog.
 */
package app.zalletix.a15656.view.shoppingcart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.zalletix.a15656.R;
import app.zalletix.a15656.model.javabean.shoppingCart.ShoppingCartGoodsInfoBean;

import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.util.NumberParser;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.widget.BaseDialog;

/**
 * 修改购物车商品数量：在 1 到库存（及限购数）之间加减或输入，“确定”把新数量交给 OnEditListener。
 */
public class EditNumDialog extends BaseDialog {

    public interface OnEditListener {
        void onEdit(String cartItemId, int num);
    }

    private ShoppingCartGoodsInfoBean goodsInfo;
    private EditText numEt;
    private OnEditListener onEditListener;
    private int maxNum;

    public EditNumDialog(Context context, ShoppingCartGoodsInfoBean goodsInfo) {
        super(context, R.layout.dialog_edit_num, R.style.Dialog);
        this.goodsInfo = goodsInfo;
        // For example, storeCount "10" with limit 3 gives maxNum 3; a limit of 0 means no limit,
        // so maxNum stays 10.
        maxNum = NumberParser.toInt(goodsInfo.getStoreCount());
        if (goodsInfo.getLimitItemNum() > 0 && goodsInfo.getLimitItemNum() < maxNum) {
            maxNum = goodsInfo.getLimitItemNum();
        }
        init();
        // The dialog is five sixths of the screen width, for example 900 px on a 1080 px screen,
        // and as tall as its content.
        getWindow().setLayout(DisplayUtil.getScreenWidth(context) * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void initView() {
        numEt = (EditText) findViewById(R.id.dialog_edit_num_et);
        numEt.setText(goodsInfo.getItemNum());
        numEt.setSelection(numEt.getText().length());
        findViewById(R.id.dialog_edit_num_minus_tv).setOnClickListener(this);
        findViewById(R.id.dialog_edit_num_plus_tv).setOnClickListener(this);
        findViewById(R.id.dialog_edit_num_cancel_tv).setOnClickListener(this);
        findViewById(R.id.dialog_edit_num_confirm_tv).setOnClickListener(this);
    }

    public void setOnEditListener(OnEditListener onEditListener) {
        this.onEditListener = onEditListener;
    }

    @Override
    public void onClick(View v) {
        // The field is parsed before the switch, so every button works from the value currently
        // typed, including values the user edited by hand.
        int num = NumberParser.toInt(numEt.getText().toString().trim());
        switch (v.getId()) {
            case R.id.dialog_edit_num_minus_tv:
                setNum(num - 1);
                break;
            case R.id.dialog_edit_num_plus_tv:
                // The toast only warns; setNum still clamps num + 1 back down to maxNum, so the
                // field stays at the cap.
                if (num >= maxNum) {
                    ToastUtil.show(getContext(), "亲，该商品不能购买更多了");
                }
                setNum(num + 1);
                break;
            case R.id.dialog_edit_num_confirm_tv:
                // An out-of-range number is never sent. setNum rewrites the field to the nearest
                // allowed value instead: typed 0 becomes 1, and typed 9 becomes 5 when maxNum is
                // 5.
                if (num < 1 || num > maxNum) {
                    // A maxNum below 1 means there is no stock, so no range can be offered.
                    ToastUtil.show(getContext(), maxNum < 1 ? "亲，该商品库存不足" : "请输入1到" + maxNum + "之间的数量");
                    setNum(num);
                    break;
                }
                dismiss();
                // The listener is called only when the quantity differs from the line's current
                // item count, so confirming an unchanged number just closes the dialog.
                if (onEditListener != null && num != NumberParser.toInt(goodsInfo.getItemNum())) {
                    onEditListener.onEdit(goodsInfo.getItemCartId(), num);
                }
                break;
            default:
                dismiss();
                break;
        }
    }

    private void setNum(int num) {
        // Clamps to the range 1 to max(maxNum, 1). When stock is 0 the upper bound is raised to 1
        // so the range is never empty; for example, maxNum 0 and num 3 give 1.
        num = Math.max(1, Math.min(num, Math.max(maxNum, 1)));
        numEt.setText(String.valueOf(num));
        numEt.setSelection(numEt.getText().length());
    }
}
