/*
 * Turns each shop-server call into a form-encoded POST and runs it through one shared Volley
 * queue. A public method lists its arguments as alternating name/value pairs. The private post
 * overloads build an ordered field map with "Method" first, tag the request with the callback's
 * activity and queue it. PostNetwork sends the body over HttpURLConnection on a queue worker
 * thread. ApiRequest parses the reply as a JSON object and hands it, or any VolleyError, to the
 * callback through Volley's main-thread delivery.
 */
package app.zalletix.a15656.api;

import android.app.Activity;
import android.util.Base64;

import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.order.RefundAccountBean;

import com.alibaba.fastjson.JSON;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NoCache;
import com.sylarix.module.common.ApiCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The shop server's calls. Each one is a POST of form fields to {@code AppSession.getBaseUrl() + "/api"}:
 * "Method" names the call, the other fields its parameters (stubs/shop-server/README.md). The
 * answer reaches the callback on the main thread; requests are tagged with the callback's activity.
 */
public class ApiClient {
    /**
     * Created by the first getInstance call and kept for the life of the process, so every call in
     * the app shares one queue and one set of worker threads.
     */
    private static ApiClient instance;
    /**
     * Built with NoCache and PostNetwork, so every request goes to the server and nothing is
     * stored on the device.
     */
    private final RequestQueue queue;

    /**
     * start launches Volley's dispatcher threads; requests added to an unstarted queue would wait
     * unprocessed. The queue is private and nothing here stops it, so it runs for as long as the
     * client exists.
     */
    private ApiClient() {
        queue = new RequestQueue(new NoCache(), new PostNetwork());
        queue.start();
    }

    /**
     * Being synchronized means two threads asking for the client at the same moment still get one
     * instance and one started queue, not two.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Ends the activity's pending requests: their callbacks are not called.
     */
    public void cancelRequests(Activity activity) {
        // Volley matches requests by tag, and post sets the tag to callback.getOwnerActivity(), so
        // requests queued for another activity keep running. A request already on the wire is not
        // interrupted; only the delivery to its callback is dropped.
        queue.cancelAll(activity);
    }

    /**
     * Reads fields as name, value, name, value. For example ("CustomerId", 12, "Mobile", null)
     * gives CustomerId=12 and Mobile= with an empty value. Each name must be a String or the cast
     * throws ClassCastException.
     */
    private void post(String method, ApiCallback callback, Object... fields) {
        Map<String, String> params = new LinkedHashMap<>();
        // The i + 1 bound drops a trailing name that has no value. A repeated name keeps its first
        // position in the map, but its last value wins.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            Object value = fields[i + 1];
            // Numbers go through String.valueOf: the int 2 becomes "2", the double 121.5 becomes
            // "121.5", 0.0 stays "0.0", and a double below 0.001 such as 0.0001 becomes "1.0E-4".
            params.put((String) fields[i], value == null ? "" : String.valueOf(value));
        }
        post(method, params, callback);
    }

    /**
     * Every public call ends here. The fields are copied behind a leading "Method" entry, so that
     * name is the first field in the encoded body. A "Method" key inside fields would replace the
     * value but keep the first position.
     */
    private void post(String method, Map<String, String> fields, ApiCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Method", method);
        params.putAll(fields);
        // The base URL is read from AppSession each time a call is made. Before AppSession.init it
        // is null, the URL becomes "null/api", and PostNetwork reports the resulting
        // MalformedURLException as a NoConnectionError.
        ApiRequest request = new ApiRequest(AppSession.getBaseUrl() + "/api", params, callback);
        // cancelRequests finds requests by this tag; a callback with no owner activity leaves the
        // request with a null tag.
        request.setTag(callback.getOwnerActivity());
        // Sends the request straight to the network dispatchers, skipping Volley's cache
        // dispatcher, which with NoCache would only pass it on.
        request.setShouldCache(false);
        // start is called on the caller's thread before the request enters the queue, so it always
        // runs before the request can finish and reach deliver.
        callback.start();
        queue.add(request);
    }

    /**
     * Serializes the bean with fastjson. The resulting text travels as one ordinary form field, so
     * the server receives JSON nested inside a form-encoded body.
     */
    private static String json(Object bean) {
        return JSON.toJSONString(bean);
    }

    /**
     * Volley's base Request builds the POST body from getParams, encoding the map as
     * application/x-www-form-urlencoded in UTF-8 and reporting the matching content type.
     * PostNetwork copies that content type into the request header.
     */
    private static class ApiRequest extends Request<JSONObject> {
        private final Map<String, String> params;
        private final ApiCallback callback;

        ApiRequest(String url, Map<String, String> params, final ApiCallback callback) {
            // Every failure path arrives here: no connection, a timeout, any status other than
            // 200, or a body that is not a JSON object. Volley calls this on the main thread.
            super(Method.POST, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.deliver(error);
                }
            });
            this.params = params;
            this.callback = callback;
        }

        @Override
        protected Map<String, String> getParams() {
            // Returns the map exactly as post built it. Its insertion order becomes the order of
            // the encoded fields, for example Method=signIn&CustomerId=12.
            return params;
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                String text = new String(response.data, Charset.forName("UTF-8"));
                return Response.success(new JSONObject(text), null);
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(JSONObject response) {
            callback.deliver(response);
        }
    }

    /**
     * Sends a request's form body with HttpURLConnection (Volley's own stacks need the Apache HTTP
     * classes, which Android no longer has).
     */
    private static class PostNetwork implements Network {
        /**
         * Called once per request on a worker thread. The request's retry policy is not used here,
         * so the first timeout or connection failure ends the request.
         */
        @Override
        public NetworkResponse performRequest(Request<?> request) throws VolleyError {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                // The request's timeout applies to connecting and to each read separately, not to
                // the whole exchange, so a slow but steady reply can take longer in total.
                connection.setConnectTimeout(request.getTimeoutMs());
                connection.setReadTimeout(request.getTimeoutMs());
                connection.setRequestMethod("POST");
                // With setDoOutput and POST, the form fields travel in the request body rather
                // than in the query string.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                OutputStream out = connection.getOutputStream();
                // getBody comes from ApiRequest's params. For a call to signIn with customer 12,
                // the body is Method=signIn&CustomerId=12.
                out.write(request.getBody());
                // The body must be fully written and closed before getResponseCode sends the
                // request and waits for the status.
                out.close();
                int status = connection.getResponseCode();
                // Statuses of 400 and above carry their body on the error stream. That stream can
                // be null when there is no body, and the null check in the loop then leaves data
                // empty.
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // Copies the reply in 4096-byte chunks until read returns -1 at the end of the
                // stream.
                while (in != null && (n = in.read(buffer)) != -1) {
                    data.write(buffer, 0, n);
                }
                // Headers are not copied, so the response has an empty header map, and notModified
                // is false because nothing is cached.
                NetworkResponse response = new NetworkResponse(status, data.toByteArray(),
                        Collections.<String, String>emptyMap(), false);
                // Only status 200 counts as success. A 204, a 404 or a 500 becomes a ServerError
                // that carries the body read above, and the error listener passes it on.
                if (status != HttpURLConnection.HTTP_OK) {
                    throw new ServerError(response);
                }
                return response;
            } catch (SocketTimeoutException e) {
                throw new TimeoutError();
            } catch (IOException e) {
                // Every other I/O failure, including a malformed URL, an unreachable host or a
                // stream broken partway through, is reported as a NoConnectionError.
                throw new NoConnectionError(e);
            } finally {
                // Runs on success and on every error path. The null check covers a failure in
                // building the URL, which happens before any connection exists.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    // 启动

    public void getHotFixInfo(String customerId, String versionName, ApiCallback callback) {
        // A null customerId or versionName is sent as an empty field rather than being left out,
        // as with every name/value call in this class.
        post("getHotFixInfo", callback, "CustomerId", customerId, "VersionName", versionName);
    }

    // 登录、注册

    /**
     * loginType: 0 注册, 1 密码登录, 2 验证码登录
     */
    public void loginByMobile(String guiderCode, String mobile, int loginType, String password, String deviceId,
                              String deviceToken, ApiCallback callback) {
        // One server method covers all three login types; LoginType alone tells the server which
        // one is meant. All six fields are always sent, and a password that is null, as may happen
        // for code login, goes as an empty string.
        post("loginByMobile", callback, "GuiderCode", guiderCode, "Mobile", mobile, "LoginType", loginType,
                "Password", password, "DeviceId", deviceId, "DeviceToken", deviceToken);
    }

    public void register(String guiderCode, String mobile, int loginType, String password, String sessionId,
                         String sessionKey, ApiCallback callback) {
        // Sends the same fields as loginByMobile except that SessionId and SessionKey replace
        // DeviceId and DeviceToken.
        post("register", callback, "GuiderCode", guiderCode, "Mobile", mobile, "LoginType", loginType,
                "Password", password, "SessionId", sessionId, "SessionKey", sessionKey);
    }

    /**
     * codeType: 0 注册, 2 登录
     */
    public void sendVerificationCode(String mobile, int codeType, String deviceId, String deviceToken,
                                     ApiCallback callback) {
        post("sendVerificationCode", callback, "Mobile", mobile, "CodeType", codeType, "DeviceId", deviceId,
                "DeviceToken", deviceToken);
    }

    public void bindMobile(int customerId, String mobile, String checkCode, String sessionKey, String password,
                           ApiCallback callback) {
        // CustomerId is an int here, so a logged-out id such as 0 is sent as "0", not as an empty
        // field. AppSession.isLogin treats such an id as not logged in.
        post("bindMobile", callback, "CustomerId", customerId, "Mobile", mobile, "CheckCode", checkCode,
                "SessionKey", sessionKey, "Password", password);
    }

    public void checkTaobaoUser(String userNick, ApiCallback callback) {
        post("checkTaobaoUser", callback, "UserNick", userNick);
    }

    public void bindTaobaoUser(int customerId, String mobile, String userNick, String avatarUrl, String password,
                               ApiCallback callback) {
        post("bindTaobaoUser", callback, "CustomerId", customerId, "Mobile", mobile, "UserNick", userNick,
                "AvatarUrl", avatarUrl, "Password", password);
    }

    public void bindGuiderByTaobao(String guiderCode, String nickName, String authStatus, String headImage,
                                   String businessId, ApiCallback callback) {
        post("bindGuiderByTaobao", callback, "GuiderCode", guiderCode, "NickName", nickName, "AuthStatus", authStatus,
                "HeadImage", headImage, "BusinessId", businessId);
    }

    public void setShareTips(int customerId, ApiCallback callback) {
        post("setShareTips", callback, "CustomerId", customerId);
    }

    public void addTmallStore(int customerId, String tmallShopId, String storeId, ApiCallback callback) {
        post("addTmallStore", callback, "CustomerId", customerId, "TmallShopId", tmallShopId, "StoreId", storeId);
    }

    // 首页

    public void getHomeData(int customerId, double longitude, double latitude, String versionName, int indexPage,
                            int pageSize, ApiCallback callback) {
        // The coordinates are doubles and follow the valueOf rule, so 0.0 is sent as "0.0" rather
        // than as an empty field.
        post("getHomeData", callback, "CustomerId", customerId, "Longitude", longitude, "Latitude", latitude,
                "VersionName", versionName, "IndexPage", indexPage, "PageSize", pageSize);
    }

    public void getIsNewHome(int customerId, ApiCallback callback) {
        post("getIsNewHome", callback, "CustomerId", customerId);
    }

    public void getCustomerHome(int customerId, String businessId, int guiderId, double longitude, double latitude,
                                ApiCallback callback) {
        post("getCustomerHome", callback, "CustomerId", customerId, "BusinessId", businessId, "GuiderId", guiderId,
                "Longitude", longitude, "Latitude", latitude);
    }

    public void getCustomerInfoHome(int customerId, String businessId, int guiderId, int indexPage, int pageSize,
                                    ApiCallback callback) {
        post("getCustomerInfoHome", callback, "CustomerId", customerId, "BusinessId", businessId, "GuiderId", guiderId,
                "IndexPage", indexPage, "PageSize", pageSize);
    }

    public void signIn(int customerId, ApiCallback callback) {
        post("signIn", callback, "CustomerId", customerId);
    }

    public void getHotSaleList(int customerId, int indexPage, ApiCallback callback) {
        // Paging here sends only IndexPage; the page size is left to the server.
        post("getHotSaleList", callback, "CustomerId", customerId, "IndexPage", indexPage);
    }

    public void getNewArrivalList(int customerId, int guiderId, int indexPage, ApiCallback callback) {
        post("getNewArrivalList", callback, "CustomerId", customerId, "GuiderId", guiderId, "IndexPage", indexPage);
    }

    public void getSpecialSaleList(int customerId, int guiderId, int indexPage, ApiCallback callback) {
        post("getSpecialSaleList", callback, "CustomerId", customerId, "GuiderId", guiderId, "IndexPage", indexPage);
    }

    public void getPromotionGoods(String customerId, int indexPage, int pageSize, String promotionId, String storeId,
                                  ApiCallback callback) {
        // customerId is a String here, sent unchanged; the int-id methods produce the same text
        // for the same number through String.valueOf.
        post("getPromotionGoods", callback, "CustomerId", customerId, "IndexPage", indexPage, "PageSize", pageSize,
                "PromotionId", promotionId, "StoreId", storeId);
    }

    public void loadModularGoods(String customerId, String modularId, String indexPage, String pageSize,
                                 ApiCallback callback) {
        // All paging values are Strings in this method and are sent unchanged, with no numeric
        // check.
        post("loadModularGoods", callback, "CustomerId", customerId, "ModularId", modularId, "IndexPage", indexPage,
                "PageSize", pageSize);
    }

    public void loadCountryGoods(String customerId, String countryId, String storeId, String indexPage,
                                 String pageSize, ApiCallback callback) {
        post("loadCountryGoods", callback, "CustomerId", customerId, "CountryId", countryId, "StoreId", storeId,
                "IndexPage", indexPage, "PageSize", pageSize);
    }

    // 商品

    public void getGoodsList(String customerId, int indexPage, String firstLevelId, String secondLevelId,
                             String businessId, int orderType, ApiCallback callback) {
        post("getGoodsList", callback, "CustomerId", customerId, "IndexPage", indexPage, "FirstLevelId", firstLevelId,
                "SecondLevelId", secondLevelId, "BusinessId", businessId, "OrderType", orderType);
    }

    public void getGoodsTypes(String customerId, String businessId, ApiCallback callback) {
        post("getGoodsTypes", callback, "CustomerId", customerId, "BusinessId", businessId);
    }

    public void getGoodsCategoryList(String customerId, String storeId, String parentId, ApiCallback callback) {
        post("getGoodsCategoryList", callback, "CustomerId", customerId, "StoreId", storeId, "ParentId", parentId);
    }

    public void getBrandList(String customerId, String brandClassId, ApiCallback callback) {
        post("getBrandList", callback, "CustomerId", customerId, "BrandClassId", brandClassId);
    }

    public void requestBrandList(String customerId, String indexPage, String pageSize, ApiCallback callback) {
        post("requestBrandList", callback, "CustomerId", customerId, "IndexPage", indexPage, "PageSize", pageSize);
    }

    public void getBrandItemList(String brandId, int storeId, String customerId, int indexPage, int pageSize,
                                 int orderType, int orderTypeIndex, String itemCategoryIds, ApiCallback callback) {
        post("getBrandItemList", callback, "BrandId", brandId, "StoreId", storeId, "CustomerId", customerId,
                "IndexPage", indexPage, "PageSize", pageSize, "OrderType", orderType, "OrderTypeIndex", orderTypeIndex,
                "ItemCategoryIds", itemCategoryIds);
    }

    public void setBrandFavor(String customerId, String brandIds, String state, ApiCallback callback) {
        post("setBrandFavor", callback, "CustomerId", customerId, "BrandIds", brandIds, "State", state);
    }

    public void getHotSearchWords(int customerId, ApiCallback callback) {
        post("getHotSearchWords", callback, "CustomerId", customerId);
    }

    public void searchGoods(String customerId, int guiderId, String keyWord, int indexPage, int pageSize,
                            int orderType, int orderTypeIndex, String brandIds, String categoryId,
                            ApiCallback callback) {
        post("searchGoods", callback, "CustomerId", customerId, "GuiderId", guiderId, "KeyWord", keyWord,
                "IndexPage", indexPage, "PageSize", pageSize, "OrderType", orderType, "OrderTypeIndex", orderTypeIndex,
                "BrandIds", brandIds, "CategoryId", categoryId);
    }

    public void searchShopGoods(String customerId, int businessId, String keyWord, int indexPage, int pageSize,
                                int orderType, int orderTypeIndex, int parentTypeId, int childTypeId,
                                ApiCallback callback) {
        post("searchShopGoods", callback, "CustomerId", customerId, "BusinessId", businessId, "KeyWord", keyWord,
                "IndexPage", indexPage, "PageSize", pageSize, "OrderType", orderType, "OrderTypeIndex", orderTypeIndex,
                "ParentTypeId", parentTypeId, "ChildTypeId", childTypeId);
    }

    /**
     * likeType: 1 喜欢, 0 取消喜欢
     */
    public void likeGoods(int itemType, String customerId, String localItemId, int likeType, int storeId,
                          ApiCallback callback) {
        post("likeGoods", callback, "ItemType", itemType, "CustomerId", customerId, "LocalItemId", localItemId,
                "LikeType", likeType, "StoreId", storeId);
    }

    public void getProDetail(Map<String, String> params, ApiCallback callback) {
        // Takes a ready-made map, which post copies behind "Method" in the map's own iteration
        // order. Its values are passed on as they are, without the null-to-empty step of the
        // name/value overload.
        post("getProDetail", params, callback);
    }

    public void checkItemStatus(Map<String, String> params, ApiCallback callback) {
        post("checkItemStatus", params, callback);
    }

    // 购物车

    public void addToCart(Map<String, String> params, ApiCallback callback) {
        // Uses the same map path as getProDetail, so the caller decides which fields the cart
        // entry carries.
        post("addToCart", params, callback);
    }

    public void getCartList(String customerId, String businessId, String storeId, String checkedItemCartIds,
                            ApiCallback callback) {
        // CheckedItemCartIds and the other ids are sent as the caller's text. StoreId and
        // BusinessId go as empty fields when null.
        post("getCartList", callback, "CustomerId", customerId, "BusinessId", businessId, "StoreId", storeId,
                "CheckedItemCartIds", checkedItemCartIds);
    }

    public void modifyCartItemNum(String customerId, String itemCartId, String itemCount, int storeId,
                                  ApiCallback callback) {
        // ItemCount is a String, sent as given, while StoreId is an int that becomes its decimal
        // text.
        post("modifyCartItemNum", callback, "CustomerId", customerId, "ItemCartId", itemCartId, "ItemCount", itemCount,
                "StoreId", storeId);
    }

    public void checkCartItems(String customerId, String itemCartIds, int storeId, ApiCallback callback) {
        post("checkCartItems", callback, "CustomerId", customerId, "ItemCartIds", itemCartIds, "StoreId", storeId);
    }

    public void deleteCartItems(String customerId, String itemCartIds, ApiCallback callback) {
        post("deleteCartItems", callback, "CustomerId", customerId, "ItemCartIds", itemCartIds);
    }

    // 订单

    public void getOrderList(int customerId, int indexPage, int pageSize, int dataType, ApiCallback callback) {
        post("getOrderList", callback, "CustomerId", customerId, "IndexPage", indexPage, "PageSize", pageSize,
                "DataType", dataType);
    }

    public void getOrderDetail(String customerId, String tid, ApiCallback callback) {
        post("getOrderDetail", callback, "CustomerId", customerId, "Tid", tid);
    }

    public void cancelOrder(int customerId, String tid, ApiCallback callback) {
        post("cancelOrder", callback, "CustomerId", customerId, "Tid", tid);
    }

    public void confirmOrderReceived(String customerId, String tid, ApiCallback callback) {
        post("confirmOrderReceived", callback, "CustomerId", customerId, "Tid", tid);
    }

    public void getExpressInfo(int customerId, String tid, ApiCallback callback) {
        // Converts the id to text and sends an empty GoodsId. For example, (12, "T1") posts
        // CustomerId=12, Tid=T1, GoodsId= with an empty value.
        getExpressInfo(String.valueOf(customerId), tid, "", callback);
    }

    public void getExpressInfo(String customerId, String tid, String goodsId, ApiCallback callback) {
        post("getExpressInfo", callback, "CustomerId", customerId, "Tid", tid, "GoodsId", goodsId);
    }

    public void getPickupCodeImages(String customerId, String pickupCode, ApiCallback callback) {
        post("getPickupCodeImages", callback, "CustomerId", customerId, "PickupCode", pickupCode);
    }

    public void getPaySuccessInfo(int customerId, String orderNo, ApiCallback callback) {
        post("getPaySuccessInfo", callback, "CustomerId", customerId, "OrderNo", orderNo);
    }

    public void getOfflineOrderDetail(String customerId, String orderNo, ApiCallback callback) {
        post("getOfflineOrderDetail", callback, "CustomerId", customerId, "OrderNo", orderNo);
    }

    // 退款、退货

    public void getReturnOrRefundList(int customerId, int indexPage, int pageSize, int dataType,
                                      ApiCallback callback) {
        post("getReturnOrRefundList", callback, "CustomerId", customerId, "IndexPage", indexPage, "PageSize", pageSize,
                "DataType", dataType);
    }

    public void getRefundCauseList(int customerId, int reasonType, ApiCallback callback) {
        post("getRefundCauseList", callback, "CustomerId", customerId, "ReasonType", reasonType);
    }

    public void getRefundInfoByMoneyId(String customerId, String moneyId, ApiCallback callback) {
        post("getRefundInfoByMoneyId", callback, "CustomerId", customerId, "MoneyId", moneyId);
    }

    public void getReturnGoodsInfo(String customerId, String goodsId, ApiCallback callback) {
        post("getReturnGoodsInfo", callback, "CustomerId", customerId, "GoodsId", goodsId);
    }

    /**
     * refundType: 0 新申请, 其余为修改
     */
    public void applyRefund(String customerId, String tid, String reasonId, String remark, String refundType,
                            String moneyId, RefundAccountBean refundAccount, ApiCallback callback) {
        // RefundAccount is sent as the bean's JSON text, built by json. RefundType travels as the
        // caller's string.
        post("applyRefund", callback, "CustomerId", customerId, "Tid", tid, "ReasonId", reasonId, "Remark", remark,
                "RefundType", refundType, "MoneyId", moneyId, "RefundAccount", json(refundAccount));
    }

    /**
     * returnType: 0 新申请, 1 取消, 2 修改
     */
    public void applyReturnGoods(int customerId, String tid, String reasonId, String remark, String itemInfo,
                                 String picInfo, String returnType, String returnGoodsId, String tmallShopId,
                                 RefundAccountBean refundAccount, ApiCallback callback) {
        // Ten fields follow Method in this call. ItemInfo and PicInfo are passed through as the
        // caller's text, and the account becomes JSON like applyRefund's.
        post("applyReturnGoods", callback, "CustomerId", customerId, "Tid", tid, "ReasonId", reasonId,
                "Remark", remark, "ItemInfo", itemInfo, "PicInfo", picInfo, "ReturnType", returnType,
                "ReturnGoodsId", returnGoodsId, "TmallShopId", tmallShopId, "RefundAccount", json(refundAccount));
    }

    public void submitReturnGoodsExpressInfo(int customerId, String tid, String expressName, String expressNum,
                                             String expressRemark, int expressId, String goodsId,
                                             ApiCallback callback) {
        // ExpressId is an int that becomes text. The other express details are sent as given, with
        // null ones as empty fields.
        post("submitReturnGoodsExpressInfo", callback, "CustomerId", customerId, "Tid", tid,
                "ExpressName", expressName, "ExpressNum", expressNum, "ExpressRemark", expressRemark,
                "ExpressId", expressId, "GoodsId", goodsId);
    }

    public void getExpressList(String businessId, ApiCallback callback) {
        post("getExpressList", callback, "BusinessId", businessId);
    }

    public void getRefundAccount(String customerId, int dataType, String typeId, String itemInfo,
                                 ApiCallback callback) {
        post("getRefundAccount", callback, "CustomerId", customerId, "DataType", dataType, "TypeId", typeId,
                "ItemInfo", itemInfo);
    }

    public void submitCustomerRefundAccount(String customerId, RefundAccountBean refundAccount, ApiCallback callback) {
        // This call and the two below send the same RefundAccount JSON. They differ only in what
        // it is attached to: the customer, one goods id, or one money id.
        post("submitCustomerRefundAccount", callback, "CustomerId", customerId, "RefundAccount", json(refundAccount));
    }

    public void submitRefundAccountByGoodsId(String customerId, String tid, String goodsId,
                                             RefundAccountBean refundAccount, ApiCallback callback) {
        post("submitRefundAccountByGoodsId", callback, "CustomerId", customerId, "Tid", tid, "GoodsId", goodsId,
                "RefundAccount", json(refundAccount));
    }

    public void submitRefundAccountByMoneyId(String customerId, String tid, String moneyId,
                                             RefundAccountBean refundAccount, ApiCallback callback) {
        post("submitRefundAccountByMoneyId", callback, "CustomerId", customerId, "Tid", tid, "MoneyId", moneyId,
                "RefundAccount", json(refundAccount));
    }

    /**
     * The picture (JPEG bytes) travels in Base64 as ImageData.
     */
    public void uploadImage(byte[] imageData, String fileName, ApiCallback callback) {
        // NO_WRAP keeps the Base64 text on one line, and the form encoding then percent-escapes
        // its +, / and = characters. Base64 grows the data by a third, so 3,000 image bytes become
        // 4,000 characters before escaping.
        post("uploadImage", callback, "FileName", fileName, "ImageData", Base64.encodeToString(imageData, Base64.NO_WRAP));
    }

    // 优惠券

    /**
     * status: 0 可用, 1 已使用, 2 已过期
     */
    public void getCouponList(String customerId, int status, int couponType, int indexPage, int pageSize,
                              ApiCallback callback) {
        // Status and CouponType are ints sent as decimal text; the three status values are listed
        // above.
        post("getCouponList", callback, "CustomerId", customerId, "Status", status, "CouponType", couponType,
                "IndexPage", indexPage, "PageSize", pageSize);
    }

    public void getCouponDetail(int customerId, int recordId, double longitude, double latitude,
                                ApiCallback callback) {
        // RecordId and the coordinates follow the valueOf rule. This differs from
        // requestStoreList, which takes its coordinates as text.
        post("getCouponDetail", callback, "CustomerId", customerId, "RecordId", recordId, "Longitude", longitude,
                "Latitude", latitude);
    }

    public void getCouponCodeImage(String customerId, String couponCode, ApiCallback callback) {
        post("getCouponCodeImage", callback, "CustomerId", customerId, "CouponCode", couponCode);
    }

    public void getCouponInfo(int customerId, String recordId, ApiCallback callback) {
        post("getCouponInfo", callback, "CustomerId", customerId, "RecordId", recordId);
    }

    public void submitCoupon(int customerId, int recordId, ApiCallback callback) {
        post("submitCoupon", callback, "CustomerId", customerId, "RecordId", recordId);
    }

    // 门店

    public void requestStoreList(Object customerId, String businessId, String longitude, String latitude, String city,
                                 int indexPage, int pageSize, ApiCallback callback) {
        // customerId is an Object, so the Integer 12 and the String "12" are both sent as "12",
        // and null is sent as empty. Longitude and latitude are passed as text exactly as given.
        post("requestStoreList", callback, "CustomerId", customerId, "BusinessId", businessId, "Longitude", longitude,
                "Latitude", latitude, "City", city, "IndexPage", indexPage, "PageSize", pageSize);
    }

    public void getSubbranchSaleList(String storeId, String indexPage, double longitude, double latitude, String city,
                                     ApiCallback callback) {
        // IndexPage is a String while the coordinates are doubles, so the two kinds of field are
        // converted differently before sending.
        post("getSubbranchSaleList", callback, "StoreId", storeId, "IndexPage", indexPage, "Longitude", longitude,
                "Latitude", latitude, "City", city);
    }

    public void favorBusiness(int customerId, int businessId, int favorType, int storeId, ApiCallback callback) {
        // FavorType chooses what the server does with the store, and all four values are ints sent
        // as text.
        post("favorBusiness", callback, "CustomerId", customerId, "BusinessId", businessId, "FavorType", favorType,
                "StoreId", storeId);
    }

    // 会员

    public void getMineInfo(int customerId, ApiCallback callback) {
        post("getMineInfo", callback, "CustomerId", customerId);
    }

    public void getMemberLevelGifts(int customerId, int vipLevel, ApiCallback callback) {
        post("getMemberLevelGifts", callback, "CustomerId", customerId, "VipLevel", vipLevel);
    }

    public void getCustomerPrivilege(int customerId, ApiCallback callback) {
        post("getCustomerPrivilege", callback, "CustomerId", customerId);
    }

    public void getCustomerWallet(int customerId, ApiCallback callback) {
        post("getCustomerWallet", callback, "CustomerId", customerId);
    }

    public void getAreaList(int customerId, ApiCallback callback) {
        post("getAreaList", callback, "CustomerId", customerId);
    }

    public void saveAddress(int customerId, String provinceName, String cityName, String regionName,
                            String provinceCode, String cityCode, String regionCode, String detailAddress,
                            int isDefault, String deliveryId, String receiverName, String receiverMobile,
                            String realName, String cardNo, String cardPositivePic, String cardNativePic,
                            ApiCallback callback) {
        // Sends sixteen fields after Method. All but two parameters are Strings, so swapped
        // arguments still compile and would be sent under the wrong names; keep the call sites in
        // this order.
        post("saveAddress", callback, "CustomerId", customerId, "ProvinceName", provinceName, "CityName", cityName,
                "RegionName", regionName, "ProvinceCode", provinceCode, "CityCode", cityCode, "RegionCode", regionCode,
                "DetailAddress", detailAddress, "IsDefault", isDefault, "DeliveryId", deliveryId,
                "ReceiverName", receiverName, "ReceiverMobile", receiverMobile, "RealName", realName, "CardNo", cardNo,
                "CardPositivePic", cardPositivePic, "CardNativePic", cardNativePic);
    }

    public void getMessageCount(String customerId, ApiCallback callback) {
        post("getMessageCount", callback, "CustomerId", customerId);
    }

    public void getMessageDetail(String messageId, ApiCallback callback) {
        post("getMessageDetail", callback, "MessageId", messageId);
    }

    public void submitFeedback(int customerId, String content, String mobile, String qq, String model,
                               String platform, String osVersion, String appVersion, ApiCallback callback) {
        // Sends the device and app details the caller supplies. AppSession.getAppVersion is one
        // source for AppVersion.
        post("submitFeedback", callback, "CustomerId", customerId, "Content", content, "Mobile", mobile, "QQ", qq,
                "Model", model, "Platform", platform, "OsVersion", osVersion, "AppVersion", appVersion);
    }
}
