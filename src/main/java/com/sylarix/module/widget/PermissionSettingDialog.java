/*
 * Builds a two-button dialog asking the user whether to go to settings for permissions. The
 * constructor inflates the layout, fills in fixed title and button texts, and sizes the window to
 * a given pixel width with wrapped height. The dialog attaches no button handlers itself, so
 * callers add them through the listener setters or the button getters after construction.
 */
package com.sylarix.module.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sylarix.module.R;
import com.sylarix.module.util.DisplayUtil;

public class PermissionSettingDialog extends BaseDialog {
    private TextView titleTv, confirmBtn,keepBtn;
    private View customView;
    private Context context;

    public PermissionSettingDialog(Activity context, int specialWidth) {
        super(context);
        setCancelable(true);
        this.customView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_setting_permission, null);
        setContentView(this.customView);

        this.titleTv = (TextView) this.customView.findViewById(R.id.tv_title);
        this.titleTv.setText("智慧导购需要相关权限，是否去设置");

        this.confirmBtn = (TextView) this.customView.findViewById(R.id.btn_ok);
        this.confirmBtn.setText("确定");
        this.keepBtn = (TextView) this.customView.findViewById(R.id.btn_cancel);
        this.keepBtn.setText("取消");

        // The width is applied after setContentView; the short constructor passes 255dp converted
        // to pixels, and the height wraps the content.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = specialWidth;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
    }

    public PermissionSettingDialog(Activity context) {
        this(context, DisplayUtil.dip2px(context, 255.0F));
        this.context = context;
    }

    @Override
    public void onClick(View v) {

    }

    public View getCustomView() {
        return this.customView;
    }


    /**
     * The left button is the btn_ok view labelled confirm; the right button below is the
     * btn_cancel view.
     */
    public TextView getLeftButton() {
        return confirmBtn;
    }

    public TextView getRightButton() {
        return keepBtn;
    }

    public TextView getTitleView() {
        return this.titleTv;
    }


    /**
     * Replaces any earlier listener on the btn_ok view.
     */
    public void setLeftButtonListener(android.view.View.OnClickListener l) {
        this.confirmBtn.setOnClickListener(l);
    }

    public void setRightButtonListener(android.view.View.OnClickListener l) {
        this.keepBtn.setOnClickListener(l);
    }
}
