// Stands in for the Weibo SDK's IWeiboDownloadListener.
package com.sina.weibo.sdk.api.share;

public interface IWeiboDownloadListener {
    void onCancel();
}
