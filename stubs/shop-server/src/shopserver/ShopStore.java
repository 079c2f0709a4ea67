// Stands in for the shop backend's database: the seed data file (shop-seed.json on the classpath,
// from stubs/shop-server/data) held in memory; the areas read and change it.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopStore {
    private final JSONObject data;

    private ShopStore(JSONObject data) {
        this.data = data;
    }

    static ShopStore seeded() {
        try (InputStream in = ShopStore.class.getResourceAsStream("/shop-seed.json")) {
            if (in == null) {
                throw new IOException("shop-seed.json is not on the classpath");
            }
            String text = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            // a date written "+5d 23:59:59" is that time five days after the day the server starts
            Matcher date = Pattern.compile("\"\\+(\\d+)d (\\d\\d:\\d\\d:\\d\\d)\"").matcher(text);
            StringBuffer dated = new StringBuffer();
            while (date.find()) {
                date.appendReplacement(dated, "\"" + LocalDate.now().plusDays(Long.parseLong(date.group(1))) + " " + date.group(2) + "\"");
            }
            return new ShopStore(JSON.parseObject(date.appendTail(dated).toString()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The object kept under the name, made empty when there is none yet. */
    public JSONObject object(String name) {
        JSONObject object = data.getJSONObject(name);
        if (object == null) {
            object = new JSONObject(true);
            data.put(name, object);
        }
        return object;
    }

    /** The list kept for the key (a customer id) in the object under the name, made empty when there is none yet. */
    public JSONArray array(String name, String key) {
        JSONObject lists = object(name);
        if (lists.getJSONArray(key) == null) {
            lists.put(key, new JSONArray());
        }
        return lists.getJSONArray(key);
    }

    /** The list kept under the name, made empty when there is none yet. */
    public JSONArray array(String name) {
        JSONArray array = data.getJSONArray(name);
        if (array == null) {
            array = new JSONArray();
            data.put(name, array);
        }
        return array;
    }

    /** The first row of the list whose field has the value (compared as text), or null. */
    public JSONObject find(String list, String field, Object value) {
        for (int i = 0; i < array(list).size(); i++) {
            JSONObject row = array(list).getJSONObject(i);
            if (String.valueOf(row.get(field)).equals(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    /** Page indexPage (from 1) of size rows: a copy of those rows. */
    public static JSONArray page(List<?> rows, int indexPage, int size) {
        int from = Math.min(rows.size(), (indexPage - 1) * size);
        return new JSONArray(new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + size))));
    }

    /** The customer with the id, or null. */
    public JSONObject customer(String customerId) {
        return find("customers", "customerId", customerId);
    }
}
