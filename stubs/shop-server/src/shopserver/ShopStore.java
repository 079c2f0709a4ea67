// Stands in for the shop backend's database: the seed data file (shop-seed.json on the classpath,
// from stubs/shop-server/data) held in memory; the areas read and change it.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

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
            return new ShopStore(JSON.parseObject(text));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public JSONObject object(String name) {
        return data.getJSONObject(name);
    }
}
