/*
 * Shows an order's store pickup code in a dialog: the code as title text, plus a QR code and a bar
 * code image fetched from the server. showPickupCode opens the dialog, puts in the layout and
 * starts loadCodeImages. loadCodeImages requests the two image URLs, and only does so for a
 * logged-in session. Its callback hands the URLs to ImageLoader, and the images show the shared
 * loading placeholder until they arrive. The close icon is wired to onClick, which dismisses the
 * dialog.
 */
package app.zalletix.a15656.view.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.order.OrderBean;
import app.zalletix.a15656.utils.ImageOptionsUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;

/**
 * 取货码
 */
public class OfflineGoodsCodeDialog implements View.OnClickListener {

    /**
     * Created once in the constructor and reused, so each showPickupCode call shows the same
     * dialog and puts its content in again.
     */
    private AlertDialog dialog;
    private Context context;
    /**
     * Placeholder options shared by both code images while they load.
     */
    private DisplayImageOptions loadingOptions = ImageOptionsUtil.getOptions(R.drawable.list_loading_goods2);

    public OfflineGoodsCodeDialog(Context context) {
        dialog = new AlertDialog.Builder(context).create();
        this.context = context;
    }

    /**
     * A null order returns at once and the dialog is not shown.
     */
    public void showPickupCode(OrderBean orderBean) {
        if (null == orderBean)
            return;

        // The dialog is shown before its window content is set, because showing an AlertDialog
        // installs its own content and would replace a layout set earlier.
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_offline_goods_code);
        ImageView qrCodeIv = (ImageView) dialog.getWindow().findViewById(R.id.qr_code_iv);
        ImageView barCodeIv = (ImageView) dialog.getWindow().findViewById(R.id.bar_code_iv);

        // Image loading is asynchronous, so the image views are filled only after this method has
        // returned.
        loadCodeImages(orderBean.getStorePickedUpCode(), qrCodeIv, barCodeIv);
        TextView titleTv = (TextView) dialog.getWindow().findViewById(R.id.title_tv);

        titleTv.setText("提货码：" + orderBean.getStorePickedUpCode());
        ImageView closeIv = (ImageView) dialog.getWindow().findViewById(R.id.close_iv);
        closeIv.setOnClickListener(this);
    }

    /**
     * When no one is logged in, no request is made and both image views keep whatever the layout
     * gives them.
     */
    private void loadCodeImages(String pickupCode, final ImageView qrcodeView, final ImageView barcodeView) {
        if (AppSession.isLogin()) {
            ApiClient.getInstance().getPickupCodeImages(AppSession.GlobalSession.getCustomerId() + "", pickupCode,
                    new ApiCallback2((Activity) context) {
                        @Override
                        public void onSuccess(ApiResult result) throws Exception {
                            String barCodeUrl = result.getString("barCodeUrl");
                            String qrCodeUrl = result.getString("qrCodeUrl");
                            ImageLoader.getInstance().displayImage(barCodeUrl, barcodeView, loadingOptions);
                            ImageLoader.getInstance().displayImage(qrCodeUrl, qrcodeView, loadingOptions);
                        }

                        @Override
                        public void onError(int errorCode) {

                        }
                    }
            );
        }
    }

    /**
     * Only the close icon registers this listener, so any click it receives dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
