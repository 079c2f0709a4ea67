/*
 * A dialog five-sixths of the screen wide that shows a coupon's code as text, a QR image and a
 * barcode image. setStandCode shows the dialog at once, then chains two requests: the customer's
 * coupon record gives the code, and that code gives the two image URLs. Each reply fills only its
 * own part, so the title can appear before the images, which keep the loading drawable until the
 * second reply. Only the close view gets the click handler, which dismisses the dialog.
 */
package app.zalletix.a15656.view.coupon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.coupon.CashCouponBean;
import app.zalletix.a15656.utils.ImageOptionsUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.widget.BaseDialog;

/**
 * 券码：按券的记录取得券号，再取券号的二维码和条形码图片显示。
 */
public class StandardCodeDialog extends BaseDialog {
    private BaseActivity activity;
    private ImageView qrCodeIv;
    private ImageView barCodeIv;
    private TextView titleTv;
    private DisplayImageOptions loadingOptions = ImageOptionsUtil.getOptions(R.drawable.list_loading_goods2);

    public StandardCodeDialog(BaseActivity activity) {
        super(activity, R.layout.dialog_offline_goods_code, R.style.Dialog);
        this.activity = activity;
        init();
        // E.g. a 1080-pixel screen gives a 900-pixel-wide dialog; the height follows the content.
        getWindow().setLayout(DisplayUtil.getScreenWidth(activity) * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void initView() {
        qrCodeIv = (ImageView) findViewById(R.id.qr_code_iv);
        barCodeIv = (ImageView) findViewById(R.id.bar_code_iv);
        titleTv = (TextView) findViewById(R.id.title_tv);
        findViewById(R.id.close_iv).setOnClickListener(this);
    }

    /**
     * couponType：1 代金券，3 优惠券，4 礼品券，5 福利券。
     */
    public void setStandCode(int couponType, String recordId) {
        // An unknown type leaves the name empty, so the title then starts with a space.
        final String typeName = couponType == 1 ? "代金券" : couponType == 3 ? "优惠券" : couponType == 4 ? "礼品券" : couponType == 5 ? "福利券" : "";
        // Showing before the request keeps the dialog up while the data loads.
        show();
        // Read once and used by both requests; the second one sends it as a string.
        final int customerId = AppSession.GlobalSession.getCustomerId();
        ApiClient.getInstance().getCouponInfo(customerId, recordId, new ApiCallback2(activity) {
            @Override
            public void onSuccess(ApiResult result) throws Exception {
                CashCouponBean coupon = new JsonBeanParser<CashCouponBean>().parseObject(result.getResult(), CashCouponBean.class);
                // A reply that parses to no coupon stops here, without setting the title or asking
                // for the images.
                if (coupon == null) {
                    return;
                }
                titleTv.setText(typeName + " 券号：" + coupon.getCouponCode());
                ApiClient.getInstance().getCouponCodeImage(customerId + "", coupon.getCouponCode(), new ApiCallback2(activity) {
                    @Override
                    public void onSuccess(ApiResult result) throws Exception {
                        // The two URLs come from the qrCodeUrl and barCodeUrl fields of the second
                        // reply.
                        ImageLoader.getInstance().displayImage(result.getString("qrCodeUrl"), qrCodeIv, loadingOptions);
                        ImageLoader.getInstance().displayImage(result.getString("barCodeUrl"), barCodeIv, loadingOptions);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
