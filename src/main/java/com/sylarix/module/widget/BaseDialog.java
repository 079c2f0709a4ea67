package com.sylarix.module.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.sylarix.module.R;

/**
 * Dialog whose subclasses handle their own clicks. With a layout given, init() sets it as the
 * content and then calls initView, where subclasses look up their views.
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {
    private int layoutId;

    public BaseDialog(Context context) {
        super(context, R.style.Dialog);
    }

    public BaseDialog(Context context, int layoutId, int themeResId) {
        super(context, themeResId);
        this.layoutId = layoutId;
    }

    /**
     * Call after constructing with a layout. Subclasses look up views only in initView, which runs
     * after setContentView.
     */
    public void init() {
        setContentView(layoutId);
        initView();
    }

    /**
     * Empty hook for subclasses.
     */
    public void initView() {
    }
}
