// Stands in for the Taobao TAE SDK's Result of a TOP call: its raw data string.
package com.taobao.tae.sdk.model;

public class Result {
    public String data;
}
