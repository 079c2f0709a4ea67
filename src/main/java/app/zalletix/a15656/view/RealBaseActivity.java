/*
 * Base activity that sets up the global AppSession when it is missing, reports resume and pause to
 * MobclickAgent, and cancels this activity's ApiClient requests on destroy. It also checks whether
 * the app's process is in the foreground.
 */
package app.zalletix.a15656.view;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;

import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.core.AppSession;

import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 真正的顶部父类
 * */

public class RealBaseActivity extends BaseActivity {

    @Override
    protected void onPause() {

        LogUtil.debug(TAG, "onPause");

        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Cancels requests that ApiClient holds under this activity.
        ApiClient.getInstance().cancelRequests(this);
    }

    @Override
    protected void onResume() {

        LogUtil.debug(TAG, "onResume");

        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The session is set up before super.onCreate so the base class and subclasses see it.
        if (AppSession.GlobalSession == null) {
            AppSession.init(this);
        }
        super.onCreate(savedInstanceState);

    }
    /**
     * 应用程序是否在前台
     * @return
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // getRunningAppProcesses may return null, which counts as not in foreground.
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Returns true only when a process named after this package has foreground importance.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

}
