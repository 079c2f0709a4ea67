// Stands in for the backend's customer area: verification codes, sign-in, registration and the
// customer's bindings.
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Random;

class CustomerCalls {
    private static final Random RANDOM = new SecureRandom();

    static void register(ShopServer server) {
        ShopStore store = server.store();
        // sendVerificationCode(mobile, codeType 0 register | 2 sign-in): a six-digit code for the
        // mobile, kept in "verificationCodes" until a sign-in or registration uses it; the app
        // compares what the customer types with the checkCode answered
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
        // loginByMobile(guiderCode, mobile, loginType 1 password | 2 code, password): a code
        // sign-in needs a code sent to the mobile, a password sign-in the customer's password
        // (MD5, as EncryptUtil sends it)
        server.on("loginByMobile", params -> {
            JSONObject customer = store.find("customers", "mobile", params.get("Mobile"));
            if (customer == null) {
                return ShopServer.fail("100", "该手机号码未注册");
            }
            if ("2".equals(params.get("LoginType"))) {
                if (store.object("verificationCodes").remove(params.get("Mobile")) == null) {
                    return ShopServer.fail("001", "请先获取验证码");
                }
            } else if (!customer.getString("password").equals(params.get("Password"))) {
                return ShopServer.fail("001", "密码错误");
            }
            return ShopServer.ok(signedIn(server, customer));
        });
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
