/*
 * Checks how ApiCallback2 routes a server answer to its hooks. Each test builds an anonymous
 * callback with no activity, whose hooks append a line to calls. It then passes deliver either a
 * JSON answer or a Volley error and compares the recorded lines in order.
 */
package com.sylarix.module.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.android.volley.NoConnectionError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiCallback2Test {

    /**
     * JUnit makes a fresh test instance for each test method, so each test starts with this list
     * empty and can index it from zero.
     */
    private final List<String> calls = new ArrayList<>();

    private ApiCallback2 callback() {
        return new ApiCallback2((Activity) null) {
            @Override
            public void onSuccess(ApiResult result) throws Exception {
                // The line joins a string, an int and the answer's Total, so one comparison shows
                // all three were read.
                calls.add("success " + result.getString("orderNo") + " " + result.getInt("num") + " " + result.getTotal());
            }

            @Override
            public void onFailure(ApiResult result) {
                calls.add("failure " + result.getCode() + " " + result.getMessage());
            }

            @Override
            public void onError(int errorCode) {
                calls.add("error " + errorCode);
            }
        };
    }

    @Test
    public void answersReachTheHookTheirCodeNames() throws Exception {
        callback().deliver(new JSONObject("{\"Code\":\"000\",\"Message\":\"\",\"Total\":12,"
                + "\"Result\":{\"orderNo\":\"A1\",\"num\":3}}"));
        // "Result" sent as a string holding the object reads the same
        callback().deliver(new JSONObject("{\"Code\":\"000\",\"Total\":1,"
                + "\"Result\":\"{\\\"orderNo\\\":\\\"B2\\\",\\\"num\\\":\\\"4\\\"}\"}"));
        // Code 000 goes to onSuccess, while this other code goes to onFailure with its code and
        // Message.
        callback().deliver(new JSONObject("{\"Code\":\"003\",\"Message\":\"商品已下架\",\"Result\":{}}"));
        callback().deliver(new NoConnectionError());

        assertEquals("success A1 3 12", calls.get(0));
        // The quoted "4" inside the string-encoded Result still reads as the int 4.
        assertEquals("success B2 4 1", calls.get(1));
        assertEquals("failure 003 商品已下架", calls.get(2));
        assertEquals("error " + ApiCallback2.ERROR_NETWORK, calls.get(3));
    }

    @Test
    public void aHandlerThatThrowsEndsInADataError() throws Exception {
        ApiCallback2 callback = new ApiCallback2((Activity) null) {
            @Override
            public void onSuccess(ApiResult result) throws Exception {
                result.getResultJson();
            }

            @Override
            public void onError(int errorCode) {
                calls.add("error " + errorCode);
            }
        };
        // Result is an array here, so getResultJson throws inside onSuccess, and the callback
        // reports ERROR_DATA through onError instead.
        callback.deliver(new JSONObject("{\"Code\":\"000\",\"Result\":[1,2]}"));

        assertEquals("error " + ApiCallback2.ERROR_DATA, calls.get(0));
    }
}
