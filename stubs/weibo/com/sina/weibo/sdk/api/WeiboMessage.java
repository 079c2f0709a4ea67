// Stands in for the Weibo SDK's WeiboMessage: a single-image message.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public ImageObject mediaObject;
}
