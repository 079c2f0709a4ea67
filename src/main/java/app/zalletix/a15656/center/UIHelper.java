/*
 * Static helpers that open the app's screens and attach a few list and share behaviours. Each
 * opener builds an Intent with string, number or bean extras taken from its arguments and from
 * session values in AppSession and AppConfigUtils. Many openers fill a RequestParamsBean and pass
 * it to openWebView, which turns the load type and id into a page address and starts the web view
 * screen. openModelLink picks one of these openers from a model's type code. The class keeps no
 * state of its own; it only reads the session when called, so the guide bean must be set before
 * the openers that read it run.
 */
package app.zalletix.a15656.center;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.H5.RequestParamsBean;
import app.zalletix.a15656.model.javabean.homepage.ArticleInfoBean;
import app.zalletix.a15656.model.javabean.order.OrderBean;
import app.zalletix.a15656.model.javabean.share.U1CityShareBean;
import app.zalletix.a15656.sdk.umeng.share.UmengShareHelper;
import app.zalletix.a15656.utils.AppConfigUtils;
import app.zalletix.a15656.view.H5.H5DetailActivity;
import app.zalletix.a15656.view.H5.U1CityWebViewActivity;
import app.zalletix.a15656.view.evaluate.ProEvalutionListActivity;
import app.zalletix.a15656.view.groupOn.GroupOnActivity;
import app.zalletix.a15656.view.groupOn.GroupOnDetailActivity;
import app.zalletix.a15656.view.guiderStation.ShopGuideDynamicDetailActivity;
import app.zalletix.a15656.view.guiderStation.WayStationActivity;
import app.zalletix.a15656.view.homepage.NationalPavilionActivity;
import app.zalletix.a15656.view.homepage.PromotionItemActivity;
import app.zalletix.a15656.view.order.OrderDetailActivity;
import app.zalletix.a15656.view.order.OrdersActivity;
import app.zalletix.a15656.view.order.RefundOrderApplyActivity;
import app.zalletix.a15656.view.order.RefundOrderDetailActivity;
import app.zalletix.a15656.view.pay.PayActivity;
import app.zalletix.a15656.view.pay.PaySucceedActivity;
import app.zalletix.a15656.view.productDetail.ProDetailActivity;
import app.zalletix.a15656.view.productList.BrandPrefectureRcyActivity;
import app.zalletix.a15656.view.shoppingcart.ShoppingCartActivity;

import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.model.BaseModel;
import com.sylarix.module.pulltorefresh.PullToRefreshAdapterViewBase;
import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.util.NumberParser;
import com.sylarix.module.util.SharedPrefUtil;
import com.sylarix.module.util.StringUtils2;

/**
 * 应用程序UI工具包：用于活动跳转
 *
 */
public class UIHelper {


    /**
     * Log tag used by openWebView when it logs the address it built.
     */
    public static final String TAG = "UIHelper";



    /**
     * 跳转到商品详情（带购物车）
     * @param context
     * @param businessItemId
     * @param itemType
     */
    public static void openProDetail(Context context, int businessItemId, int itemType) {
        // The store id comes from the app's configuration, so callers that lack one land on the
        // current store.
        int storeId = AppConfigUtils.getCurrentStoreId(context);
        openProDetail(context,businessItemId, itemType,storeId);
    }


    public static final String PARAMS_KEY = "params";

    /**
     * 跳转到商品详情
     * @param context
     * @param businessItemId
     * @param itemType
     * @param storeId
     */
    public static void openProDetail(Context context, int businessItemId, int itemType, int storeId) {
        Intent intent = new Intent();
        intent.setClass(context, ProDetailActivity.class);
        Bundle bundle = new Bundle();
        // All three ids are sent as strings, so the detail screen must read them with getString,
        // not getInt.
        bundle.putString("itemId", String.valueOf(businessItemId));
        bundle.putString("ItemType", String.valueOf(itemType));
        bundle.putString("storeId", String.valueOf(storeId));
        intent.putExtras(bundle);
        // A context that is no Activity, such as an application or service context, has no task to
        // join; Android requires FLAG_ACTIVITY_NEW_TASK before it can start an activity from one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到购物车Activity
     *
     * @param baseActivity
     */
    public static void openShoppingCart(BaseActivity baseActivity) {
        // Reads the business id from the guide bean in the global session; a session without a
        // guide bean fails here before any screen opens.
        int businessId = NumberParser.toInt(AppSession.GlobalSession.getGuideBean().getBusinessId());

        openShoppingCart(baseActivity, businessId, AppConfigUtils.getCurrentStoreId(baseActivity));
    }

    /**
     * 跳转购物车activity
     *
     * @param baseActivity
     * @param businessId
     * @param storeId
     */
    public static void openShoppingCart(BaseActivity baseActivity, int businessId, int storeId) {
        Intent intent = new Intent();
        intent.setClass(baseActivity, ShoppingCartActivity.class);
        Bundle bundle = new Bundle();
        // Both ids travel as strings, matching the keys the cart screen reads from the bundle.
        bundle.putString("businessId", String.valueOf(businessId));
        bundle.putString("storeId", String.valueOf(storeId));
        intent.putExtras(bundle);
        baseActivity.startActivity(intent, false);
    }

    /**
     * 每日文章详情
     *
     * @param context
     * @param articleInfoBean
     * @param isDownload 是否等待返回结果
     */
    public static void openArticle(Context context, ArticleInfoBean articleInfoBean, boolean isDownload) {

        RequestParamsBean requestParamsBean = new RequestParamsBean();
        // Load type 2 makes openWebView build the article address from the id and the guide's
        // store id.
        requestParamsBean.setLoadType(2);
        // Appending an empty string turns the article id into the string form that openWebView
        // checks for emptiness; an empty id means no address is built.
        requestParamsBean.setId(articleInfoBean.getArticleId() + "");
        requestParamsBean.setTitleString(articleInfoBean.getTitle());
        requestParamsBean.setSummary(articleInfoBean.getSummary());
        requestParamsBean.setPicUrl(articleInfoBean.getPicUrl());

        UIHelper.openWebView(context, requestParamsBean, isDownload);
    }

    /**
     * Opens an announcement page: load type 3 makes openWebView build the address from the model's
     * id, so callers must set that id first, as openModelLink does for type 5.
     */
    public static void openModelDetail(BaseActivity baseActivity, BaseModel baseModel, boolean isDownload) {
        RequestParamsBean requestParamsBean = new RequestParamsBean();
        requestParamsBean.setLoadType(3);
        requestParamsBean.setId(baseModel.getId() + "");
        requestParamsBean.setTitleString(baseModel.getTitle());
        requestParamsBean.setPicUrl(baseModel.getPicUrl());

        UIHelper.openWebView(baseActivity, requestParamsBean, isDownload);
    }

    /**
     * Opens a store home page, load type 4. The business id becomes the shop id in the address,
     * and tmallId is added later as the storeId parameter when it is above zero.
     */
    public static void openStoreHome(BaseActivity baseActivity, int businessId, String title, boolean isStore, int tmallId) {
        RequestParamsBean requestParamsBean = new RequestParamsBean();
        requestParamsBean.setStore(isStore);
        requestParamsBean.setLoadType(4);
        requestParamsBean.setId(businessId + "");
        requestParamsBean.setTitleString(title);
        requestParamsBean.setStoreId(tmallId);
        // The share button is shown only when the store is the guide's own business; any other
        // store hides it.
        if (businessId == NumberParser.toInt(AppSession.GlobalSession.getGuideBean().getBusinessId())) {
            requestParamsBean.setShowShare(true);
        } else {
            requestParamsBean.setShowShare(false);
        }
        UIHelper.openWebView(baseActivity, requestParamsBean, false);
    }

    /**
     * 打开导购动态详情界面
     *
     * @param baseActivity
     * @param dynamicId
     */
    public static void openShopGuideDynamic(BaseActivity baseActivity, String dynamicId, int isComment) {
        Intent intent = new Intent(baseActivity, ShopGuideDynamicDetailActivity.class);
        intent.putExtra("dynamicId", dynamicId);
        intent.putExtra("isComment", isComment);
        // Request code 1 lets the calling activity tell this screen's result apart from others it
        // handles.
        baseActivity.startActivityForResult(intent, 1, false);
    }

    /**
     * 打开超链接
     *
     * @param baseActivity
     * @param model
     */
    public static void openModelLink(BaseActivity baseActivity, BaseModel model) {
        // Each type code opens a different screen. Type 4 and any code not listed do nothing, and
        // type 3 with an empty URL also returns without opening anything.
        switch (model.getType()) {
            //每日精选
            case 1:
                ArticleInfoBean articleInfoBean = new ArticleInfoBean();
                articleInfoBean.setArticleId(model.getLinkId() + "");
                articleInfoBean.setTitle(model.getTitle());
                // The model has no summary field here, so the title is used for both title and
                // summary.
                articleInfoBean.setSummary(model.getTitle());
                articleInfoBean.setPicUrl(model.getPicUrl());
                UIHelper.openArticle(baseActivity, articleInfoBean, false);
                break;
            //商品详情
            case 2:
                // Item type 1 is passed, and the store id falls back to the current store through
                // the three-argument overload.
                UIHelper.openProDetail(baseActivity, model.getLinkId(), 1);
                break;
            //h5
            case 3:
                if (StringUtils2.isEmpty(model.getUrl())) {
                    return;
                }

                UIHelper.openH5Detail(baseActivity, 2, "0", model.getTitle(), model.getUrl());
                break;
            //不跳转
            case 4:

                break;
            //公告详情
            case 5:
                // openModelDetail builds the address from getId, so the linked id is copied into
                // the id first; this changes the caller's model object.
                model.setId(model.getLinkId());
                UIHelper.openModelDetail(baseActivity, model, false);
                break;
            // 工作站
            case 6:
                Intent intent = new Intent(baseActivity, WayStationActivity.class);
                // Both the workstation case here and case 10 send the same refresh flag, so the
                // screen reloads when it opens.
                intent.putExtra("EXTRA_HAS_TO_CALL_REFREASH", true);
                baseActivity.startActivity(intent, false);
                break;
            // 促销详情
            case 7:
                UIHelper.openPromotionItem(baseActivity, model.getLinkId() + "", AppSession.GlobalSession.getGuideBean().getStoreId());
                break;
            // 国家馆详情
            case 8:
                Intent intentNationalPavilion = new Intent(baseActivity, NationalPavilionActivity.class);
                intentNationalPavilion.putExtra("storeId", String.valueOf(AppConfigUtils.getCurrentStoreId(baseActivity)));
                intentNationalPavilion.putExtra("CountryId", String.valueOf(model.getLinkId()));
                baseActivity.startActivity(intentNationalPavilion, false);
                break;
            // 品牌专区
            case 9:
                // Integer.parseInt throws NumberFormatException if the guide's store id string is
                // null or not a number, so this case needs a numeric store id in the session.
                UIHelper.openBrandPrefecture(baseActivity, model.getLinkId(), Integer.parseInt(AppSession.GlobalSession.getGuideBean().getStoreId()));
                break;
            // 点击返回工作站
            case 10:
                Intent intentOpenWorkStation = new Intent(baseActivity,WayStationActivity.class);
                intentOpenWorkStation.putExtra("EXTRA_HAS_TO_CALL_REFREASH",true);
                baseActivity.startActivity(intentOpenWorkStation,false);
                break;
            // 点击返回拼团会场
            case 11:
                baseActivity.startActivity(new Intent(baseActivity, GroupOnActivity.class), false);
                break;
        }

    }

    /**
     * H5详情页面
     *
     * @param baseActivity
     * @param type
     * @param id
     * @param title
     * @param url
     */
    public static void openH5Detail(BaseActivity baseActivity, int type, String id, String title, String url) {
        Intent intent = new Intent();
        intent.setClass(baseActivity, H5DetailActivity.class);
        intent.putExtra("type", "" + type);
        if (!StringUtils2.isEmpty(id)) {
            intent.putExtra("id", id);
        }
        if (!StringUtils2.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        if (!StringUtils2.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        baseActivity.startActivity(intent, false);
    }

    /**
     * 打开订单确认页面
     *
     * @param baseActivity
     * @param isBuyTop     购买置顶
     */
    public static void openOrderCheck(BaseActivity baseActivity, String params, int isBuyTop) {
        // Type 0 builds the top-buy check path, type 1 the normal order check path; any other
        // value leaves the path empty. The params string must already be in query form, for
        // example "a=1&b=2".
        String url = "";
        //购买置顶
        if (isBuyTop == 0) {
            url = String.format("/orderCheck/topBuyAll?%s", params);
        } else if (isBuyTop == 1) {
            url = String.format("/pay/orderCheck?%s", params);
        }

        // openCustomUrl adds the base URL, version and agent parameters. For params "a=1" and
        // isBuyTop 1 the final address is the base URL, then "/pay/orderCheck?a=1&version=", the
        // version name, and then "&easyAgentId=<customer id>&app=1".
        UIHelper.openCustomUrl(baseActivity, url);
    }

    /**
     * 打开支付界面
     *
     * @param baseActivity
     */
    public static void openPay(BaseActivity baseActivity, OrderBean orderBean) {
        Intent intent = new Intent(baseActivity, PayActivity.class);
        intent.putExtra("model_order", orderBean);
        baseActivity.startActivity(intent, false);
    }

    /**
     * app内部H5链接
     *
     * @param baseActivity
     * @param url          new url
     */
    public static void openCustomUrl(BaseActivity baseActivity, String url) {
        // Load type 43 appends the given path to the base URL without adding a "?", so the path
        // must already hold a query for the "&version=" that follows.
        RequestParamsBean requestParamsBean = new RequestParamsBean();
        requestParamsBean.setLoadType(43);
        requestParamsBean.setLoadUrl(url);
        // The id is only a non-empty placeholder here; openWebView builds no address when the id
        // is empty, and type 43 does not put the id in the address.
        requestParamsBean.setId(8 + "");
        openWebView(baseActivity, requestParamsBean, false);
    }

    /**
     * 退款详情
     *
     * @param moneyId
     */
    public static void openRefundDetail(Context context, String moneyId) {
        Intent intent = new Intent();
        // The new-task flag is added even when the context is an Activity, so these refund and
        // order screens start the same way from any context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("money_id", moneyId);
        intent.setClass(context, RefundOrderDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * 退款详情
     *
     * @param moneyId
     * @param isOpenRefundList 是否跳转退款列表
     */
    public static void openRefundDetail(Context context, String moneyId, boolean isOpenRefundList) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("money_id", moneyId);
        // Tells the refund detail screen whether to go on to the refund list.
        intent.putExtra("OPEN_REFUND_LIST", isOpenRefundList);

        intent.setClass(context, RefundOrderDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * 订单详情
     *
     * @param orderNo
     */
    public static void openOrderDetail(Context context, String orderNo, String storeId) {
        // Only the order number is sent to the detail screen; the storeId argument is not put in
        // the intent.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("order_id", orderNo);
        intent.setClass(context, OrderDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * 订单详情
     *
     * @param orderNo
     */
    public static void openOrderDetail(Context context, String orderNo, boolean isOpenOrderList) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("order_id", orderNo);
        // Tells the detail screen whether to open the order list afterwards.
        intent.putExtra("ACTION_OPEN_ORDER_LIST", isOpenOrderList);
        intent.setClass(context, OrderDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开支付成功界面
     *
     * @param orderNo
     */
    public static void openPaySucceed(Context context, String orderNo, int pageType) {
        // No new-task flag is added, so this must be called with an Activity context; Android
        // refuses to start an activity from other contexts without that flag.
        Intent intent = new Intent();
        intent.putExtra("ORDER_PAY_SUCCEED_PARAM_ORDERNO", orderNo);
        intent.putExtra("pageType", pageType);

        intent.setClass(context, PaySucceedActivity.class);
        context.startActivity(intent);
    }

    /**
     * 延迟500毫秒打开支付成功界面
     *
     * @param orderNo
     */
    public static void openPaySucceedDelayed(final Context context, String orderNo, int pageType, boolean isFromH5) {
        // The intent is built now, so the values are captured at call time even though the screen
        // starts later.
        final Intent intent = new Intent();
        intent.putExtra("ORDER_PAY_SUCCEED_PARAM_ORDERNO", orderNo);
        intent.putExtra("pageType", pageType);
        intent.putExtra("EXTRA_FROM_H5", isFromH5);
        intent.setClass(context, PaySucceedActivity.class);

        // new Handler() binds to the calling thread's Looper and throws if that thread has none,
        // so call this from the main thread or another looper thread. The context is held until
        // the 500 ms delay ends.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                context.startActivity(intent);
            }
        }, 500L);
    }

    /**
     * 跳转到到立即支付界面
     *
     * @param context
     * @param orderBean
     */
    public static void openPay(Context context, OrderBean orderBean) {
        Intent intent = new Intent();
        intent.putExtra("model_order", orderBean);
        // Marks page type 1 and entry from outside the order list (0); the BaseActivity overload
        // above sends neither value.
        intent.putExtra("ORDER_PAY_PARAM_PAGETYPE", 1);
        intent.putExtra("IS_ORDERLIST_INTO_PAY", 0);
        intent.setClass(context, PayActivity.class);
        context.startActivity(intent);
    }

    /**
     * 退款申请界面
     *
     * @param baseActivity
     * @param refundType   退款类型
     * @param moneyId      退款单号
     */
    public static void openRefundApply(BaseActivity baseActivity, int refundType, String moneyId, boolean isFromPayFail, boolean isStore) {
        // Sends the refund type, refund number and pay-failure flag; isStore is passed on as the
        // second argument of BaseActivity.startActivity.
        Intent intent = new Intent(baseActivity, RefundOrderApplyActivity.class);
        intent.putExtra("REFUND_APPLY_TYPE", refundType);
        intent.putExtra("money_id", moneyId);
        intent.putExtra("FROM_PAY_FAIL", isFromPayFail);
        baseActivity.startActivity(intent, isStore);
    }

    /**
     * 退款申请界面
     *
     * @param baseActivity
     * @param refundType   退款类型
     * @param moneyId      退款单号
     */
    public static void openRefundApply(BaseActivity baseActivity, int refundType, String moneyId, boolean isStore) {
        // Shortcut for callers outside the pay-failure path: it forwards with isFromPayFail set to
        // false.
        openRefundApply(baseActivity, refundType, moneyId, false, isStore);
    }

    /**
     * 退款申请界面
     *
     * @param baseActivity
     * @param refundType   退款类型
     * @param orderBean    订单
     */
    public static void openRefundApply(BaseActivity baseActivity, int refundType, OrderBean orderBean) {
        // This overload sends the whole order bean instead of a refund number, so the apply screen
        // must handle both the money_id and model_order keys.
        Intent intent = new Intent();
        intent.putExtra("REFUND_APPLY_TYPE", refundType);
        intent.putExtra("model_order", orderBean);
        intent.setClass(baseActivity, RefundOrderApplyActivity.class);
        baseActivity.startActivity(intent, false);
    }

    /**
     * 品牌专区
     *
     * @param context
     */
    public static void openBrandPrefecture(Context context, int currentBrandId, int tmallId) {
        Intent intent = new Intent();
        intent.putExtra("CURRENT_BRAND_ID", currentBrandId);
        intent.putExtra("CURRENT_BRAND_STOREID", tmallId);

        intent.setClass(context, BrandPrefectureRcyActivity.class);
        // The private helper adds the new-task flag when the context is no Activity, so this can
        // be called from any context.
        startActivity(context, intent);
    }

    /**
     * 跳转到搜索结果界面
     *
     * @param baseActivity
     * @param keyWord
     * @param businessId
     */
    public static void openSearchResult(BaseActivity baseActivity, String keyWord, String businessId) {
        RequestParamsBean requestParamsBean = new RequestParamsBean();
        // Only the id and load type 10 feed the address that openWebView builds; the keyword
        // reaches the page inside the bean sent as the catalog extra.
        requestParamsBean.setId(businessId);
        requestParamsBean.setKeyWord(keyWord);
        requestParamsBean.setLoadType(10);
        openWebView(baseActivity, requestParamsBean, false);
    }

    /**
     * 跳转到搜索结果界面2
     *
     * @param baseActivity
     * @param keyWord
     * @param businessId
     */
    public static void openSearchResult2(BaseActivity baseActivity, String keyWord, String businessId) {
        RequestParamsBean requestParamsBean = new RequestParamsBean();
        requestParamsBean.setId(businessId);
        requestParamsBean.setKeyWord(keyWord);
        // For load type 11, openWebView also puts the keyword into the address as the tradeNo
        // value after the id.
        requestParamsBean.setLoadType(11);
        openWebView(baseActivity, requestParamsBean, false);
    }

    /**
     * 订单界面
     *
     * @param baseActivity
     */
    public static void openOrders(BaseActivity baseActivity, int pageType) {
        Intent intent = new Intent(baseActivity, OrdersActivity.class);
        // The page type chooses which order tab is shown first.
        intent.putExtra("EXTRA_ORDER_TAB_ID", pageType);
        baseActivity.startActivity(intent, false);
    }

    /**
     * 查看评论
     *
     * @param baseActivity
     * @param businessId
     */
    public static void openProEvaluation(BaseActivity baseActivity, int businessId) {
        Intent intent = new Intent(baseActivity, ProEvalutionListActivity.class);
        // The argument is sent as EXTRA_PRO_ID, the id whose reviews the list shows.
        intent.putExtra("EXTRA_PRO_ID", businessId);
        baseActivity.startActivity(intent, false);
    }

    /**
     * 促销详情跳转
     * @param context
     * @param promotionId
     * @param storeId
     */
    public static void openPromotionItem(Context context, String promotionId, String storeId) {
        // The store id is sent as a string; openModelLink passes the guide's store id from the
        // session.
        Intent intent = new Intent(context,PromotionItemActivity.class);
        intent.putExtra("promotionId",promotionId);
        intent.putExtra("storeId",storeId);
        startActivity(context, intent);
    }

    /**
     * 打开H5
     */
    public static void openWebView(Context context, RequestParamsBean requestParamsBean, boolean isDownload) {
        // The address is built only when the bean has a non-empty id; otherwise the bean is sent
        // unchanged and keeps any load URL the caller set.
        Intent intent = new Intent();
        intent.setClass(context, U1CityWebViewActivity.class);

        // 拼装
        if (requestParamsBean != null && !StringUtils2.isEmpty(requestParamsBean.getId())) {
            // 商品定位信息
            String loc = SharedPrefUtil.getString(context, "CurrentLocation", "0,0");
            // Each case adds a path and query to the session's base URL. Later steps append with
            // "&", so each path already holds a "?" query; the "1=1" in case 6 exists only to
            // start that query.
            StringBuffer sb = new StringBuffer(AppSession.getBaseUrl());

            switch (requestParamsBean.getLoadType()) {
                case 1:
                    sb.append("/itemDetail?localItemId=");
                    sb.append(requestParamsBean.getId());
                    sb.append("&location="+loc);
                    sb.append("&itemType=" + "0");
                    sb.append("&version="+"new");
                    break;
                case 2:
                    sb.append("/articleDetail?id=");
                    sb.append(requestParamsBean.getId());
                    // With no guide bean in the session the store id is left empty, so the address
                    // still ends with a bare "storeId=".
                    sb.append("&storeId="+ (AppSession.GlobalSession.getGuideBean() != null ? AppSession.GlobalSession.getGuideBean().getStoreId() : ""));
                    break;
                case 3:
                    sb.append("/announcementDetail?id=");
                    sb.append(requestParamsBean.getId());
                    break;
                case 4:
                    sb.append("/home?tmallShopId=");
                    sb.append(requestParamsBean.getId());
                    sb.append("&location=");
                    // With no saved location this leaves "&location=" with an empty value instead
                    // of sending "0,0".
                    if (!"0,0".equals(loc)){
                        sb.append(loc);
                    }

                    break;
                case 5:
                    sb.append("/dynamicDetail?id=");
                    sb.append(requestParamsBean.getId());
                    sb.append("&version="+"new");
                    break;
                case 6:
                    sb.append("/shopCart?1=1");
                    sb.append("&version="+"new");
                    break;
                case 7:
                    sb.append("/pay/wixin/paySuccess?tradeNo=");
                    sb.append(requestParamsBean.getKeyWord());
                    sb.append("&version="+"new");
                    break;
                case 8:
                    sb.append("/pay/wixin/payFailed?tradeNo=");
                    sb.append(requestParamsBean.getKeyWord());
                    break;
                case 9:
                    sb.append("/easyAgentPromotion?easyPromotionId=");
                    sb.append(requestParamsBean.getId());
                    break;
                case 10:
                    sb.append("/pay/lakala/pay?tradeId=");
                    sb.append(requestParamsBean.getId());
                    break;
                case 11:
                    sb.append("/pay/bank/pay?tradeId=");
                    sb.append(requestParamsBean.getId());
                    sb.append("&tradeNo=");
                    sb.append(requestParamsBean.getKeyWord());
                    break;
                case 41:
                    sb.append("/businessItemDetail?businessItemId=");
                    sb.append(requestParamsBean.getId());
                    sb.append("&itemType=" + "1");
                    sb.append("&location="+loc);
                    break;
                case 42:
                    sb.append("/businessItemDetail?businessItemId=");
                    sb.append(requestParamsBean.getId());
                    sb.append("&itemType=" + "2");
                    sb.append("&location="+loc);
                    break;
                case 43:
                    // The caller's path, for example "/pay/orderCheck?a=1", is appended as given,
                    // followed by the app's version name.
                    sb.append(requestParamsBean.getLoadUrl());
                    sb.append("&version="+ AppConfigUtils.getVersionName(context));
                    break;
                // 拼团介绍
                case 44:
                    sb.append("/groupBuyingIntroduce");
                    break;
                default:
                    break;
            }

            LogUtil.debug(TAG, "loadUrl:" + sb.toString());

            // A store id above zero is appended after the path; zero or a negative value adds
            // nothing. For example, openStoreHome with tmallId 5 adds "&storeId=5".
            int storeIdTemp = requestParamsBean.getStoreId();
            if (storeIdTemp > 0) {
                sb.append("&storeId="+storeIdTemp);
            }

            // Every type except 44 gets the agent id and app marker. For type 3 with id "12" the
            // result is the base URL plus "/announcementDetail?id=12&easyAgentId=<customer
            // id>&app=1"; type 44 stays "/groupBuyingIntroduce" with no query.
            if (requestParamsBean.getLoadType() != 44){
                requestParamsBean.setLoadUrl(sb.toString() + "&easyAgentId="+ AppSession.GlobalSession.getCustomerId() + "&app=1");
            }else {
                requestParamsBean.setLoadUrl(sb.toString());
            }
            LogUtil.info(TAG, "==========params:" +sb.toString()+ "&easyAgentId="+ AppSession.GlobalSession.getCustomerId() + "&app=1");
        }

        // The bean goes to the web view as the catalog extra, even when it is null or its address
        // was not rebuilt.
        intent.putExtra("catalog", requestParamsBean);
        // With isDownload, the page is started for result with request code 6, which the calling
        // activity must handle (a context that is no activity starts it plainly, in a new task).
        // BaseActivity has its own overload taking an extra flag.
        if (isDownload && context instanceof Activity) {
            if (context instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) context;
                baseActivity.startActivityForResult(intent, 6, false);
            } else {
                ((Activity) context).startActivityForResult(intent, 6);
            }
        } else {
            startActivity(context, intent);
        }
    }

    /**
     * A BaseActivity starts the screen with its fade; a context that is no activity starts it in a
     * new task.
     */
    private static void startActivity(Context context, Intent intent) {
        // Screens opened through this helper from a BaseActivity go through its own startActivity
        // overload with false as the second argument.
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.startActivity(intent, false);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到拼团详情
     * @param context
     * @param groupOnItemId
     * @param role
     */
    public static void openGroupOnDetail(Context context, String groupOnItemId, int role){
        // Role code 1 means an invitation; any other code opens a normal view. Both cases are
        // treated as the user's own group.
        openGroupOnDetail(context, groupOnItemId, role == 1, true);
    }

    /**
     * Treats the group as the user's own and passes the invitation flag through.
     */
    public static void openGroupOnDetail(Context context, String groupOnItemId, boolean isInvitation){
        openGroupOnDetail(context, groupOnItemId, isInvitation, true);
    }

    public static void openGroupOnDetail(Context context, String groupOnItemId, boolean isInvitation, boolean isMyself){
        // 非本人时不作为邀请
        isInvitation = isMyself ? isInvitation : false;

        Intent intent = new Intent(context, GroupOnDetailActivity.class);
        intent.putExtra("groupOnItemId", groupOnItemId);
        intent.putExtra("isInvitation", isInvitation);
        // Both roles carry the current customer id and differ only in the "myself" or "others"
        // label the detail screen receives.
        intent.putExtra("role",isMyself ?
                new GroupOnDetailActivity.Role(String.valueOf(AppSession.GlobalSession.getCustomerId()), "myself") :
        new GroupOnDetailActivity.Role(String.valueOf(AppSession.GlobalSession.getCustomerId()), "others"));
        // As in openProDetail, a context that is no Activity needs the new-task flag before
        // Android will start the screen.
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 分享拼团参与
     * @param umengShareHelper
     * @param groupOnId 团ID
     * @param userCount 还差多少人
     * @param groupOnNo 团号
     * @param subject subject
     * @param price 价格
     * @param imageUrl 商品图片信息
     */
    public static void shareGroupOn(UmengShareHelper umengShareHelper, final String groupOnId, final String userCount,
                                    final String groupOnNo, final String subject, final String price, final String imageUrl){

        // For userCount "2" and price "99" the title reads "【还差2人】99"; both values are joined as
        // they are given, without formatting.
        final String displayTitle = "【还差" + userCount + "人】" + price;

        // The share link holds the guide's business id as the shop id and the group id, so it
        // opens the group page for that store.
        String url = String.format("%s/easyPromotionGroupDetail?tmallShopId=%s&groupBuyingSponDetailId=%s",AppSession.getBaseUrl(),
                AppSession.GlobalSession.getGuideBean().getBusinessId(),groupOnId);

        U1CityShareBean shareBean = new U1CityShareBean();
        shareBean.setTitle(displayTitle);
        shareBean.setImageurl(imageUrl);
        shareBean.setSummary("快来加入拼团行动，更多拼团特惠商品邀您与好友共享~");
        shareBean.setTargeturl(url);
        shareBean.setRemark("扫码查看更多商品信息");

        // The missing-people count and group number go to the share dialog as extra tips, apart
        // from the share bean.
        umengShareHelper.shareWithDialogTips(shareBean, false, userCount, groupOnNo);
    }

    /**
     * 绑定RecyclerView回到顶部
     * @param rcyInvitation
     * @param scrollTop
     * @param linearLayoutManager
     */
    public static void bindScrollTop(RecyclerView rcyInvitation, final ImageView scrollTop,
                                     final GridLayoutManager linearLayoutManager){
        // The check runs only when the scroll state changes, such as when scrolling stops or
        // starts, not on every scrolled pixel.
        rcyInvitation.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // getChildCount counts the item views laid out now, which includes partly shown
                // rows, not the adapter's total.
                int visibleItemCount = linearLayoutManager.getChildCount();
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

                // The two checks run one after the other. With the first visible item at 1 or 2
                // the button is shown and then hidden again, so it stays visible only from
                // position 3 onward.
                if(visibleItemCount > 4 && firstVisibleItem > 0){
                    scrollTop.setVisibility(View.VISIBLE);
                }if(firstVisibleItem < 3){
                    scrollTop.setVisibility(View.GONE);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public static void bindScrollTop(PullToRefreshAdapterViewBase view, final ImageView scrollTop){
        view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The button appears once the estimated scroll offset passes 400 dp converted to
                // pixels, and hides again below it. The visibility checks avoid setting the same
                // state on each scroll callback.
                if(getScrollY2(view)>DisplayUtil.dip2px(view.getContext(),400.0F)){
                    LogUtil.debug("<----getScrollY()----->" + getScrollY2(view));
                    if(scrollTop.getVisibility() == View.GONE){
                        scrollTop.setVisibility(View.VISIBLE);
                    }
                }else if(scrollTop.getVisibility() == View.VISIBLE){
                    scrollTop.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * ListView滚动条距离顶部的距离
     * @param listview
     * @return
     */
    public static int getScrollY2(AbsListView listview) {

        // With no child laid out, such as an empty list, the offset is 0.
        View c = listview.getChildAt(0);

        if (c == null)
            return 0;

        int firstVisiblePosition = listview.getFirstVisiblePosition();
        int top = -c.getTop();
        // The offset is estimated by treating every row above as tall as the first visible one.
        // With position 3, rows 200 px high and the first child's top at -50, it returns 3 × 200 +
        // 50 = 650.
        return firstVisiblePosition * c.getHeight() + top;
    }

}
