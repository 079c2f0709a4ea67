/*
 * Turns the raw answer from ApiCallback into ApiResult callbacks and ties a loading indicator and
 * an optional disabled view to the request's lifetime. start() turns the indicator on and the view
 * off. The base deliver() calls end() before onSuccess(JSONObject) or onError(VolleyError), so
 * both are restored before any subclass callback runs. Each delivered answer then ends with an
 * onFinish call carrying 0 or an error code.
 */
package com.sylarix.module.common;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.volley.VolleyError;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.util.ToastUtil;

import org.json.JSONObject;

/**
 * Reads the answer as an ApiResult: onSuccess for Code "000", onFailure for any other code,
 * onError(int) when there is no usable answer (ERROR_DATA: the answer could not be handled,
 * ERROR_NETWORK: Volley's error), and onFinish last. By default the owner's loading dialog shows
 * while the request runs and failures are toasted.
 */
public class ApiCallback2 extends ApiCallback {
    public static final int ERROR_DATA = 1;
    public static final int ERROR_NETWORK = 2;

    /**
     * Both stay true with the one-argument constructors.
     */
    private boolean showLoading = true;
    private boolean showErrorToast = true;
    private View disabledView;

    public ApiCallback2(Activity activity) {
        super(activity);
    }

    public ApiCallback2(Activity activity, boolean showLoading) {
        this(activity, showLoading, true);
    }

    public ApiCallback2(Activity activity, boolean showLoading, boolean showErrorToast) {
        super(activity);
        this.showLoading = showLoading;
        this.showErrorToast = showErrorToast;
    }

    public ApiCallback2(Fragment fragment) {
        super(fragment);
    }

    public ApiCallback2(Fragment fragment, boolean showLoading) {
        this(fragment, showLoading, true);
    }

    public ApiCallback2(Fragment fragment, boolean showLoading, boolean showErrorToast) {
        super(fragment);
        this.showLoading = showLoading;
        this.showErrorToast = showErrorToast;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    /**
     * The view is disabled while the request runs.
     */
    public ApiCallback2 setDisabledView(View view) {
        this.disabledView = view;
        return this;
    }

    @Override
    public void start() {
        // A fragment owner that is no longer attached gives null here; the instanceof check then
        // fails and no indicator starts.
        Activity activity = getOwnerActivity();
        if (showLoading && activity instanceof BaseActivity) {
            ((BaseActivity) activity).startLoading();
        }
        if (disabledView != null) {
            disabledView.setEnabled(false);
        }
    }

    @Override
    protected void end() {
        // Dismisses an owner dialog first, as the base class does. stopLoading runs for any
        // BaseActivity owner even when showLoading was false, so the indicator is stopped even if
        // this callback did not start it.
        super.end();
        Activity activity = getOwnerActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).stopLoading();
        }
        if (disabledView != null) {
            disabledView.setEnabled(true);
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        ApiResult result = new ApiResult(response);
        // An exception thrown by the subclass's onSuccess(ApiResult) or onFailure also lands in
        // the catch, so an error inside a handler is reported as ERROR_DATA rather than as a
        // failed call.
        try {
            if (result.isSuccess()) {
                onSuccess(result);
            } else {
                onFailure(result);
            }
        } catch (Exception e) {
            LogUtil.e("ApiCallback2", e);
            onError(ERROR_DATA);
            onFinish(ERROR_DATA);
            return;
        }
        // This call sits outside the try, so an exception from onFinish itself is not turned into
        // ERROR_DATA.
        onFinish(0);
    }

    @Override
    public void onError(VolleyError error) {
        LogUtil.e("ApiCallback2", error);
        onError(ERROR_NETWORK);
        onFinish(ERROR_NETWORK);
    }

    public void onSuccess(ApiResult result) throws Exception {
    }

    public void onFailure(ApiResult result) {
        Activity activity = getOwnerActivity();
        // The toast shows the server's Message text, which is empty when the answer has none.
        if (showErrorToast && activity != null) {
            ToastUtil.show(activity, result.getMessage());
        }
    }

    public void onError(int errorCode) {
        Activity activity = getOwnerActivity();
        // Only ERROR_NETWORK is toasted; an ERROR_DATA reaches the subclass with no message beyond
        // the log line.
        if (showErrorToast && errorCode == ERROR_NETWORK && activity != null) {
            ToastUtil.showNetworkError(activity);
        }
    }

    /**
     * Called last, with 0 once an answer was handled, else the onError code.
     */
    public void onFinish(int errorCode) {
    }
}
