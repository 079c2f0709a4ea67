// Stands in for the Taobao TAE SDK's TaeWebViewUiSettings: the trade page's title.
package com.taobao.tae.sdk.webview;

public class TaeWebViewUiSettings {
    public String title;
}
