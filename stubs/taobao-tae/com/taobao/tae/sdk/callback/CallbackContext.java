// Stands in for the Taobao TAE SDK's CallbackContext: the stand-in opens no login or trade
// page, so no activity result is ever its own.
package com.taobao.tae.sdk.callback;

import android.content.Intent;

public class CallbackContext {

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
