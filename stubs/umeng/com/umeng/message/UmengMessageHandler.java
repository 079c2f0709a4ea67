// Stands in for Umeng push's UmengMessageHandler: the overridable callbacks and the default
// notification (the message's n and o as title and text, the app's icon).
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.message.a.a;

public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, a msg) {
    }

    public Notification getNotification(Context context, a msg) {
        return new Notification.Builder(context)
                .setContentTitle(msg.n)
                .setContentText(msg.o)
                .setSmallIcon(getSmallIconId(context, msg))
                .setLargeIcon(getLargeIcon(context, msg))
                .build();
    }

    public int getSmallIconId(Context context, a msg) {
        return context.getApplicationInfo().icon;
    }

    // No picture is downloaded here, so there is no large icon.
    public Bitmap getLargeIcon(Context context, a msg) {
        return null;
    }
}
