/*
 * Shows one image at full width in a dialog. setQRString loads the given address into the image
 * view through Universal Image Loader, and tapping the image or outside the dialog closes it.
 */
package app.zalletix.a15656.view.customView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.utils.ImageOptionsUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.widget.BaseDialog;

/**
 * 退货凭证图片的大图查看：显示给定地址的图片，点击关闭。
 */
public class ReimbursedDialog extends BaseDialog {
    private ImageView pictureIv;

    public ReimbursedDialog(BaseActivity activity) {
        super(activity, R.layout.dialog_reimbursed, R.style.Dialog);
        init();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void initView() {
        pictureIv = (ImageView) findViewById(R.id.dialog_reimbursed_iv);
        pictureIv.setOnClickListener(this);
    }

    /**
     * Returns this so the call can be chained with show(). pictureIv is assigned only in initView,
     * so this relies on that lookup having run. The loader options are built from the
     * ic_no_picture drawable.
     */
    public ReimbursedDialog setQRString(String picture) {
        ImageLoader.getInstance().displayImage(picture, pictureIv, ImageOptionsUtil.getOptions(R.drawable.ic_no_picture));
        return this;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
