// Stands in for Umeng push's UTrack: message clicks are not reported anywhere.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.a.a;

public class UTrack {
    private static UTrack instance;

    private UTrack() {
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void trackMsgClick(a msg) {
    }
}
