package com.sylarix.module.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.Fragment;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Receives the server's raw JSON answer of one request. The request path calls start() when it
 * sends, then deliver(answer) or deliver(error); a dialog handed in is dismissed on delivery.
 */
public class ApiCallback {
    private Activity ownerActivity;
    private Fragment ownerFragment;
    private Dialog ownerDialog;

    public ApiCallback(Activity activity) {
        this.ownerActivity = activity;
    }

    public ApiCallback(Fragment fragment) {
        this.ownerFragment = fragment;
    }

    public ApiCallback(Dialog dialog) {
        this.ownerDialog = dialog;
    }

    /**
     * The activity the request belongs to, or null.
     */
    public Activity getOwnerActivity() {
        // A fragment comes first; its getActivity() is null while it is detached, so callers must
        // handle a null owner.
        if (ownerFragment != null) {
            return ownerFragment.getActivity();
        }
        if (ownerDialog != null) {
            Context context = ownerDialog.getContext();
            // Unwraps ContextWrapper layers until an Activity or a plain context is reached, so a
            // dialog built on a themed wrapper still finds its activity.
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            return context instanceof Activity ? (Activity) context : null;
        }
        return ownerActivity;
    }

    public void start() {
    }

    public void deliver(JSONObject response) {
        // end() runs before the handler, so the dialog is already dismissed when onSuccess or
        // onError starts.
        end();
        onSuccess(response);
    }

    public void deliver(VolleyError error) {
        end();
        onError(error);
    }

    protected void end() {
        if (ownerDialog != null && ownerDialog.isShowing()) {
            ownerDialog.dismiss();
        }
    }

    public void onSuccess(JSONObject response) {
    }

    public void onError(VolleyError error) {
    }
}
