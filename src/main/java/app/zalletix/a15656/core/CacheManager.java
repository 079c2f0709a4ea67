/*
 * Stores small pieces of app state as strings through SharedPrefUtil and rebuilds them when read.
 * Every customer and guide change ends in saveCustomer, which passes a whole CustomerBean to
 * AppSession.save; updateCustomer and saveGuideBean first derive that bean from
 * AppSession.GlobalSession through Gson. Page responses sit under fixed keys and come back through
 * getJson, so missing or unparsable text reads as null.
 */
package app.zalletix.a15656.core;

import android.content.Context;
import android.util.SparseArray;

import app.zalletix.a15656.model.javabean.BaseBean;
import app.zalletix.a15656.model.javabean.login.CustomerBean;
import app.zalletix.a15656.model.javabean.login.GuideBean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sylarix.module.util.SharedPrefUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 本地缓存：会员与导购（经 AppSession 保存，下次 init 时生效）、各页面最近一次的应答（断网时回放）、
 * 每个会员的搜索历史。会员、导购不可序列化，都以 JSON 保存。
 */
public class CacheManager {

    private static final int MAX_SEARCH_HISTORY = 10;

    private static CacheManager instance;

    private final Context context;
    /**
     * Shared by the customer merge and the customer copy; with default settings it leaves null
     * fields out of the JSON trees it builds.
     */
    private final Gson gson = new Gson();

    private CacheManager(Context context) {
        // Prefers the application context, so the shared instance does not keep a short-lived
        // context such as an Activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The cache of the running application (a new one when the application is a new one). */
    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    /**
     * 保存登录的会员，替换原来的。
     */
    public void saveCustomer(CustomerBean customer) {
        AppSession.save(context, customer);
    }

    /**
     * 更新当前会员：新资料中有的字段替换原来的，没有的（如登录时保存的手机号、密码）保留；
     * 不是同一个会员时直接保存。
     */
    public void updateCustomer(CustomerBean customer) {
        CustomerBean current = AppSession.GlobalSession;
        // With no session or a different customer id there is nothing to merge, so the new bean is
        // stored whole.
        if (current == null || current.getCustomerId() != customer.getCustomerId()) {
            saveCustomer(customer);
            return;
        }
        // Overlays the new bean's JSON tree on the current one: a null field in the new bean is
        // absent from its tree and keeps the old value, while a primitive such as an int 0 is
        // present and overwrites.
        JsonObject merged = gson.toJsonTree(current).getAsJsonObject();
        for (Entry<String, JsonElement> field : gson.toJsonTree(customer).getAsJsonObject().entrySet()) {
            merged.add(field.getKey(), field.getValue());
        }
        saveCustomer(gson.fromJson(merged, CustomerBean.class));
    }

    /**
     * 换当前会员的导购；内存中的会话到 AppSession.init 时才换成它。
     */
    public void saveGuideBean(GuideBean guide) {
        CustomerBean customer = AppSession.GlobalSession != null
                ? gson.fromJson(gson.toJson(AppSession.GlobalSession), CustomerBean.class) : new CustomerBean();
        customer.setGuideBean(guide);
        saveCustomer(customer);
    }

    public void saveMineInfo(JSONObject mineInfo) {
        putJson("cache_mine_info", mineInfo);
    }

    public JSONObject getMineInfo() {
        return getJson("cache_mine_info");
    }

    /**
     * 首页两个应答：0 会员首页，1 首页商品与资讯；为 null 的清除。
     */
    public void saveHomeCache(JSONObject customerCache, JSONObject customerInfoCache) {
        putJson("cache_home_0", customerCache);
        putJson("cache_home_1", customerInfoCache);
    }

    public SparseArray<JSONObject> getHomeCache() {
        // Entries 0 and 1 hold the two responses; either is null when nothing usable was stored.
        return getPair("cache_home_");
    }

    /**
     * 商品页两个应答：0 商品，1 商品分类。
     */
    public void saveGoodsCache(JSONObject goods, JSONObject goodsType) {
        putJson("cache_goods_0", goods);
        putJson("cache_goods_1", goodsType);
    }

    public SparseArray<JSONObject> getGoodsCache() {
        return getPair("cache_goods_");
    }

    /**
     * 发现页门店列表的应答：true 全部门店，false 附近门店。
     */
    public void saveData(String json, boolean allStores) {
        // The boolean becomes part of the key, giving cache_store_true or cache_store_false, the
        // exact names getCache reads back.
        SharedPrefUtil.putString(context, "cache_store_" + allStores, json);
    }

    public Map<Boolean, JSONObject> getCache() {
        Map<Boolean, JSONObject> cache = new HashMap<Boolean, JSONObject>();
        cache.put(true, getJson("cache_store_true"));
        cache.put(false, getJson("cache_store_false"));
        return cache;
    }

    /**
     * 最近的搜索词在前，重复的移到最前，最多 10 条。
     */
    public void saveSearchHistory(String content, int customerId) {
        // The term goes first, then older terms follow in order with any equal one skipped.
        // Example: stored [b, a, c], saving a gives [a, b, c]; with ten stored, a new term drops
        // the oldest.
        JSONArray history = new JSONArray();
        history.put(content);
        for (BaseBean bean : getSearchHistory(customerId)) {
            if (!bean.getContent().equals(content) && history.length() < MAX_SEARCH_HISTORY) {
                history.put(bean.getContent());
            }
        }
        SharedPrefUtil.putString(context, "search_history_" + customerId, history.toString());
    }

    public ArrayList<BaseBean> getSearchHistory(int customerId) {
        ArrayList<BaseBean> list = new ArrayList<BaseBean>();
        String json = SharedPrefUtil.getString(context, "search_history_" + customerId);
        // A parse error is printed and the entries read so far are returned, so damaged text gives
        // an empty or shorter list, not an exception.
        if (json != null) {
            try {
                JSONArray history = new JSONArray(json);
                for (int i = 0; i < history.length(); i++) {
                    BaseBean bean = new BaseBean();
                    bean.setContent(history.getString(i));
                    list.add(bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public void clearSearchHistory(int customerId) {
        SharedPrefUtil.putString(context, "search_history_" + customerId, null);
    }

    private SparseArray<JSONObject> getPair(String prefix) {
        SparseArray<JSONObject> array = new SparseArray<JSONObject>();
        array.put(0, getJson(prefix + 0));
        array.put(1, getJson(prefix + 1));
        return array;
    }

    private void putJson(String key, JSONObject json) {
        // A null object is written as a null string; saveHomeCache and saveGoodsCache clear a slot
        // this way.
        SharedPrefUtil.putString(context, key, json == null ? null : json.toString());
    }

    private JSONObject getJson(String key) {
        String json = SharedPrefUtil.getString(context, key);
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
