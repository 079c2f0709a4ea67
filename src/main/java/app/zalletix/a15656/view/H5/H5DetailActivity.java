/*
 * Shows a web page inside a WebView, picked by the "type" intent extra: either a fixed path added
 * to AppSession's base URL or, for type 2, the "url" extra. onCreate reads the extras and binds
 * the title bar, then initForm sets up the JavaScriptHandler, the download listener and
 * H5WebViewClient before it loads the URL. After each page finishes, the client asks the handler
 * for the title, which comes back through webSourceLoader.loadTitle, and getCanGoBackRunnable
 * shows or hides the close label. Every exit path runs finishH5, and onDestroy hides the WebView
 * and destroys it after a delay.
 */
package app.zalletix.a15656.view.H5;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.presenter.H5.JavaScriptHandler;
import app.zalletix.a15656.presenter.H5.WebSourceLoader;
import app.zalletix.a15656.view.RealBaseActivity;

import com.sylarix.module.common.LogUtil;
import com.sylarix.module.util.NumberParser;
import com.sylarix.module.util.StringUtils2;
import com.umeng.analytics.MobclickAgent;

public class H5DetailActivity extends RealBaseActivity implements View.OnClickListener {

    private WebView mWebView = null;
    private TextView tvTitle;
    private TextView tvClose;
    private JavaScriptHandler javaScriptHandler;

    private ImageView shareButton;
    private int type = 1;
    private String cusUrl = "";
    /**
     * Receives page titles from JavaScriptHandler, because initForm registers this loader with it.
     */
    private WebSourceLoader webSourceLoader = new WebSourceLoader() {

        @Override
        public void loadTitle(String title) {
            // Empty titles leave the current text unchanged. Titles longer than 8 characters keep
            // their first 8 and gain "...", so "Membership Rules" becomes "Membersh...".
            if (!StringUtils2.isEmpty(title)) {
                if (title != null && title.length() > 8) {
                    title = title.substring(0, 8) + "...";
                }
                // Looks up the title view again if the callback arrives while tvTitle is still
                // unset.
                if (tvTitle == null) {
                    tvTitle = (TextView)findViewById(R.id.tv_title);
                }
                tvTitle.setText(title);
            }
        }

    };

    private Runnable getCanGoBackRunnable = new Runnable() {

        @Override
        public void run() {
            // The close label appears only when the WebView has back history, so the user can
            // leave in one tap while the back button steps back through pages.
            if (mWebView.canGoBack()) {
                tvClose.setVisibility(View.VISIBLE);
            } else {
                tvClose.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_h5_detail, R.layout.title_default2);
        mWebView = (WebView)findViewById(R.id.webview);
        Intent intent = getIntent();
        Log.e("debug", "type===" + intent.getStringExtra("type"));
        // -1 is passed to NumberParser.toInt, and no case in initForm's switch matches -1, so such
        // a type loads an empty URL.
        type = NumberParser.toInt(-1,intent.getStringExtra("type"));
        // cusUrl stays "" when the extra is missing, and only type 2 reads it.
        if (intent.getStringExtra("url") != null) {
            cusUrl = intent.getStringExtra("url");
        }
        tvTitle = (TextView)findViewById(R.id.tv_title);
        tvClose = (TextView)findViewById(R.id.tv_close);
        tvClose.setOnClickListener(this);
        ImageButton ibtBack = (ImageButton)findViewById(R.id.ibt_back);
        ibtBack.setOnClickListener(this);

        shareButton = (ImageView) findViewById(R.id.iv_share);
        // The share icon is shown only for type 100 but gets a click listener in every case.
        if(type == 100){
            shareButton.setVisibility(View.VISIBLE);
        }else{
            shareButton.setVisibility(View.GONE);
        }
        shareButton.setOnClickListener(this);

        initForm();
    }

    @SuppressLint("JavascriptInterface")
    private void initForm() {
        javaScriptHandler = new JavaScriptHandler(mWebView, this);
        javaScriptHandler.setWebSourceLoader(webSourceLoader);
        // Page scripts reach the handler under the name "local_obj". The handler must get the
        // loader first so that title results reach loadTitle.
        mWebView.addJavascriptInterface(javaScriptHandler, "local_obj");
        if (mWebView.getSettings() != null) {
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setBuiltInZoomControls(true);
        }
        // 添加下载监听器
        mWebView.setDownloadListener(new ExternalDownloadListener());
        mWebView.setWebViewClient(new H5WebViewClient());
        String url = "";
        // Types 8, 100 and any other unmatched value keep url as "".
        switch (type) {
            case 1:
                url = AppSession.getBaseUrl() + "/fxdIntroduce";
                break;
            case 2:
                url = cusUrl;
                break;
            case 3:
                url = AppSession.getBaseUrl() + "/noAuthNotice";
                break;
            case 4:
                url = AppSession.getBaseUrl() + "/djqIntroduce";
                break;
            case 5:
                // Types 5 and 6 add the current customer id as the easyAgentId query parameter,
                // which needs AppSession.GlobalSession to be set.
                url = AppSession.getBaseUrl() + "/jfIntroduce?easyAgentId=" + AppSession.GlobalSession.getCustomerId();
                break;
            case 6:
                url = AppSession.getBaseUrl() + "/hyIntroduce?easyAgentId=" + AppSession.GlobalSession.getCustomerId();
                break;
            case 7:
                url = AppSession.getBaseUrl() + "/ldyUserRegister";
                break;
            case 9:
                url = AppSession.getBaseUrl() + "/groupBuyingIntroduce";
                break;
        }
        LogUtil.debug("H5DetailActivity", "url:" + url);
        mWebView.loadUrl(url);
    }



    /*
     * 改写物理按键――返回的逻辑
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of BACK is handled, not auto-repeats. The method returns false in
        // every case, so the key is never reported as consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finishH5();
        }
        return false;
    }

    public void finishH5() {
        // Result code 11 with an empty intent tells the caller the page was closed. The slide
        // transition is applied after finish().
        setResult(11, new Intent());
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_close:
                finishH5();
                break;
            case R.id.ibt_back:
                // The back button walks back through the WebView history and finishes only at the
                // first page, while the close label always finishes.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finishH5();
                }
                break;
        }

    }

    private class ExternalDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            // The download URL goes to an ACTION_VIEW intent so another app handles it. If no app
            // can handle it, startActivity throws ActivityNotFoundException.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

        }
    }

    final class H5WebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.debug("H5DetailActivity", "shouldOverrideUrlLoading:" + url);
            // Every link loads in this same WebView, and returning true stops the WebView from
            // also handling the navigation itself.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            startLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            stopLoading();
            // The title is requested again after every finished page, so the title bar follows
            // navigation. The result arrives through webSourceLoader.loadTitle.
            javaScriptHandler.getTitle();
            runOnUiThread(getCanGoBackRunnable);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of going on to the page.
            handler.cancel();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recycleWebView();
    }

    protected void recycleWebView() {
        // The field is set to null after the delayed destroy, so a later call skips this block.
        if (mWebView != null) {
            if (mWebView.getSettings() != null) {
                mWebView.getSettings().setBuiltInZoomControls(true);
                mWebView.getSettings().setDisplayZoomControls(false);
            }
            mWebView.setVisibility(View.GONE);
            // Destruction waits for the system zoom-controls timeout after the view is hidden and
            // zoom display is turned off, so the zoom controls are done before the WebView is
            // released.
            long timeout = ViewConfiguration.getZoomControlsTimeout();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mWebView.destroy();
                    mWebView = null;
                }
            }, timeout);
        }

    }

}
