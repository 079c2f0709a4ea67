/*
 * Every page in the app builds on this activity. The loading dialog is created on first use and is
 * shared with the page's fragments, because BaseFragment calls startLoading and stopLoading on its
 * host. Only one broadcast receiver exists at a time; it is registered through register and
 * removed in onDestroy. Permission results are forwarded to a PermissionCheck that is created when
 * first asked for.
 */
package com.sylarix.module.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sylarix.module.util.PermissionCheck;
import com.sylarix.module.widget.LoadingDialog;

/**
 * 页面基类。onCreate(savedInstanceState, layout, titleLayout) 在内容上方放标题栏，然后由 init() 调用
 * initView()、在首次加载时显示加载框、再调用 initData()。不在打开时加载数据的页面在 initView
 * 里 setFirstLoading(false)。setIntentFilter 登记的广播交给 onReceiveBroadCast。
 */
public class BaseActivity extends FragmentActivity {
    public static final String TAG = "BaseActivity";

    protected Context context = this;
    private boolean firstLoading = true;
    private LoadingDialog loadingDialog;
    private BroadcastReceiver receiver;
    private PermissionCheck permissionCheck;

    /**
     * When there is a title, the content sits in a FrameLayout with height 0 and weight 1, so it
     * fills whatever space the title bar leaves. init runs only after setContentView, so that
     * initView can find the views.
     */
    protected void onCreate(Bundle savedInstanceState, int layoutResId, int titleLayoutResId) {
        super.onCreate(savedInstanceState);
        if (titleLayoutResId != 0) {
            LayoutInflater inflater = getLayoutInflater();
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            inflater.inflate(titleLayoutResId, root, true);
            FrameLayout content = new FrameLayout(this);
            inflater.inflate(layoutResId, content, true);
            root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            setContentView(root);
        } else {
            setContentView(layoutResId);
        }
        init();
    }

    public void init() {
        initView();
        // firstLoading starts as true, so the dialog appears unless initView has already called
        // setFirstLoading(false).
        if (firstLoading) {
            startLoading();
        }
        initData();
    }

    public void initView() {
    }

    public void initData() {
    }

    public boolean isFirstLoading() {
        return firstLoading;
    }

    /**
     * false also closes the loading dialog.
     */
    public void setFirstLoading(boolean firstLoading) {
        this.firstLoading = firstLoading;
        if (!firstLoading) {
            stopLoading();
        }
    }

    public void startLoading() {
        // No dialog is shown for a page that is already closing.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // Repeated calls while a load is running leave the single dialog as it is.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void stopLoading() {
        // Stopping also clears firstLoading, so later calls to isFirstLoading return false.
        firstLoading = false;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * @param finish also close this page
     */
    public void startActivity(Intent intent, boolean finish) {
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        if (finish) {
            finish();
        }
    }

    public void startActivityForResult(Intent intent, int requestCode, boolean finish) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        if (finish) {
            finish();
        }
    }

    public void finishAnimation() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Registers the page for these broadcasts (replacing an earlier filter) until it is destroyed.
     */
    public void setIntentFilter(IntentFilter filter) {
        // Unregistering first keeps one receiver at most, so a second call replaces the earlier
        // filter instead of adding to it.
        unregister();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onReceiveBroadCast(context, intent);
            }
        };
        register(this, receiver, filter);
    }

    public void onReceiveBroadCast(Context context, Intent intent) {
    }

    public PermissionCheck getPermissionCheck() {
        if (permissionCheck == null) {
            permissionCheck = new PermissionCheck(this);
        }
        return permissionCheck;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionCheck != null) {
            permissionCheck.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is closed, so its window does not outlive the page.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        unregister();
        super.onDestroy();
    }

    private void unregister() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * This method is package-private so that BaseFragment registers receivers the same way. From
     * API 33 on, the receiver is registered as not exported, which limits it to broadcasts from
     * this app; older versions use the plain call.
     */
    static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
