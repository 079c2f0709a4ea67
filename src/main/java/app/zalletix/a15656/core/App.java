/*
 * Sets up the whole process at start: it stores a static reference to itself, initializes the
 * session and hot-fix patches, and outside the TCMS service process starts TaeSDK, analytics, push
 * handlers, logging and share-platform keys. Only in the main process does it also start IM and a
 * one-shot location request. Location results come back through onLocation, which writes them to
 * public fields and shared preferences. Other classes reach the instance through getContext() and
 * use it to hold the current activity, the foreground flag and a selected-goods map.
 */
package app.zalletix.a15656.core;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDex;

import app.zalletix.a15656.R;
import app.zalletix.a15656.center.OnceLocation;
import app.zalletix.a15656.hotfix.HotFixManager;
import app.zalletix.a15656.presenter.push.PushNotificationHandler;
import app.zalletix.a15656.sdk.IM.ImInitializer;

import com.alibaba.wxlib.util.SysUtil;
import com.taobao.tae.sdk.TaeSDK;
import com.taobao.tae.sdk.callback.InitResultCallback;
import com.sylarix.module.base.BaseApplication;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.util.SharedPrefUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;

import java.util.HashMap;

public class App extends BaseApplication implements OnceLocation.OnLocationListener {

	private static final String TAG = App.class.getName();

	/**
	 * Both coordinates stay 0 until the first onLocation callback, so a reader cannot tell an
	 * unset position from a real 0,0.
	 */
	public double customerLng = 0;
	public double customerLat = 0;
	public String customerCity = ""; // 当前城市
	public boolean isActive = true;
	private boolean isAppStart = false;//应用是否开启
	private Activity currentActivity;
	private OnceLocation onceLocation = new OnceLocation();
	private PushAgent mPushAgent;

	public HashMap<String, String> getSelectedGoods() {
		return selectedGoods;
	}

	public void setSelectedGoods(HashMap<String, String> selectedGoods) {
		this.selectedGoods = selectedGoods;
	}

	/**
	 * Starts as an empty map, but setSelectedGoods can replace it with any map, including null.
	 */
	public HashMap<String, String> selectedGoods = new HashMap<>();

	/**
	 * 全局静态context
	 * 主要的作用是：需要全局context的地方可以调用
	 */
	public static App context;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any other step because later calls pass App.context or getContext() and need
		// this instance.
		context = this;

		// 初始化session
		AppSession.init(this);
		
		// Patching runs in every process, including the TCMS service process, and before any SDK
		// setup below.
		HotFixManager hotFixManager = HotFixManager.getInstance();
		hotFixManager.checkForPatch();
		hotFixManager.applyPatches();

		SysUtil.setApplication(this);
		SysUtil.setShareChannelDomain(3);
		// 不在TCMS服务进程中时才做初始化的工作
		if (!SysUtil.isTCMSServiceProcess(this)) {
			TaeSDK.setEnvIndex(1);
			TaeSDK.asyncInit(this, new InitResultCallback() {

				@Override
				public void onSuccess() {
				}

				@Override
				public void onFailure(int code, String msg) {
					// Only the failure code is logged; onCreate does not wait for this callback
					// and carries on either way.
					LogUtil.debug("init fail", code + "");
				}
			});

			MobclickAgent.f(true);

			mPushAgent = PushAgent.getInstance(this);
			mPushAgent.setDebugMode(false);

			/**
			 * 注册开启推送服务
			 */
			PushNotificationHandler.getInstance(App.context, mPushAgent).registerPushHandlers();

			//Im初始化设置，并在主进程中开始定位
			if(SysUtil.isMainProcess(getContext())){
				ImInitializer.initIM(getContext());
				// The listener is set before starting so that the first result reaches onLocation;
				// in non-main processes no listener is ever set.
				onceLocation.setListener(this);
				onceLocation.startLocation(getContext());
			}

			// 蒲公英升级
			enablePgy(false);

			initLogger("LDY", false);
			setFooterBgColor(R.color.background_color);
			PlatformConfig.setWeixin(AppSession.weixinAppId, AppSession.weixinAppSecret);
			PlatformConfig.setQQZone(AppSession.qqAppId, AppSession.qqAppKey);
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		//初始化   分dex
		MultiDex.install(this);
	}

	/**
	 * 获取当前提供上下文的实例化对象
	 */
	public static App getContext(){
		return context;
	}

	public void setCurrentActivity(Activity currentActivity) {
		this.currentActivity = currentActivity;
	}

	public Activity getCurrentActivity(){
    		return this.currentActivity;
    }

	/**
	 * 启动定位
	 */
    public void getLocation(){
        // Reuses the same OnceLocation instance, so results reach onLocation only if onCreate
        // registered the listener, which happens only in the main process.
        onceLocation.startLocation(this);
    }

    @Override
	public void onLocation(double latitude, double longitude, String city) {
		customerLat = latitude;
		customerLng = longitude;
		customerCity = city;
		// Stored as "lat,lng", so latitude 31.2 and longitude 121.4 are saved as "31.2,121.4";
		// readers must use the same case-sensitive keys.
		SharedPrefUtil.putString(this, "CurrentLocation", "" + latitude + "," + longitude);
		SharedPrefUtil.putString(this, "currentCity", city);
		LogUtil.debug("location","customerLat:" + customerLat + " -- customerLng:" + customerLng);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Android calls onTerminate only in emulated process environments, so stopping location
		// here is not a dependable cleanup path on devices.
		onceLocation.stopLocation();
	}

	/**
	 * 判断App是否在前台活动..
	 */
	public boolean getIsActive() {
		return isActive;
	}

	/**
	 * 设置App是前台还是后台..
	 */
	public void setIsActive(boolean isActive) {
		this.isActive = isActive;
	}

	/**
	 * 判断进程是否是重启
	 */
	public boolean isAppStart() {
		return isAppStart;
	}

	/**
	 * 设置进程是否重启
	 */
	public void setIsAppStart(boolean isAppStart) {
		this.isAppStart = isAppStart;
	}
}
