// Stands in for the Weibo SDK's BaseRequest, the type sendRequest takes.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}
