// Stands in for the backend's customer area: verification codes, sign-in, registration and the
// customer's bindings.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

class CustomerCalls {
    private static final Random RANDOM = new SecureRandom();

    static void register(ShopServer server) {
        ShopStore store = server.store();
        // sendVerificationCode(mobile, codeType 0 register | 2 sign-in): a six-digit code for the
        // mobile, kept in "verificationCodes" until another is sent; the app compares what the
        // customer types with the checkCode answered
        server.on("sendVerificationCode", params -> {
            String mobile = params.get("Mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return ShopServer.fail("001", "手机号码不正确");
            }
            boolean known = store.find("customers", "mobile", mobile) != null;
            if ("0".equals(params.get("CodeType")) && known) {
                return ShopServer.fail("101", "该手机号码已注册");
            }
            if ("2".equals(params.get("CodeType")) && !known) {
                return ShopServer.fail("100", "该手机号码未注册");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            store.object("verificationCodes").put(mobile, code);
            JSONObject result = new JSONObject();
            result.put("checkCode", code);
            return ShopServer.ok(result);
        });
        // loginByMobile(guiderCode, mobile, loginType 0/1 password | 2 code, password): a code
        // sign-in needs a code sent to the mobile, a password sign-in the customer's password
        // (MD5, as EncryptUtil sends it); a guiderCode makes that guide ("guides") the customer's
        server.on("loginByMobile", params -> {
            JSONObject customer = store.find("customers", "mobile", params.get("Mobile"));
            if (customer == null) {
                return ShopServer.fail("100", "该手机号码未注册");
            }
            if ("2".equals(params.get("LoginType"))) {
                if (!store.object("verificationCodes").containsKey(params.get("Mobile"))) {
                    return ShopServer.fail("001", "请先获取验证码");
                }
            } else if (customer.getString("password").isEmpty()
                    || !customer.getString("password").equals(params.get("Password"))) {
                return ShopServer.fail("001", "密码错误");
            }
            return joined(server, customer, params.get("GuiderCode"));
        });
        // register(guiderCode, mobile, loginType, password MD5, sessionId, sessionKey): a new
        // customer in "customers" for a mobile that was sent a code; answered as a sign-in
        server.on("register", params -> {
            String mobile = params.get("Mobile");
            if (store.find("customers", "mobile", mobile) != null) {
                return ShopServer.fail("101", "该手机号码已注册");
            }
            if (!store.object("verificationCodes").containsKey(mobile)) {
                return ShopServer.fail("001", "请先获取验证码");
            }
            JSONObject customer = newCustomer(store, mobile);
            customer.put("mobile", mobile);
            customer.put("password", params.get("Password"));
            customer.put("isSettingPassword", 1);
            return joined(server, customer, params.get("GuiderCode"));
        });
        // bindMobile(customerId, mobile, checkCode, sessionKey, password MD5): gives a customer
        // (signed in through Taobao) a mobile that was sent a code, and a password
        server.on("bindMobile", params -> {
            JSONObject customer = store.customer(params.get("CustomerId"));
            JSONObject owner = store.find("customers", "mobile", params.get("Mobile"));
            if (customer == null) {
                return ShopServer.fail("100", "会员不存在");
            }
            if (owner != null && owner != customer) {
                return ShopServer.fail("101", "该手机号码已被使用");
            }
            if (!store.object("verificationCodes").containsKey(params.get("Mobile"))) {
                return ShopServer.fail("001", "请先获取验证码");
            }
            customer.put("mobile", params.get("Mobile"));
            customer.put("password", params.get("Password"));
            customer.put("isSettingPassword", 1);
            return ShopServer.ok(signedIn(server, customer));
        });
        // checkTaobaoUser(userNick): the sign-in of the customer whose Taobao account it is; a nick
        // not seen before becomes a new customer without a mobile
        server.on("checkTaobaoUser", params -> {
            JSONObject customer = store.find("customers", "userNick", params.get("UserNick"));
            if (customer == null) {
                customer = newCustomer(store, params.get("UserNick"));
                customer.put("userNick", params.get("UserNick"));
            }
            return ShopServer.ok(signedIn(server, customer));
        });
        // bindTaobaoUser(customerId, mobile, userNick, avatarUrl, password): the customer's Taobao
        // account; one that another customer holds is refused with "101"
        server.on("bindTaobaoUser", params -> {
            JSONObject customer = store.customer(params.get("CustomerId"));
            JSONObject owner = store.find("customers", "userNick", params.get("UserNick"));
            if (customer == null) {
                return ShopServer.fail("100", "会员不存在");
            }
            if (owner != null && owner != customer) {
                return ShopServer.fail("101", "该淘宝账号已经被绑定");
            }
            customer.put("userNick", params.get("UserNick"));
            customer.put("customerLogo", params.get("AvatarUrl"));
            return ShopServer.ok(signedIn(server, customer));
        });
        // bindGuiderByTaobao(guiderCode, nickName, authStatus, headImage, businessId): the guide
        // becomes the Taobao customer's; answered as a sign-in
        server.on("bindGuiderByTaobao", params -> {
            JSONObject customer = store.find("customers", "userNick", params.get("NickName"));
            if (customer == null) {
                return ShopServer.fail("100", "会员不存在");
            }
            return joined(server, customer, params.get("GuiderCode"));
        });
        // setShareTips(customerId): the customer has seen the share tips; answers
        // {"isShareTips": "1"}
        server.on("setShareTips", params -> {
            JSONObject customer = store.customer(params.get("CustomerId"));
            if (customer == null) {
                return ShopServer.fail("100", "会员不存在");
            }
            customer.put("isShareTips", "1");
            JSONObject result = new JSONObject();
            result.put("isShareTips", "1");
            return ShopServer.ok(result);
        });
        // addTmallStore(customerId, tmallShopId, storeId): the store of a shop of "tmallShops" added
        // first to the customer's stores ("storeCollects": customerId -> store ids, which
        // requestStoreList lists); twice is refused with "101"
        server.on("addTmallStore", params -> {
            JSONObject shop = store.find("tmallShops", "tmallShopId", params.get("TmallShopId"));
            if (shop == null) {
                return ShopServer.fail("100", "店铺不存在");
            }
            JSONArray stores = store.array("storeCollects", params.get("CustomerId"));
            if (stores.contains(shop.getString("storeId"))) {
                return ShopServer.fail("101", "已加入该门店");
            }
            stores.add(0, shop.getString("storeId"));
            return ShopServer.ok(new JSONObject());
        });
    }

    /** A new customer in "customers", with the next id, no guide and no password yet. */
    private static JSONObject newCustomer(ShopStore store, String name) {
        int id = 0;
        for (int i = 0; i < store.array("customers").size(); i++) {
            id = Math.max(id, store.array("customers").getJSONObject(i).getIntValue("customerId"));
        }
        JSONObject customer = new JSONObject(true);
        customer.put("customerId", id + 1);
        customer.put("customerName", name);
        customer.put("mobile", "");
        customer.put("password", "");
        customer.put("isSettingPassword", 0);
        customer.put("isBusinessActive", 0);
        customer.put("isGuiderActive", 0);
        customer.put("registerTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        store.array("customers").add(customer);
        return customer;
    }

    /** The sign-in answer, the guide of the code (when one is given) made the customer's first. */
    private static JSONObject joined(ShopServer server, JSONObject customer, String guiderCode) {
        if (guiderCode != null && !guiderCode.isEmpty()) {
            JSONObject guide = server.store().find("guides", "guiderCode", guiderCode);
            if (guide == null) {
                return ShopServer.fail("100", "导购不存在");
            }
            customer.putAll(guide);
            customer.put("isGuiderActive", 1);
        }
        return ShopServer.ok(signedIn(server, customer));
    }

    /** The sign-in answer: the customer without its password, with the shop's settings. */
    static JSONObject signedIn(ShopServer server, JSONObject customer) {
        JSONObject result = new JSONObject(true);
        result.putAll(customer);
        result.remove("password");
        result.putAll(server.store().object("settings"));
        result.put("html5Url", server.baseUrl());
        return result;
    }
}
