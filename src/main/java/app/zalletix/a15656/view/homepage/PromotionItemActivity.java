/*
 * Shows one store's timed promotion as a paged pull-to-refresh goods list with a header banner, a
 * status line and a countdown. initView reads the store and promotion ids from the launching
 * intent, builds the header and wires the title bar, scroll-to-top button and empty view.
 * onDataPrepare requests one page, and the shared callback stores the parsed promotion bean, which
 * the share button and the row views read later, then picks between the ended, running and failed
 * layouts. A status-2 promotion starts a countdown whose finish calls getData again, and onDestroy
 * cancels it.
 */
package app.zalletix.a15656.view.homepage;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.center.ViewStyler;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.goodstag.GoodsTagCache;
import app.zalletix.a15656.model.javabean.homepage.PromotionGoodsBean;
import app.zalletix.a15656.model.javabean.homepage.PromotionpListGoodsBean;
import app.zalletix.a15656.model.javabean.share.U1CityShareBean;
import app.zalletix.a15656.sdk.umeng.share.UmengShareHelper;
import app.zalletix.a15656.utils.ImageOptionsUtil;
import app.zalletix.a15656.utils.TimerUtil;
import app.zalletix.a15656.view.MainActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.image.ImageUrlUtil;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.ClickAvoider;
import com.sylarix.module.util.NumberParser;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class PromotionItemActivity extends BaseAbsActivity<PullToRefreshListView> {

	//================================================ Widget
	@Bind(R.id.scroll_top_iv)	ImageView mScrollTopIv;
	private TextView title;
    private TextView noRecordTextView;
    private TextView promotionStatusInfoTv;
    private ImageView icon;
	private Button gotoHomeBtn;
    private ImageView ivShare, bannerIv;

	//================================================ Helper
	private String storeId, promotionId;
	/**
	 * Holds the flag from the last onDataPrepare call; the callback passes it on to
	 * executeOnLoadDataSuccess, so each result is reported with the same first-load flag its
	 * request was made with.
	 */
	private boolean isFirstLoading = true;
	/**
	 * Time left in a running promotion: end time minus server time, both taken from the response,
	 * so the countdown does not depend on the device clock. It starts at 0, and a parse failure
	 * leaves the previous value in place.
	 */
	private long endPromitionMillisecond;
	/**
	 * Status from the latest response: 4 takes the ended path in the callback, 2 starts the
	 * countdown, and onGetView checks for 1 to pick the buy-button text.
	 */
	private int promotionStatus;
	private View headView;
	private GoodsTagCache goodsTagModelWork;
	ListView mLv;

	DisplayImageOptions options = ImageOptionsUtil.getOptions(R.drawable.list_loading_goods2);
    private UmengShareHelper shareUtil = new UmengShareHelper(this);
    /**
     * Replaced by each successful response and read later by the share click.
     */
    private PromotionpListGoodsBean promotionpListGoodsBean = new PromotionpListGoodsBean();
	// 促销倒计时
	private TimerUtil timerUtil;
	//================================================= 重复点击
	private ClickAvoider fastClickAvoider = new ClickAvoider();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // The share helper gets the saved state; the base onCreate variant then takes both the
        // page layout and the title bar layout.
        shareUtil.initWeiboShare(savedInstanceState, 2);
		super.onCreate(savedInstanceState, R.layout.activity_promotion, R.layout.title_default);
	}

	@Override
	public void initView() {
		super.initView();
		ButterKnife.bind(this);
		goodsTagModelWork = new GoodsTagCache(this);
		// Both ids are null if the extra is missing; they go into every request and into the share
		// URL.
		storeId = getIntent().getStringExtra("storeId");
		promotionId = getIntent().getStringExtra("promotionId");
		// The empty view's icon, button text and message set here are the defaults; the callback
		// changes them when the promotion has ended or the request fails.
		icon = (ImageView) findViewById(R.id.image_nogoods);
		gotoHomeBtn = (Button) findViewById(R.id.btn_goto);
		gotoHomeBtn.setText("进入店铺主页");
		icon.setImageResource(R.drawable.ic_promotion_shopping);
		noRecordTextView = (TextView) findViewById(R.id.textNoneData);
		noRecordTextView.setText("暂无相关商品,先去别的地方逛逛吧~");
		noRecordTextView.setTextSize(16);
		noRecordTextView.setTextColor(getResources().getColor(R.color.light_text_color));
		findViewById(R.id.ibt_back).setOnClickListener(onClickListener);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("限时促销");
		ivShare = (ImageView) findViewById(R.id.iv_share);
		ivShare.setImageResource(R.drawable.ic_title_share);
		ivShare.setOnClickListener(onClickListener);
		ivShare.setVisibility(View.VISIBLE);
		pullToRefreshAdapterViewBase.getRefreshableView().setDivider(null);
		pullToRefreshAdapterViewBase.getRefreshableView().setHeaderDividersEnabled(false);
		setFooterViewBgColor(R.color.background_color);

		initHeadView();
		initAdapter();

		mLv = pullToRefreshAdapterViewBase.getRefreshableView();
		// The scroll binding comes from UIHelper; bindEvent then adds the throttled click.
		UIHelper.bindScrollTop(pullToRefreshAdapterViewBase, mScrollTopIv);
		bindEvent();
	}
	/**
	 * throttleFirst lets through only the first click in each one-second window, so a burst of
	 * taps scrolls once. The list is animated toward the top, then jumped to row 0, and the button
	 * is hidden.
	 */
	private void bindEvent() {
		//top
		RxView.clicks(mScrollTopIv)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						mLv.smoothScrollToPosition(0);
						mLv.setSelection(0);
						mScrollTopIv.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * The header is inflated with a null parent and added to the list; the callback later fills
	 * its status text and banner and toggles its listNoneData marker.
	 */
	private void initHeadView() {
        headView = LayoutInflater.from(this).inflate(R.layout.item_promotion_head, null);
        promotionStatusInfoTv = (TextView) headView.findViewById(R.id.promotionStatusInfo);
        pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(headView);
        bannerIv = (ImageView) headView.findViewById(R.id.banner_iv);
    }

	@Override
	protected void onDataPrepare(boolean isFirstLoading) {
		this.isFirstLoading = isFirstLoading;
        callback.setShowLoading(false);
		ApiClient.getInstance().getPromotionGoods(AppSession.GlobalSession.getCustomerId() + "", indexPage, getPageSize(), promotionId, storeId, callback);
	}

    /**
     * A single callback object serves every request, so each response writes into the activity's
     * shared fields.
     */
    private ApiCallback2 callback = new ApiCallback2(this) {
        @Override
        public void onSuccess(ApiResult apiResult) throws Exception {
            // A response not marked as successful, or one that parses to null, changes nothing
            // here.
            if (apiResult.isSuccess()) {
                JsonBeanParser<PromotionpListGoodsBean> parser = new JsonBeanParser<PromotionpListGoodsBean>();
                promotionpListGoodsBean = parser.parseObject(apiResult.getResult(), PromotionpListGoodsBean.class);

                if (promotionpListGoodsBean != null) {
                    promotionStatus = promotionpListGoodsBean.getPromotionStatus();
                    final List<PromotionGoodsBean> models = promotionpListGoodsBean.getItemList();
                    // Ended promotion: sharing is hidden, the empty view gets the ended message
                    // and icon, and a null list is passed in place of the returned items while the
                    // server total is still reported.
                    if (promotionStatus == 4) {
                        ivShare.setVisibility(View.GONE);
                        noRecordTextView.setText("亲，您来晚了！当前活动已结束~");
                        icon.setImageResource(R.drawable.ic_promotion_biaoqian);
                        executeOnLoadDataSuccess(null, apiResult.getTotal(),isFirstLoading);
                    } else {
                        // Any other status updates the title and status line, and possibly the
                        // countdown, and shows the banner only when a picture URL exists, fetched
                        // with the size argument 800.
                        showPromotionStatusInfo(promotionpListGoodsBean);
                        ivShare.setVisibility(View.VISIBLE);
                        if (!StringUtils2.isEmpty(promotionpListGoodsBean.getPicUrl())) {
                            bannerIv.setVisibility(View.VISIBLE);
                            String picurl = ImageUrlUtil.getImageUrl(PromotionItemActivity.this, promotionpListGoodsBean.getPicUrl(),
                                    800);
                            ImageLoader.getInstance().displayImage(picurl, bannerIv, options);
                        } else {
                            bannerIv.setVisibility(View.GONE);
                        }
                        // An empty item list reveals the header's empty marker, and the result is
                        // still handed to executeOnLoadDataSuccess so the list and paging are updated;
                        // the header's marker then stands in for the base class's empty view.
                        if (models.size() > 0) {
                            headView.findViewById(R.id.listNoneData).setVisibility(View.GONE);
                        } else {
                            headView.findViewById(R.id.listNoneData).setVisibility(View.VISIBLE);
                        }
                        executeOnLoadDataSuccess(models, apiResult.getTotal(),isFirstLoading);
                        // Runs after executeOnLoadDataSuccess, so on this path the custom empty
                        // view stays hidden whatever that call did with it.
                        findViewById(R.id.custom_empty_view).setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void onFailure(ApiResult apiResult) {
            super.onFailure(apiResult);
            String code = apiResult.getCode(); // 错误码
            if (code.equals("001")) {
                icon.setImageResource(R.drawable.ic_promotion_biaoqian);
            } else if (code.equals("002")) {
                icon.setImageResource(R.drawable.ic_promotion_shop);
            }
            gotoHomeBtn.setVisibility(View.VISIBLE);
            gotoHomeBtn.setTextColor(getResources().getColor(R.color.dark_text_color));
            ViewStyler.getInstance().applyLightTextColorWithBorder(gotoHomeBtn);
            // The listener is set again on every failure; each new one replaces the last.
            gotoHomeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PromotionItemActivity.this.startActivity(new Intent(PromotionItemActivity.this, MainActivity.class), true);
                    PromotionItemActivity.this.sendBroadcast(new Intent("ACTION_TO_HOME_FRAGMENT"));
                }

            });
            noRecordTextView.setText(apiResult.getMessage());
            ivShare.setVisibility(View.GONE);
            executeOnLoadDataSuccess(null, 0,isFirstLoading);
        }

        @Override
        public void onFinish(int i) {
            // Ends the pull-to-refresh state once the request is done.
            pullToRefreshAdapterViewBase.onRefreshComplete();
        }
    };

	/**
	 * Shared by the back button and the share icon in the title bar.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ibt_back: {
					finishAnimation();
					break;
				}
				case R.id.iv_share:
					// Nothing is shared until a response with a promotion name has arrived. The
					// link is built from the base URL, the promotion id, the session's guide id
					// and the store id, and a missing logo or business name becomes an empty
					// string.
					if (!StringUtils2.isEmpty(promotionpListGoodsBean.getPromotionName())) {
						String promitionName = promotionpListGoodsBean.getPromotionName();
                        final String shareUrl = String.format("%s/easyAgentPromotion?easyPromotionId=%s&guideId=%s&app=1&storeId=%s",
						AppSession.getBaseUrl(), promotionId, AppSession.GlobalSession.getGuideBean().getGuiderId(), storeId);
						String imag = "";
						if (!StringUtils2.isEmpty(promotionpListGoodsBean.getBusinessLogo())) {
							imag = promotionpListGoodsBean.getBusinessLogo();
						}
						String businessName = "";
						if (!StringUtils2.isEmpty(promotionpListGoodsBean.getBusinessName())) {
							businessName = promotionpListGoodsBean.getBusinessName();
						}
						U1CityShareBean shareBean = new U1CityShareBean();
						shareBean.setTitle(promitionName);
						shareBean.setImageurl(imag);
						shareBean.setSummary(businessName + "最新热门活动，立即来抢~");
						shareBean.setTargeturl(shareUrl);
						shareBean.setRemark("扫码查看更多商品信息");
						shareUtil.shareWithDialog(shareBean, false);
					}
					break;

			}
		}
	};
	/**
	 * Puts the promotion name in the title. For status 2 it parses both times with the pattern
	 * yyyy-MM-dd HH:mm:ss and counts down their difference; an end time 90 seconds after the
	 * server time gives 90000 ms. A timer is created only when the difference is positive and none
	 * exists yet, so later pages or refreshes neither start a second timer nor reset the running
	 * one. Any other status cancels the timer and shows the server's status text in the main
	 * colour.
	 */
	private void showPromotionStatusInfo(PromotionpListGoodsBean promotionpListGoodsBean) {

		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		StringUtils2.setText(title, promotionpListGoodsBean.getPromotionName());
		String serverTime = promotionpListGoodsBean.getServerTime();
		String endTime = promotionpListGoodsBean.getEndTime();
		if (promotionStatus == 2) {
			promotionStatusInfoTv.setTextColor(getResources().getColor(R.color.dark_text_color));
			try {
				Date endDate = simpledateformat.parse(endTime);
				Date serverDate = simpledateformat.parse(serverTime);
				endPromitionMillisecond = endDate.getTime() - serverDate.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (endPromitionMillisecond > 0 && timerUtil == null) {
				timerUtil = new TimerUtil();
				timerUtil.setCountdownListener(new TimerUtil.CountdownListener() {

					@Override
					public void onTick(SpannableStringBuilder ssb) {
						promotionStatusInfoTv.setText(ssb);
					}

					@Override
					public void onFinish() {
						// Asks for the data again through the inherited getData with true once the
						// countdown finishes.
						getData(true);
					}
				});
				timerUtil.start(endPromitionMillisecond, 1000);
			}
		} else {
			if (timerUtil != null) {
				timerUtil.cancel();
				timerUtil = null;
			}
			StringUtils2.setText(promotionStatusInfoTv, promotionpListGoodsBean.getPromotionStatusInfo());
			promotionStatusInfoTv.setTextColor(getResources().getColor(R.color.main_color));
		}
	}
	@Override
	protected void onDestroy() {
		// Cancels the countdown together with the activity; after super.onDestroy, ButterKnife
		// clears mScrollTopIv.
		if (timerUtil != null) {
			timerUtil.cancel();
			timerUtil = null;
		}
		super.onDestroy();
        ButterKnife.unbind(this);
	}

	@Override
	public View onGetView(final int mposition, View mconvenrtView, ViewGroup mparent) {
		final PromotionGoodsBean pro = (PromotionGoodsBean) getModels().get(mposition);
		if (mconvenrtView == null) {
			mconvenrtView = LayoutInflater.from(this).inflate(R.layout.item_promotion_list, null);
		}

		ImageView promotionGoodsIv = ViewUtil.findView(mconvenrtView, R.id.promotion_goods_iv);
		ImageView saleMarkIv = ViewUtil.findView(mconvenrtView, R.id.sale_mark_iv);
		ImageView saleStatusIv = ViewUtil.findView(mconvenrtView, R.id.sale_staute_iv);
		TextView priceTv = ViewUtil.findView(mconvenrtView, R.id.price_tv);
		TextView promotionPriceTv = ViewUtil.findView(mconvenrtView, R.id.promotionPrice_tv);
		TextView titleTv = ViewUtil.findView(mconvenrtView, R.id.title_tv);
		final Button buyBtn = ViewUtil.findView(mconvenrtView, R.id.btn_buy);

		//==============================================================btn
		buyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!fastClickAvoider.isFastClick()) {
					UIHelper.openProDetail(PromotionItemActivity.this,
							NumberParser.toInt(pro.getLocalItemId()),
							1,
							NumberParser.toInt(storeId));
				}
			}
		});

		if (pro != null) {
			// Trade type 1 shows the bonded tag and type 2 the direct-mail tag, each sized by the
			// cache, but only when the cache holds that icon's URL; otherwise the tag is hidden.
			String bondedIconUrl = goodsTagModelWork.getBondedIconUrl();
			String directMailIconUrl = goodsTagModelWork.getDirectMailIconUrl();

			if (pro.getItemTradeType() == 1 && !StringUtils2.isEmpty(bondedIconUrl)) {

				saleMarkIv.setVisibility(View.VISIBLE);
				goodsTagModelWork.applyBondedIconSize(saleMarkIv.getLayoutParams());
				ImageLoader.getInstance().displayImage(bondedIconUrl, saleMarkIv);
			} else if (pro.getItemTradeType() == 2 && !StringUtils2.isEmpty(directMailIconUrl)) {

				saleMarkIv.setVisibility(View.VISIBLE);
				goodsTagModelWork.applyDirectMailIconSize(saleMarkIv.getLayoutParams());
				ImageLoader.getInstance().displayImage(directMailIconUrl, saleMarkIv);
			} else {
				saleMarkIv.setVisibility(View.GONE);
			}

			// setClickable(false) works here only because it comes after setOnClickListener above,
			// which makes the view clickable again.
			if (pro.getItemStatus() == 1) {
				saleStatusIv.setImageResource(R.drawable.ic_yixiajia);
				saleStatusIv.setVisibility(View.VISIBLE);
				buyBtn.setBackgroundResource(R.drawable.bg_btn_corners_graybg);
				buyBtn.setClickable(false);
			} else if (pro.getItemStatus() == 2) {
				saleStatusIv.setImageResource(R.drawable.ic_sale_out);
				saleStatusIv.setVisibility(View.VISIBLE);
				buyBtn.setBackgroundResource(R.drawable.bg_btn_corners_graybg);
				buyBtn.setClickable(false);
			} else {
				saleStatusIv.setVisibility(View.GONE);
				buyBtn.setBackgroundResource(R.drawable.bg_btn_corners_orangebg);
				buyBtn.setClickable(true);
			}
			if (promotionStatus == 1) {
				buyBtn.setText("立即购买");
			} else {
				buyBtn.setText("立即抢购");
			}

			String picurl = ImageUrlUtil.getImageUrl(this, pro.getPicUrl(), 266);
			ImageLoader.getInstance().displayImage(picurl, promotionGoodsIv, options);
			StringUtils2.setText(priceTv, "" + ("￥" + pro.getPrice()));
			priceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
			StringUtils2.setText(promotionPriceTv,pro.getMemberPrice());
			StringUtils2.setText(titleTv, pro.getTitle());

			// The struck-through original price is hidden when the two price strings are equal:
			// price 99 and member price 99 show only 99, while 129 and 99 show ￥129 crossed out
			// beside 99.
			if (pro.getPrice().equals(pro.getMemberPrice())) {
				priceTv.setVisibility(View.GONE);
			} else {
				priceTv.setVisibility(View.VISIBLE);
			}

		}
		return mconvenrtView;

	}
    /**
     * Intents delivered to the running activity are handed to the share helper's Weibo handling.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        shareUtil.handleWeiboIntent(intent);
    }
}
