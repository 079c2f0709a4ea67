// Stands in for the Taobao TAE SDK's LogoutCallback.
package com.taobao.tae.sdk.callback;

public interface LogoutCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
