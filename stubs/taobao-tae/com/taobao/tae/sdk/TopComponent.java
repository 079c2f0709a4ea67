// Stands in for the Taobao TAE SDK's TopComponent: no TOP server is reached, so every call
// answers with TOP's error envelope.
package com.taobao.tae.sdk;

import com.taobao.tae.sdk.model.Result;

import java.util.Map;

public class TopComponent {
    private static final TopComponent instance = new TopComponent();

    public static TopComponent getInstance() {
        return instance;
    }

    public Result invoke(Map<String, String> params) {
        Result result = new Result();
        result.data = "{\"error_response\":{\"msg\":\"no TOP service here\"}}";
        return result;
    }
}
