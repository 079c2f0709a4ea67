// Stands in for Umeng push's UmengNotificationClickHandler: the callback the app overrides.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.a.a;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, a msg) {
    }
}
