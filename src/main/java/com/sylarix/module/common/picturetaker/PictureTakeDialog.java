/*
 * A bottom sheet whose three buttons close it and then start a camera capture or an album pick
 * through the shared PictureTaker, or report the cancel tap.
 */
package com.sylarix.module.common.picturetaker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sylarix.module.R;

/**
 * 底部选择框：拍照、从相册选择或取消，选中后交给 PictureTaker。
 */
public class PictureTakeDialog extends Dialog implements View.OnClickListener {
    private final PictureTaker pictureTaker;
    private View.OnClickListener onCancelListener;

    public PictureTakeDialog(Activity activity, PictureTaker pictureTaker) {
        super(activity, R.style.Dialog);
        this.pictureTaker = pictureTaker;
        setContentView(R.layout.dialog_picture_take);
        Window window = getWindow();
        // Bottom gravity, full width and wrapped height make the window sit along the screen's
        // lower edge.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.picture_take_camera_tv).setOnClickListener(this);
        findViewById(R.id.picture_take_album_tv).setOnClickListener(this);
        findViewById(R.id.picture_take_cancel_tv).setOnClickListener(this);
    }

    /**
     * Called when the cancel button is tapped.
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        // This overloads Dialog's own setOnCancelListener and fires only for the cancel button,
        // not when the dialog is cancelled in other ways.
        this.onCancelListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the choice runs, so it is gone when the camera or album
        // screen opens. Any id other than the two picture buttons counts as cancel.
        dismiss();
        int id = v.getId();
        if (id == R.id.picture_take_camera_tv) {
            pictureTaker.takePhoto();
        } else if (id == R.id.picture_take_album_tv) {
            pictureTaker.pickPhoto();
        } else if (onCancelListener != null) {
            onCancelListener.onClick(v);
        }
    }
}
