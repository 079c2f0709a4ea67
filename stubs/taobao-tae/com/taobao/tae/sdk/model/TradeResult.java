// Stands in for the Taobao TAE SDK's TradeResult (the app reads none of its members).
package com.taobao.tae.sdk.model;

public class TradeResult {
}
