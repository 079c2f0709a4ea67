/*
 * Each fragment's data is loaded once per created view: loadData marks dataLoaded before calling
 * initData. A lazy fragment waits until it becomes visible before loading. The loading dialog and
 * the fade navigation are delegated to the host when the host is a BaseActivity. A receiver is
 * registered on the host activity, and that same activity unregisters it in onDestroy.
 */
package com.sylarix.module.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 碎片基类。onCreateView(inflater, container, layout, lazyLoad, firstLoading) 加载布局并调用
 * initView()；数据在碎片建好后加载（lazyLoad 时等到碎片对用户可见），首次加载时显示所在页面的
 * 加载框，然后调用 initData()。setIntentFilter 登记的广播交给 onReceiveBroadCast。
 */
public class BaseFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();
    private View rootView;
    private boolean lazyLoad;
    private boolean firstLoading;
    private boolean dataLoaded;
    private BroadcastReceiver receiver;
    private Context receiverContext;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, int layoutResId,
                             boolean lazyLoad, boolean firstLoading) {
        // These fields are reset every time the view is built, so a recreated view loads its data
        // again.
        this.lazyLoad = lazyLoad;
        this.firstLoading = firstLoading;
        this.dataLoaded = false;
        rootView = inflater.inflate(layoutResId, container, false);
        initView();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fragment that is not lazy loads right away. A lazy one loads now only if it is already
        // visible; otherwise it waits for setUserVisibleHint.
        if (!lazyLoad || getUserVisibleHint()) {
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before the view or the activity exists, and these checks
        // defer the load until then. dataLoaded stops a second load when the fragment becomes
        // visible again.
        if (isVisibleToUser && lazyLoad && rootView != null && getActivity() != null && !dataLoaded) {
            loadData();
        }
    }

    private void loadData() {
        // The flag is set before initData runs, so a visibility change during loading does not
        // start a second load.
        dataLoaded = true;
        if (firstLoading) {
            startLoading();
        }
        initData();
    }

    public void initView() {
    }

    public void initData() {
    }

    /**
     * The host asks the fragment to load its content again.
     */
    @Deprecated
    public void onRefresh() {
    }

    /**
     * Offline: the fragment shows what it has cached.
     */
    public void onNetNotAvailable() {
    }

    /**
     * This returns the host activity, which is null while the fragment is detached.
     */
    public Context getContext() {
        return getActivity();
    }

    public View findViewById(int id) {
        // Returns null before onCreateView has inflated the layout.
        return rootView == null ? null : rootView.findViewById(id);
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
        Activity activity = getActivity();
        // Only a BaseActivity host has the loading dialog; with any other host, nothing is shown.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).startLoading();
        }
    }

    public void stopLoading() {
        firstLoading = false;
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).stopLoading();
        }
    }

    /**
     * @param finish also close the page holding this fragment
     */
    public void startActivity(Intent intent, boolean finish) {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).startActivity(intent, finish);
        } else {
            startActivity(intent);
        }
    }

    public void startActivityForResult(Intent intent, int requestCode, boolean finish) {
        startActivityForResult(intent, requestCode);
        // Unlike startActivity(intent, finish), this version plays no fade transition.
        if (finish && getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Registers the fragment for these broadcasts (replacing an earlier filter) until it is destroyed.
     */
    public void setIntentFilter(IntentFilter filter) {
        unregister();
        Activity activity = getActivity();
        // Without a host, nothing is registered and receiver stays null, so unregister later does
        // nothing.
        if (activity == null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onReceiveBroadCast(context, intent);
            }
        };
        // The activity is kept so that unregister uses the same context the receiver was
        // registered on.
        receiverContext = activity;
        BaseActivity.register(activity, receiver, filter);
    }

    public void onReceiveBroadCast(Context context, Intent intent) {
    }

    @Override
    public void onDestroy() {
        unregister();
        super.onDestroy();
    }

    private void unregister() {
        if (receiver != null) {
            receiverContext.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
