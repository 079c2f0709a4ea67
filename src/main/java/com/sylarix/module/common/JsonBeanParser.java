package com.sylarix.module.common;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON text into beans, by field name. Gson reads by default; parse mode 1 reads with fastjson,
 * which also takes an object or array into a String field as its JSON text.
 */
public class JsonBeanParser<T> {
    /**
     * One shared instance; a built Gson can be used from several threads.
     */
    private static final Gson GSON = new Gson();

    private int parseMode;

    public void setParseMode(int parseMode) {
        this.parseMode = parseMode;
    }

    /**
     * Null for empty text.
     */
    public <E> E parseObject(String json, Class<E> cls) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        // Any mode other than 1 uses Gson; malformed text throws from either library.
        return parseMode == 1 ? JSON.parseObject(json, cls) : GSON.fromJson(json, cls);
    }

    /**
     * An empty list for empty text.
     */
    public <E> ArrayList<E> parseList(String json, Class<E> cls) {
        ArrayList<E> list = null;
        if (json != null && json.trim().length() > 0) {
            if (parseMode == 1) {
                List<E> parsed = JSON.parseArray(json, cls);
                // Copied into an ArrayList to match the return type; a null parse falls through to
                // the empty list below.
                list = parsed != null ? new ArrayList<E>(parsed) : null;
            } else {
                // The type carries cls so Gson builds E elements rather than generic maps.
                list = GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
            }
        }
        return list != null ? list : new ArrayList<E>();
    }
}
