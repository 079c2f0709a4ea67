/*
 * Sets up how the app reacts to push messages. registerPushHandlers installs a message handler,
 * which shows custom messages as a toast and builds notifications, and a click handler, which
 * reads the "extra" JSON of a clicked notification and opens the matching screen. The shared
 * instance keeps the context and push agent from its first creation, and both handlers use that
 * context. Nothing takes effect until registerPushHandlers is called. Most click routing is one
 * long else-if chain over keys in extra, so the first non-empty key in chain order decides the
 * screen.
 */
package app.zalletix.a15656.presenter.push;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import app.zalletix.a15656.R;
import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.core.App;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.homepage.ArticleInfoBean;
import app.zalletix.a15656.utils.AppConfigUtils;
import app.zalletix.a15656.view.H5.H5DetailActivity;
import app.zalletix.a15656.view.MainActivity;
import app.zalletix.a15656.view.coupon.FuVoucherActivity;
import app.zalletix.a15656.view.coupon.VoucherDetailNewActivity;
import app.zalletix.a15656.view.coupon.VouchersActivity;
import app.zalletix.a15656.view.groupOn.GroupOnActivity;
import app.zalletix.a15656.view.homepage.NationalPavilionActivity;
import app.zalletix.a15656.view.integral.IntegralDetailActivity;
import app.zalletix.a15656.view.integral.SignInActivity;
import app.zalletix.a15656.view.login.WelcomeActivity;
import app.zalletix.a15656.view.message.MyMsgDetailActivity;
import app.zalletix.a15656.view.order.RefundGoodsOrderDetailsActivity;
import app.zalletix.a15656.view.productList.GoodsSecondaryActivity;

import com.sylarix.module.common.LogUtil;
import com.sylarix.module.util.NumberParser;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationHandler {
	/**
	 * Created on the first getInstance call; the constructor is public as well, so other instances
	 * can also exist.
	 */
	private static PushNotificationHandler instance;
	/**
	 * Used to build notifications and to start activities; each started intent gets
	 * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from a context that
	 * is not an Activity.
	 */
	private Context context;
	private PushAgent pushAgent;
	
	/**
	 * Later calls return the first instance and ignore the arguments they are given.
	 */
	public static PushNotificationHandler getInstance(Context pContext, PushAgent agent) {
		if (instance == null) {
			instance = new PushNotificationHandler(pContext, agent);
		}
		return instance;
	}

	public PushNotificationHandler(Context context, PushAgent agent) {
		super();
		this.context = context;
		this.pushAgent = agent;
	}


	/**
	 * Each call builds new handler objects and passes them to the push agent.
	 */
	public void registerPushHandlers() {

		/*=== 消息处理程序 ===*/
		UmengMessageHandler messageHandler = new UmengMessageHandler() {

			@Override
			public void dealWithCustomMessage(final Context context, final com.umeng.message.a.a msg) {
				// Toasts and other UI work need the main thread, so the work is posted through the
				// main looper whatever thread delivers the callback.
				new Handler(context.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// 对自定义消息的处理方式，点击或者忽略
						UTrack.getInstance(context).trackMsgClick(msg);
						ToastUtil.show(context, msg.u);
					}
				});

			}

			@Override
			public Notification getNotification(Context context, com.umeng.message.a.a message) {
				if (message != null) {
					LogUtil.e("消息推送", "" + message.toString() + "title:" + message.n + "text:" + message.o);
				}
				// The value 1 selects the custom RemoteViews layout below; any other value falls
				// back to the superclass's default notification.
				switch (message.A) {
					case 1:
						// 对于通知的样式的自定义可以通过builder来进行设置
						NotificationCompat.Builder builder = new NotificationCompat.Builder(PushNotificationHandler.this.context);
						// 创建自定义的消息布局
						RemoteViews myNotificationView = new RemoteViews(PushNotificationHandler.this.context.getPackageName(), R.layout.notification_view);
						myNotificationView.setTextViewText(R.id.notification_title, message.n);
						myNotificationView.setTextViewText(R.id.notification_text, message.o);
						// getLargeIcon and getSmallIconId are inherited from the handler
						// superclass and are given the outer context.
						myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(PushNotificationHandler.this.context, message));
						myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(PushNotificationHandler.this.context, message));
						builder.setContent(myNotificationView);
						Notification mNotification = builder.build();
						mNotification.contentView = myNotificationView;
						return mNotification;
					default:
						// Passes the outer context instead of the callback's context parameter.
						return super.getNotification(PushNotificationHandler.this.context, message);
				}
			}
		};
		pushAgent.setMessageHandler(messageHandler);

		/**
		 * 自定义行为的回调处理
		 * */
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			@Override
			public void dealWithCustomAction(Context context, com.umeng.message.a.a msg) {
				// Everything below comes from the "extra" object; if it is missing, getJSONObject
				// throws JSONException, which is caught at the end, so no screen opens.
				JSONObject json = msg.a();
				LogUtil.info("消息推送2", json.toString());
				try {
					JSONObject jo = json.getJSONObject("extra");
					// optString gives an empty string for a missing key, so noti_type is never
					// null here.
					String noti_type = jo.optString("noti_type");
					//当发送红包的时候，跳转到主界面
					 if (noti_type!=null && "sendCoupon".equals(noti_type)) {
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setClass(context, MainActivity.class);
						context.startActivity(intent);
				    }

					// Like the check above, this is a standalone if, not part of the else-if
					// chain, so after opening its screen the chain that starts at signTips is
					// still evaluated and may open another one.
					if (noti_type!=null && "couponExipre".equals(noti_type)) {
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setClass(context, VouchersActivity.class);
						context.startActivity(intent);
					}

					// The else-if chain starts here: branches are tried in order, and only the
					// first one whose key has a non-empty value (or whose test matches) runs.
					if (noti_type != null && "signTips".equals(noti_type)) {
						Intent intent = new Intent(context, SignInActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
					//热门活动
					else if (!StringUtils2.isEmpty(jo.optString("noti_hotActiveInfo"))) {
						// jo.getString:获取文章ID
						String articleId = jo.getString("noti_hotActiveInfo");
						ArticleInfoBean bean = new ArticleInfoBean();
						bean.setArticleId(NumberParser.toInt(articleId) + "");
						UIHelper.openArticle(context, bean, true);
					} else if (!StringUtils2.isEmpty(jo.optString("noti_customUrl"))) {
						// jo.getString:获取url链接
						String notiCustomUrl = jo.getString("noti_customUrl");
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setClass(context, H5DetailActivity.class);
						intent.putExtra("type", "2");
						// The value is "url!@#title". Without the separator, the title is left
						// empty.
						String[] urlParts = notiCustomUrl.split("!@#");
						// The split is a regex, but none of the separator characters are special,
						// so it matches literally; for example "page!@#Sale" gives url "page" and
						// title "Sale".
						intent.putExtra("title", urlParts.length > 1 ? urlParts[1] : "");
						intent.putExtra("url", urlParts[0]);
						context.startActivity(intent);
					}
					// 系统消息
					else if (!StringUtils2.isEmpty(jo.optString("noti_sysMessage"))) {
						// jo.getString:获取推送id
						String messageId = jo.getString("noti_sysMessage");
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("messageId", NumberParser.toStr(messageId));
						intent.setClass(context, MyMsgDetailActivity.class);
						context.startActivity(intent);
					}
					/***** 点击红包推送的消息 *****/
					else if (!StringUtils2.isEmpty(jo.optString("noti_sendCoupon"))) {
						// 获取红包的优惠券类型
						int couponType = jo.optInt("noti_sendCoupon");
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("CouponType", couponType);
						intent.setClass(context, VouchersActivity.class);
						context.startActivity(intent);
					}
					/***** 点击每日上货推送的消息 *****/
					else if (!StringUtils2.isEmpty(jo.optString("noti_sendGoods"))) {
						String batchGuid = jo.optString("noti_sendGoods");
						// Expects "id,type"; a value with no comma is ignored.
						String[] strings = batchGuid.split(",");
						if (strings.length > 1) {
							// For "A12,1" this opens the order detail with "A12" and "1"; any
							// parts after the second are ignored.
							UIHelper.openOrderDetail(context, strings[0], strings[1]);
						}
					}
					/***** 点击拒绝退换货推送的消息 *****/
					else if (!StringUtils2.isEmpty(jo.optString("noti_returnGoods"))) {
						// 获取退换货id
						String refundGoods = jo.optString("noti_returnGoods");
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("isPush", true);
						intent.putExtra("return_goods_id", refundGoods);
						intent.setClass(context, RefundGoodsOrderDetailsActivity.class);
						context.startActivity(intent);
					}
					/***** 点击已审核退款退货推送的消息 *****/
					else if (!StringUtils2.isEmpty(jo.optString("noti_refundMoney"))) {
						// 获取退款退货ID
						String refundMoneyId = jo.optString("noti_refundMoney");
						UIHelper.openRefundDetail(context, refundMoneyId);
					}

					/**
					 * 获得积分推送
					 */
					else if (!StringUtils2.isEmpty(noti_type) && "getIntegral".equals(noti_type)) {
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setClass(context, IntegralDetailActivity.class);
						context.startActivity(intent);
					}

					/**
					 * 生日处理
					 */
					else if (!StringUtils2.isEmpty(noti_type) && "birthday".equals(noti_type)) {
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setClass(context, MainActivity.class);
						context.startActivity(intent);
					}
					/***** 点击福利券推送的消息 *****/
					else if (!StringUtils2.isEmpty(jo.optString("noti_walfareCoupon"))) {
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setClass(context, FuVoucherActivity.class);
						context.startActivity(intent);
					}
					//到店提货处理
					else if (!StringUtils2.isEmpty(jo.optString("noti_orderPickedUp"))) {
						String orderCode = jo.optString("noti_orderPickedUp");
						UIHelper.openOrderDetail(context, orderCode, "0");
					}
					/** 点击派发的现金抵扣券**/
					else if (!StringUtils2.isEmpty(jo.optString("noti_cashCoupon"))) {
						String shareId = jo.optString("noti_cashCoupon");
						// Coupon branches differ only in the type number passed to
						// openCouponDetail: 1 for cash, 3 for discount, 4 for gift and 5 for
						// welfare, per the labels, and the same numbers apply to the expiring
						// variants.
						PushNotificationHandler.this.openCouponDetail(shareId, 1);
					}
					/** 点击派发的折扣券**/
					else if (!StringUtils2.isEmpty(jo.optString("noti_disCountCoupon"))) {
						String shareId = jo.optString("noti_disCountCoupon");
						PushNotificationHandler.this.openCouponDetail(shareId, 3);
					}
					/** 点击派发的礼品券**/
					else if (!StringUtils2.isEmpty(jo.optString("noti_giftCoupon"))) {
						String shareId = jo.optString("noti_giftCoupon");
						PushNotificationHandler.this.openCouponDetail(shareId, 4);
					}
					/** 点击派发的福利券**/
					else if (!StringUtils2.isEmpty(jo.optString("noti_welfareCoupon"))) {
						String shareId = jo.optString("noti_welfareCoupon");
						PushNotificationHandler.this.openCouponDetail(shareId, 5);
					}
					/** 即将过期的现金抵扣券**/
					else if (!StringUtils2.isEmpty(jo.optString("noti_expireCashCoupon"))) {
						String shareId = jo.optString("noti_expireCashCoupon");
						PushNotificationHandler.this.openCouponDetail(shareId, 1);
					}
					/** 即将过期的折扣券**/
					else if (!StringUtils2.isEmpty(jo.optString("noti_expireDisCountCoupon"))) {
						String shareId = jo.optString("noti_expireDisCountCoupon");
						PushNotificationHandler.this.openCouponDetail(shareId, 3);
					}
					/** 即将过期的礼品券**/
					else if (!StringUtils2.isEmpty(jo.optString("noti_expireGiftCoupon"))) {
						String shareId = jo.optString("noti_expireGiftCoupon");
						PushNotificationHandler.this.openCouponDetail(shareId, 4);
					}
					/** 即将过期的福利券**/
					else if (!StringUtils2.isEmpty(jo.optString("noti_expireWelfareCoupon"))) {
						String shareId = jo.optString("noti_expireWelfareCoupon");
						PushNotificationHandler.this.openCouponDetail(shareId, 5);
					}
					//失败拼团活动推送
					else if (!StringUtils2.isEmpty(jo.optString("noti_failGroupActivity"))) {
						String groupActivity = jo.optString("noti_failGroupActivity");
						UIHelper.openGroupOnDetail(context, groupActivity, 3);
					}
					//成功拼团推送
					else if (!StringUtils2.isEmpty(jo.optString("noti_successGroupActivity"))) {
						String orderId = jo.optString("noti_successGroupActivity");
						UIHelper.openOrderDetail(context, orderId, "0");
					}
					/**点击所有客户的推送*/
					else if (jo.toString().contains("noti_allCustomer")) {
						if (StringUtils2.isEmpty(jo.optString("noti_allCustomer")) && !App.getContext().isAppStart()) {
							Intent intent = new Intent(context, WelcomeActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					}
					//消息中心
					else if (jo.toString().contains("noti_msgHome")) {
						// Same rule as the branch above, but this one opens the main screen.
						if (StringUtils2.isEmpty(jo.optString("noti_msgHome")) && !App.getContext().isAppStart()) {
							Intent intent = new Intent(context, MainActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					}
					//品牌专区推送
					else if (!StringUtils2.isEmpty(jo.optString("noti_msgBrandZone"))) {
						String guid = jo.getString("noti_msgBrandZone");
						// Both the brand id and the session shop id are converted to int with
						// NumberParser before opening.
						UIHelper.openBrandPrefecture(context, NumberParser.toInt(guid), NumberParser.toInt(AppSession.GlobalSession.getShopId()));
					}
					//专区推荐
					else if (!StringUtils2.isEmpty(jo.optString("noti_msgNationHall"))) {
						String guid = jo.getString("noti_msgNationHall");
						Intent intent2 = new Intent(context, NationalPavilionActivity.class);
						intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// The current store id is passed as a string extra next to the country id
						// taken from the payload.
						intent2.putExtra("storeId", String.valueOf(AppConfigUtils.getCurrentStoreId(context)));
						intent2.putExtra("CountryId", guid);
						context.startActivity(intent2);
					}
					//商品专区推送
					else if (!StringUtils2.isEmpty(jo.optString("noti_msgPromotion"))) {
						String guid = jo.getString("noti_msgPromotion");
						UIHelper.openPromotionItem(context, guid, AppSession.GlobalSession.getGuideBean().getStoreId());
					}
					//拼团推送
					else if (jo.toString().contains("noti_msgGroup")) {
						Intent toGroupOnIntent = new Intent(context, GroupOnActivity.class);
						toGroupOnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(toGroupOnIntent);
					}
					//商品详情推送
					else if (!StringUtils2.isEmpty(jo.optString("noti_msgItemDetail"))) {
						// getInt converts a numeric string such as "123" to 123; a non-numeric
						// value throws JSONException, which is caught below.
						int guid = jo.getInt("noti_msgItemDetail");
						UIHelper.openProDetail(context, guid, 1);
					}
					else{
						/**文章消息推送*/
						if (!StringUtils2.isEmpty(jo.optString("noti_msgArticleDetail"))) {
							// Inside this final else, the article check and the category checks
							// are separate ifs, so a payload with both an article id and a
							// category opens both screens.
							ArticleInfoBean bean = new ArticleInfoBean();
							bean.setArticleId("" + jo.getString("noti_msgArticleDetail"));
							bean.setTitle("");
							bean.setSummary("");
							bean.setPicUrl("");
							UIHelper.openArticle(context, bean, false);
						}
						/**分类推送*/
						if (!StringUtils2.isEmpty(jo.optString("noti_msgFirstCategory"))) {
							String categoryJson = jo.getString("noti_msgFirstCategory");
							// The value is a JSON string parsed by openCategory; a first-level
							// category takes precedence over a second-level one.
							openCategory(categoryJson, 1);
						}else if (!StringUtils2.isEmpty(jo.optString("noti_msgSecondCategory"))) {
							String categoryJson = jo.getString("noti_msgSecondCategory");
							openCategory(categoryJson, 2);
						}
					}
				} catch (JSONException e) {
					// Every JSON error in the routing ends here with only a stack trace, and any
					// screen started before the error stays open.
					e.printStackTrace();
				}
			}
		};
		pushAgent.setNotificationClickHandler(notificationClickHandler);

	}

	/**
	 * Opens one coupon's detail screen by record id and type number with an empty coupon code,
	 * using the stored context.
	 */
	private void openCouponDetail(String shareId, int couponType) {
		Intent intent2 = new Intent();
		intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent2.setClass(context, VoucherDetailNewActivity.class);
		intent2.putExtra("recordId", shareId);
		intent2.putExtra("CouponType", couponType);
		intent2.putExtra("couponCode", "");
		context.startActivity(intent2);
	}

	/**
	 * Expects {"CategoryInfo":[{...}]} and reads the first-level and second-level ids and names
	 * from the first array element only; both ids are always passed, and level decides which name
	 * is sent as secondLevelName.
	 */
	private void openCategory(String json, int level){
		try {
			JSONObject jsonO = new JSONObject(json);
			JSONArray jsonA = jsonO.getJSONArray("CategoryInfo");
			// An empty array opens nothing; a missing CategoryInfo key makes getJSONArray throw,
			// which is caught below.
			if (jsonA != null && jsonA.length() > 0) {
				JSONObject sjsonO = jsonA.getJSONObject(0);
				String firstLevelId = sjsonO.getString("FirstCategoryId");
				String secondLevelId = sjsonO.getString("SecondCategoryId");
				String firstLevelName = sjsonO.getString("FirstCategoryName");
				String secondLevelName = sjsonO.getString("SecondCategoryName");
				Intent intent = new Intent(context, GoodsSecondaryActivity.class);
				intent.putExtra("firstLevelId", firstLevelId);
				intent.putExtra("secondLevelId", secondLevelId);
				// For example, with level 1, FirstCategoryName "Food" and SecondCategoryName
				// "Snacks", the extra secondLevelName is "Food".
				if (level == 1)
					intent.putExtra("secondLevelName", firstLevelName);
				else
					intent.putExtra("secondLevelName", secondLevelName);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
