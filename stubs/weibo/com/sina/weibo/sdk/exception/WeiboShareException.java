// Stands in for the Weibo SDK's WeiboShareException.
package com.sina.weibo.sdk.exception;

public class WeiboShareException extends Exception {

    public WeiboShareException(String message) {
        super(message);
    }
}
