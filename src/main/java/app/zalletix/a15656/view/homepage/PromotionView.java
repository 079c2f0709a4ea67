/*
 * Builds the view for one promotion block: a title, a horizontal row of goods cells, an optional
 * "more" cell and a status line. createView inflates the block and adds a cell from
 * createGoodsView for each non-null goods item. For an ongoing promotion (status 2) it runs a
 * countdown to the end time; for any other status it shows the status text. The countdown follows
 * the view's window attachment: detaching cancels it, and reattaching restarts it from the time
 * left until a deadline on the elapsed-realtime clock. Clicking a goods cell or the more cell logs
 * an analytics event and opens a detail screen.
 */
package app.zalletix.a15656.view.homepage;

import android.content.Context;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.goodstag.GoodsTagCache;
import app.zalletix.a15656.model.javabean.homepage.PromotionGoodsBean;
import app.zalletix.a15656.model.javabean.homepage.PromotionpListGoodsBean;
import app.zalletix.a15656.utils.ImageOptionsUtil;
import app.zalletix.a15656.utils.TimerUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.image.ImageUrlUtil;
import com.sylarix.module.util.NumberParser;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * @description  页面功能描述：整个单个折扣区域的显示（包括头部，尾部，产品展示区）
 */
public class PromotionView{

	protected static final String TAG = "AddPromotionView";
	/**
	 * Used both as the "show more" flag value and as the second argument passed to openProDetail
	 * for a goods cell.
	 */
	private static final int DEFAULT_VALUE = 1;
	private Context context;
	private PromotionpListGoodsBean promotion;
	private TimerUtil timer;
	private TextView statusInfoView;
	private GoodsTagCache goodsTagCache;
	/**
	 * Milliseconds from the server time to the promotion end time, both taken from the bean.
	 */
	private long countdownMillis;
	/**
	 * Elapsed-realtime value at which the countdown reaches zero. Reattaching uses it to work out
	 * the time left without relying on the wall clock.
	 */
	private long countdownDeadline;
	/**
	 * Set when the view detaches and the timer is cancelled; cleared when the countdown resumes on
	 * reattach.
	 */
	private boolean countdownPaused;

	/**
	 * 构造方法
	 */
	public PromotionView(Context context, PromotionpListGoodsBean promotion){
		this.context = context;
		this.promotion = promotion;
		goodsTagCache = new GoodsTagCache(context);
	}

	public View createView(){
		// Both the end time and the server time must match this pattern, or parse throws
		// ParseException.
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		View view = LayoutInflater.from(context).inflate(R.layout.item_promotion,null);
		statusInfoView = (TextView) view.findViewById(R.id.promotionStatusInfo);
		TextView titleView = (TextView) view.findViewById(R.id.tvPromotionTitle);
		LinearLayout promotionScroll = (LinearLayout) view.findViewById(R.id.promotion_scroll_ll);
		LinearLayout more = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_promotion_more,null);

		promotionScroll.removeAllViews();
		// getItemList must not return null; null entries inside the list are skipped.
		for (PromotionGoodsBean goods : promotion.getItemList()) {
			if (goods != null) {
				promotionScroll.addView(createGoodsView(goods));
			}
		}
		// 活动状态2：进行中
		if (promotion.getPromotionStatus() == 2) {
			try{
				Date date = sdf1.parse(promotion.getEndTime());
				Date serverDate = sdf1.parse(promotion.getServerTime());
				// Measuring against the server's time, not the device clock, gives the true time
				// left. For example, an end time of 12:00:00 and a server time of 11:30:00 give
				// 1,800,000 ms.
				countdownMillis = (date.getTime() - serverDate.getTime());
			}catch (ParseException pe){
				// On a parse failure countdownMillis keeps its earlier value, which is 0 for a new
				// instance.
				pe.printStackTrace();
			}
			// A negative value means the end time has passed, so no timer starts. The null check
			// keeps a second createView call on the same instance from starting another timer.
			if (countdownMillis >= 0 && timer == null) {
				timer = new TimerUtil();
				timer.setCountdownListener(new TimerUtil.CountdownListener() {
					@Override
					public void onTick(SpannableStringBuilder sb) {
						statusInfoView.setText(sb);
					}
					@Override
					public void onFinish() {
						// When the countdown ends, the status line shows an all-zero countdown.
						statusInfoView.setText(timer.formatCountdown("00", "00", "00", "00", false));
					}
				});
				// The deadline is taken on the elapsed-realtime clock just as the timer starts, so
				// later resumes subtract from the same origin.
				countdownDeadline = SystemClock.elapsedRealtime() + countdownMillis;
				timer.start(countdownMillis, 1000);//倒计时
				view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
					@Override
					public void onViewAttachedToWindow(View v) {
						// This runs only when this listener paused the timer. The first attach
						// after createView does nothing, because the timer is already running.
						if (timer != null && countdownPaused) {
							countdownPaused = false;
							// For example, a deadline of 500,000 ms elapsed and a reattach at
							// 380,000 ms restart the timer with 120,000 ms; a value of zero or
							// less shows zeros instead.
							long left = countdownDeadline - SystemClock.elapsedRealtime();
							if (left > 0) {
								timer.start(left, 1000);
							} else {
								statusInfoView.setText(timer.formatCountdown("00", "00", "00", "00", false));
							}
						}
					}
					@Override
					public void onViewDetachedFromWindow(View v) {
						// Cancelling stops ticks from updating a view that is off screen.
						if (timer != null) {
							timer.cancel();
							countdownPaused = true;
						}
					}
				});
			}
		} else {
			// Stops and drops any timer left from an earlier call before the status text is shown.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			StringUtils2.setText(statusInfoView, promotion.getPromotionStatusInfo());
			statusInfoView.setTextColor(context.getResources().getColor(R.color.main_color));
		}

		StringUtils2.setText(titleView, promotion.getModularTitle());

		// The more cell is added after all goods cells, so it sits at the end of the row. In the
		// else branch it was never added, so removeView changes nothing.
		if (promotion.getIsShowMore() == DEFAULT_VALUE) { //is_show_more   0 不显示   1显示
			promotionScroll.addView(more);
		} else {
			promotionScroll.removeView(more);
		}
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "promotionMoreEvent");
				// The context must be a BaseActivity for this cast to succeed. The store id is
				// read from the global session when the click happens.
				UIHelper.openPromotionItem((BaseActivity) context, promotion.getPromotionId(), AppSession.GlobalSession.getGuideBean().getStoreId());
			}
		});

		return view;
	}

	/**
	 * Builds one goods cell. When goods is null, the image, tags and prices keep their layout
	 * defaults.
	 */
	public View createGoodsView(final PromotionGoodsBean goods){
		View view = LayoutInflater.from(context).inflate(R.layout.item_promotion_goods, null);
		final DisplayImageOptions imageOptions = ImageOptionsUtil.getOptions(R.drawable.list_loading_goods2);

		ImageView goodsIv = (ImageView) ViewUtil.findView(view, R.id.promotion_goods_iv);
		ImageView saleIv = (ImageView) ViewUtil.findView(view, R.id.sale_mark_iv);
		ImageView vultureImageView = (ImageView) ViewUtil.findView(view, R.id.sale_staute_iv);
		TextView priceTv = (TextView) ViewUtil.findView(view, R.id.price_tv);
		TextView promotionPriceTv = (TextView) ViewUtil.findView(view, R.id.promotionPrice_tv);

		if (goods != null) {
			//商品类型判断
			String bondedIconUrl = goodsTagCache.getBondedIconUrl();
			String directMailIconUrl = goodsTagCache.getDirectMailIconUrl();

			// Trade type 1 shows the bonded icon and type 2 shows the direct-mail icon, each only
			// when the cache holds a non-empty URL. The icon size is applied before the image
			// loads.
			if (goods.getItemTradeType() == 1 && !StringUtils2.isEmpty(bondedIconUrl)) {
				saleIv.setVisibility(View.VISIBLE);
				goodsTagCache.applyBondedIconSize(saleIv.getLayoutParams());
				ImageLoader.getInstance().displayImage(bondedIconUrl, saleIv);
			} else if (goods.getItemTradeType() == 2 && !StringUtils2.isEmpty(directMailIconUrl)) {
				saleIv.setVisibility(View.VISIBLE);
				goodsTagCache.applyDirectMailIconSize(saleIv.getLayoutParams());
				ImageLoader.getInstance().displayImage(directMailIconUrl, saleIv);
			} else {
				saleIv.setVisibility(View.GONE);
			}
			// Item status 1 and status 2 each show their own overlay drawable; any other status
			// hides the overlay.
			if (goods.getItemStatus() == 1) {
				vultureImageView.setImageResource(R.drawable.ic_yixiajia);
				vultureImageView.setVisibility(View.VISIBLE);
			}else if (goods.getItemStatus() == 2) {
				vultureImageView.setImageResource(R.drawable.ic_sale_out);
				vultureImageView.setVisibility(View.VISIBLE);
			} else {
				vultureImageView.setVisibility(View.GONE);
			}


			String imageUrl = ImageUrlUtil.getImageUrl(context, goods.getPicUrl(), 266);
			ImageLoader.getInstance().displayImage(imageUrl, goodsIv, imageOptions);
			StringUtils2.setText(priceTv, "￥" + goods.getPrice());
			StringUtils2.setText(promotionPriceTv, "￥" + goods.getMemberPrice());
			// setFlags replaces all paint flags, so anti-aliasing is set here together with the
			// strike-through.
			priceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并清晰
			// When both strings are equal the struck-through original price is hidden, leaving
			// only the member price. getPrice must not be null.
			if (goods.getPrice().equals(goods.getMemberPrice())) {
				priceTv.setVisibility(View.GONE);
			} else {
				priceTv.setVisibility(View.VISIBLE);
			}
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The local item id is parsed to an int before the detail screen opens.
				MobclickAgent.onEvent(context, "promotionGoodsEvent");
				//进入产品或者动态界面
				UIHelper.openProDetail((BaseActivity) context, NumberParser.toInt(goods.getLocalItemId()), DEFAULT_VALUE);
			}
		});

		return view;
	}
}
