/*
 * Shows an about page for the app inside a WebView. The base class's onCreate is given the page
 * layout and the title layout, and initView then sets the title, wires the back button and loads
 * the page. The page address is built from the session's base URL, the app version and store
 * identifiers. No page is loaded when the session or its guide bean is null, or when building the
 * address throws.
 */
package app.zalletix.a15656.view.settings;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.utils.AppConfigUtils;
import app.zalletix.a15656.view.RealBaseActivity;

import com.dodola.rocoo.Hack;
import com.sylarix.module.util.StringUtils2;

/**
 * 关于activity
 *
 */
public class AboutActivity extends RealBaseActivity implements View.OnClickListener {

	public AboutActivity() {
		// Boolean.FALSE unboxes to false, so this print never runs; the only effect is that the
		// class refers to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_about, R.layout.title_default);
	}
	
	@Override
	public void initView() {
		super.initView();
		TextView tvTitle = (TextView) this.findViewById(R.id.tv_title);
		tvTitle.setText("关于"+getString(R.string.app_name));
		tvTitle.setTextSize(20);
		
		((ImageButton) this.findViewById(R.id.ibt_back)).setOnClickListener(this);
		
		WebView webView = (WebView) findViewById(R.id.wv_about_me);
		// The session is initialised here when not logged in, because the store and guide values
		// below are read from it.
		if(!AppSession.isLogin()){
			AppSession.init(this);
		}

		if( AppSession.GlobalSession !=null && AppSession.GlobalSession.getGuideBean()!=null ){
			try {
				// An empty moreStoreId selects the single-store query, which uses the guide bean's
				// business id. Otherwise tmallShopId is sent as 0 with the store list and a fixed
				// ldyVersion, e.g. moreStoreId "12" gives
				// "...&tmallShopId=0&moreStoreId=12&ldyVersion=1.3.9".
				String moreStoreId = AppSession.getMoreStoreId();
				// 单店
				if (StringUtils2.isEmpty(moreStoreId )) {
					webView.loadUrl(AppSession.getBaseUrl() + "/aboutUs?version=" +  getVersionName()  + "&tmallShopId=" +  AppSession.GlobalSession.getGuideBean().getBusinessId() );
				} else {//多店
					webView.loadUrl(AppSession.getBaseUrl() + "/aboutUs?version=" + getVersionName() + "&tmallShopId=" + 0 + "&moreStoreId=" + moreStoreId + "&ldyVersion=" + "1.3.9" );
				}
			} catch (Exception e) {
				// Any exception, including one from getVersionName, leaves the WebView without a
				// page.
				e.printStackTrace();
			}
		}
		// Runs whether or not a page was loaded.
		setFirstLoading(false);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			finishAnimation();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取版本号
	 * @return 当前应用的版本号
	 * @throws Exception
     */
	private String getVersionName() throws Exception  {
		return AppConfigUtils.getVersionName(this);
	}
}
