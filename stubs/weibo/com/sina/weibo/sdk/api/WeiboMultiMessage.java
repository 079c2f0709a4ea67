// Stands in for the Weibo SDK's WeiboMultiMessage: an image and a web page.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public ImageObject imageObject;
    public WebpageObject mediaObject;
}
