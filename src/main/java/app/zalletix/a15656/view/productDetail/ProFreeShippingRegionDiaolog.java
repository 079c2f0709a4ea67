/*
 * A dialog listing the regions as one joined text, with a settable title and an OK button that
 * closes it. The constructor inflates the layout through BaseDialog, sizes the window to five
 * sixths of the screen width and allows closing by an outside touch. setTitle and setData write
 * straight into views of that layout.
 */
package app.zalletix.a15656.view.productDetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zalletix.a15656.R;

import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.widget.BaseDialog;

/**
 * 包邮的指定区域列表。
 */
public class ProFreeShippingRegionDiaolog extends BaseDialog {

    public ProFreeShippingRegionDiaolog(Context context) {
        super(context, R.layout.dialog_pro_free_shipping_region, R.style.Dialog);
        init();
        // For example, a 1080 px wide screen gives a 900 px wide dialog; the height wraps the
        // content.
        getWindow().setLayout(DisplayUtil.getScreenWidth(context) * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void initView() {
        // Only the OK view is wired to onClick.
        findViewById(R.id.dialog_free_shipping_region_ok_tv).setOnClickListener(this);
    }

    /**
     * Writes into the layout's own title view rather than the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        ((TextView) findViewById(R.id.dialog_free_shipping_region_title_tv)).setText(title);
    }

    /**
     * A null array shows empty text; otherwise entries are joined with "、", so {"A","B"} shows
     * "A、B".
     */
    public void setData(String[] regions) {
        ((TextView) findViewById(R.id.dialog_free_shipping_region_tv)).setText(regions == null ? "" : TextUtils.join("、", regions));
    }

    @Override
    public void onClick(View v) {
        // Every click routed here closes the dialog.
        dismiss();
    }
}
