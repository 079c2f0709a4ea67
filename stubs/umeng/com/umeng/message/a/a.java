// Stands in for the message object that Umeng push hands to its handlers, with the members the
// app reads; it holds the JSON the message came as.
package com.umeng.message.a;

import org.json.JSONObject;

public class a {
    public String n;
    public String o;
    public String u;
    public int A;
    private final JSONObject json;

    public a(JSONObject json) {
        this.json = json;
    }

    public JSONObject a() {
        return json;
    }
}
