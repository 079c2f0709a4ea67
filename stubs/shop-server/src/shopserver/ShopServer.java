// Stands in for the shop's backend: every call the app makes is a POST of form fields to /api on
// 127.0.0.1, answered with the JSON envelope ApiResult reads (see ../../README.md).
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopServer {
    public static final int DEFAULT_PORT = 8090;

    /** One call of an area: its parameters in, the answer envelope out. */
    public interface Call {
        JSONObject answer(Map<String, String> params) throws Exception;
    }

    private final ShopStore store;
    private final Map<String, Call> calls = new HashMap<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<String, byte[]>());
    private HttpServer http;
    private String baseUrl;

    public ShopServer() {
        store = ShopStore.seeded();
        HotFixCalls.register(this);
        CustomerCalls.register(this);
        GoodsCalls.register(this);
        ImageCalls.register(this);
        MineCalls.register(this);
        PayCalls.register(this);
        HomeCalls.register(this);
        ProductCalls.register(this);
        CartCalls.register(this);
        OrderCalls.register(this);
        RefundCalls.register(this);
        CouponCalls.register(this);
        StoreCalls.register(this);
    }

    public ShopStore store() {
        return store;
    }

    public void on(String name, Call call) {
        calls.put(name, call);
    }

    /** Starts on 127.0.0.1 at the port (0: a free one); returns the port bound. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api", this::dispatch);
        http.createContext("/", this::file);
        http.start();
        baseUrl = "http://localhost:" + http.getAddress().getPort();
        return http.getAddress().getPort();
    }

    /** The address the server answers on, once started. */
    public String baseUrl() {
        return baseUrl;
    }

    /** The names of the calls received so far, in order. */
    public List<String> received() {
        return received;
    }

    /** Serves the bytes at the path (under the server's address) from now on. */
    public void serve(String path, byte[] body) {
        files.put(path, body);
    }

    public void stop() {
        http.stop(0);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            Map<String, String> params = readForm(exchange);
            received.add(params.get("Method"));
            Call call = calls.get(params.get("Method"));
            if (call == null) {
                answer = fail("001", "没有这个接口：" + params.get("Method"));
            } else {
                synchronized (store) {
                    answer = call.answer(params);
                }
            }
        } catch (Exception e) {
            answer = fail("001", "服务器出错：" + e);
        }
        // A row that appears twice in one answer is written out twice, not as fastjson's "$ref".
        byte[] body = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void file(HttpExchange exchange) throws IOException {
        byte[] body = files.get(exchange.getRequestURI().getPath());
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
        }
        Map<String, String> params = new HashMap<>();
        String form = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        for (String pair : form.isEmpty() ? new String[0] : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    /** A successful answer: Code "000" with the result. */
    public static JSONObject ok(Object result) {
        JSONObject answer = new JSONObject(true);
        answer.put("Code", "000");
        answer.put("Message", "成功");
        answer.put("Result", result);
        return answer;
    }

    /** A successful answer with a page of a list: Total is the full row count. */
    public static JSONObject ok(Object result, int total) {
        JSONObject answer = ok(result);
        answer.put("Total", total);
        return answer;
    }

    public static JSONObject fail(String code, String message) {
        JSONObject answer = new JSONObject(true);
        answer.put("Code", code);
        answer.put("Message", message);
        return answer;
    }

    /** Starts the server alone: java shopserver.ShopServer [port] */
    public static void main(String[] args) throws IOException {
        int port = new ShopServer().start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("shop server on http://127.0.0.1:" + port + "/api");
    }
}
