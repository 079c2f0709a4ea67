package com.sylarix.module.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shop server's answer. Envelope:
 * {"Code": "000", "Message": "...", "Result": {...}, "Total": 0}
 * Code "000" success, "001" failed, "100" nothing found, "101" already exists, "102" not yet
 * done (poll again), "103" timed out; calls may use other codes of their own. "Result" is an
 * object (or a string holding one); getString/getInt/getDouble read its fields. "Total" is the
 * full row count of a paged list.
 */
public class ApiResult {
    private final JSONObject json;

    public ApiResult(JSONObject json) {
        // A null answer becomes an empty object, so every code check is false and the getters
        // return empty text or 0.
        this.json = json != null ? json : new JSONObject();
    }

    public String getCode() {
        return json.optString("Code");
    }

    public String getMessage() {
        return json.optString("Message");
    }

    public boolean isSuccess() {
        return "000".equals(getCode());
    }

    public boolean isFailed() {
        return "001".equals(getCode());
    }

    public boolean isEmpty() {
        return "100".equals(getCode());
    }

    public boolean alreadyExists() {
        return "101".equals(getCode());
    }

    public boolean isPending() {
        return "102".equals(getCode());
    }

    public boolean isTimeout() {
        return "103".equals(getCode());
    }

    public int getTotal() {
        return json.optInt("Total");
    }

    /**
     * "Result" as JSON text; empty when the answer has none.
     */
    public String getResult() {
        Object result = json.opt("Result");
        // JSON null counts as absent; a string Result is returned as it stands, without quotes.
        return result == null || result == JSONObject.NULL ? "" : result.toString();
    }

    public JSONObject getResultJson() throws JSONException {
        Object result = json.opt("Result");
        // An object Result is returned as is; a string is parsed, so text that is not a JSON
        // object, or an array Result, throws JSONException.
        if (result instanceof JSONObject) {
            return (JSONObject) result;
        }
        String text = getResult();
        // Each getString, getInt or getDouble call reads Result again, parsing it anew when it is
        // a string.
        return text.length() == 0 ? new JSONObject() : new JSONObject(text);
    }

    /**
     * A field of "Result" as text (an object or array as its JSON); empty when missing.
     */
    public String getString(String key) throws JSONException {
        return getResultJson().optString(key);
    }

    public int getInt(String key) throws JSONException {
        return getResultJson().optInt(key);
    }

    public double getDouble(String key) throws JSONException {
        // Default 0 instead of optDouble's NaN when the field is missing or not a number.
        return getResultJson().optDouble(key, 0);
    }

    public JSONObject getJsonObject() {
        return json;
    }

    public String getJsonString() {
        return json.toString();
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
