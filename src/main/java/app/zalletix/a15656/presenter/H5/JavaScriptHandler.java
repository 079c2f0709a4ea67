/*
 * Lets a web page report its title to native code: getTitle runs a script in the WebView that
 * calls showSource with the page title, and showSource passes it to the WebSourceLoader on the UI
 * thread. The script relies on this object being exposed to the page as local_obj.
 */
package app.zalletix.a15656.presenter.H5;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.sylarix.module.common.LogUtil;
import com.sylarix.module.util.StringUtils2;

public class JavaScriptHandler {

    private static final int SOURCE_TYPE_TITLE = 1;
    private static final String TAG = JavaScriptHandler.class.getName();
    private  WebView webView;
    private WebSourceLoader sourceLoader;
    private Activity activity;

    public JavaScriptHandler( WebView webView , Activity activity){
        this.webView = webView;
        this.activity = activity;
    }

    public void setWebSourceLoader(WebSourceLoader sourceLoader){
        this.sourceLoader = sourceLoader;
    }

    @JavascriptInterface
    public void showSource(final int sourceType, final String title) {
        // Drops the call if the title is empty or no loader has been set, so setWebSourceLoader
        // must come before getTitle.
        if(StringUtils2.isEmpty(title) || sourceLoader == null || webView == null){
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch(sourceType){
                    case SOURCE_TYPE_TITLE:
                        sourceLoader.loadTitle(title);
                        LogUtil.debug(TAG, "showSource title:" + title);
                        break;
                }
            }
        });
    }

    public void getTitle(){
        if( this.webView != null)
            webView.loadUrl("javascript:window.local_obj.showSource(" + SOURCE_TYPE_TITLE + ", document.getElementsByTagName('title')[0].innerHTML);");
    }

}
