/*
 * Shows a pull-to-refresh grid of goods in one of two modes, chosen by the storeId extra. Without
 * storeId it shows the goods of the module given by ModularId, with a banner header; with storeId
 * it shows the goods of the country pavilion given by CountryId and storeId, with a share button.
 * initView reads the extras and builds the title bar, the optional header and the GoodsAdapter.
 * The base class then calls onDataPrepare with a refresh flag for each page, and its callbacks set
 * the title, banner and share icon and hand the parsed goods to executeOnLoadDataSuccess.
 */
package app.zalletix.a15656.view.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.GoodsBean;
import app.zalletix.a15656.model.javabean.share.U1CityShareBean;
import app.zalletix.a15656.sdk.umeng.share.UmengShareHelper;
import app.zalletix.a15656.view.GoodsAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.pulltorefresh.PullToRefreshHeadableGridView;
import com.sylarix.module.util.DisplayUtil;
import app.zalletix.a15656.utils.ImageOptionsUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.widget.HeadableGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import rx.functions.Action1;

public class NationalPavilionActivity extends BaseAbsActivity<PullToRefreshHeadableGridView> implements View.OnClickListener {
    private static final String TAG = "NationalPavilionActivity";
    private int modularId;
    private String countryId;
    private String storeId;
    /**
     * Created together with the activity; onCreate sets up Weibo sharing on it before
     * super.onCreate, and onNewIntent passes new intents to it.
     */
    private UmengShareHelper shareUtil = new UmengShareHelper(this);
    private TextView titleTv;
    private ImageView shareIv;
    private String countryTitle;
    private ImageView headerImageView;
    private View bannerView;
    @Bind(R.id.image_nogoods)
    ImageView imageNogoods;
    @Bind(R.id.textNoneData)
    TextView textNoneData;
    @Bind(R.id.custom_empty_view)
    RelativeLayout listNone;
    @Bind(R.id.scroll_top_iv)
    ImageView mScrollTopIv;
    /**
     * The grid inside the pull-to-refresh wrapper, set in initView and scrolled by the back-to-top
     * button.
     */
    HeadableGridView mHgv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        shareUtil.initWeiboShare(savedInstanceState, 1);
        super.onCreate(savedInstanceState, R.layout.activity_national_pavilion, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Defaults to -1 when no ModularId extra is given; countryId and storeId stay null when
        // absent.
        modularId = intent.getIntExtra("ModularId", -1);
        countryId = intent.getStringExtra("CountryId");
        storeId = intent.getStringExtra("storeId");

        adapter = new GoodsAdapter(this);
        initTitle();
        ((GoodsAdapter) adapter).setGoodsType(2);

        // The banner header exists only in module mode. setBanner is called only from the module
        // callback and depends on this header having been created, and the header is added before
        // initAdapter attaches the adapter.
        if (StringUtils2.isEmpty(storeId)) {
            initHeadView();
        }

        initAdapter(adapter);

        setFooterViewBgColor(R.color.white);
        mHgv = pullToRefreshAdapterViewBase.getRefreshableView();
        UIHelper.bindScrollTop(pullToRefreshAdapterViewBase, mScrollTopIv);
        bindEvent();
        listNone.setBackgroundColor(Color.WHITE);
        imageNogoods.setImageResource(R.drawable.ic_brand_empty);
        textNoneData.setTextSize(12);
        textNoneData.setText("暂无相关商品,先去别的地方逛逛吧~");
    }

    private void bindEvent() {
        // throttleFirst passes only the first tap in each one-second window, so repeated taps
        // don't restart the scroll. Each tap scrolls smoothly to the top, then setSelection(0)
        // jumps there, and the icon is hidden.
        RxView.clicks(mScrollTopIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        mHgv.smoothScrollToPosition(0);
                        mHgv.setSelection(0);
                        mScrollTopIv.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Scales the server's banner height, given against a 750-wide design, to the screen width
     * minus 20dp. Example: height 300 on a 1080px screen at density 3 gives a width of
     * 1080-60=1020 and a height of 300*1020/750=408; multiplying before dividing keeps integer
     * precision. The header is shown only for a positive height and a non-empty URL, but the image
     * load is issued in both cases.
     */
    private void setBanner(int bannerHeigth, String bannerUrl) {
        int screenWidth = DisplayUtil.getScreenWidth(this);
        screenWidth = screenWidth - DisplayUtil.dip2px(this, 20);
        bannerHeigth = bannerHeigth * screenWidth / 750;
        DisplayImageOptions options = ImageOptionsUtil.getOptions(R.drawable.list_loading_goods2);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeigth);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (bannerHeigth > 0 && !StringUtils2.isEmpty(bannerUrl)) {
            headerImageView.setLayoutParams(lp);
            bannerView.setVisibility(View.VISIBLE);
        } else {
            bannerView.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(bannerUrl, headerImageView, options);
    }

    private void initHeadView() {
        bannerView = LayoutInflater.from(this).inflate(R.layout.header_national, null);
        headerImageView = (ImageView) bannerView.findViewById(R.id.header_top_iv);
        pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(bannerView);
    }

    private void initTitle() {
        findViewById(R.id.ibt_back).setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.tv_title);
        shareIv = (ImageView) findViewById(R.id.iv_share);
        shareIv.setImageResource(R.drawable.ic_black_share_it);
        shareIv.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        shareUtil.handleWeiboIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Clears the @Bind fields and cancels the requests registered with this activity.
        ApiClient.getInstance().cancelRequests(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Recreates the global session when it is absent, because onDataPrepare, startShare and
        // the request parameters all read AppSession.GlobalSession.
        if (AppSession.GlobalSession == null) {
            AppSession.init(this);
        }
    }

    @Override
    protected void onDataPrepare(final boolean refresh) {
        // No request is made while the user is not logged in.
        if (AppSession.isLogin()) {
            ApiCallback2 apiCallback = new ApiCallback2(this) {
                @Override
                public void onSuccess(ApiResult result) {
                    JsonBeanParser<GoodsBean> parser = new JsonBeanParser<GoodsBean>();
                    try {
                        String title = result.getString("modularTitle");
                        String banner = result.getString("modularBannerUrl");
                        int bannerHeigth = result.getInt("modularBannerHeight");
                        // The banner and title come with every page's response, so each loaded
                        // page sets the header again.
                        setBanner(bannerHeigth, banner);
                        StringUtils2.setText(titleTv, title);
                        List<GoodsBean> goodsBeen = parser.parseList(
                                result.getString("modularItemList"), GoodsBean.class);

                        executeOnLoadDataSuccess(goodsBeen, result.getTotal(), refresh);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // On failure only the pull-to-refresh indicator is completed; the items already
                // shown stay.
                @Override
                public void onError(int errorCode) {
                    pullToRefreshAdapterViewBase.onRefreshComplete();
                }
            };

            // Module mode sends the customer id, module id, page index and page size as strings.
            // Country mode sends the country and store ids instead and uses its own callback.
            if (StringUtils2.isEmpty(storeId)) {
                // 请求列表数据
                ApiClient.getInstance().loadModularGoods(
                        AppSession.GlobalSession.getCustomerId() + "",
                        modularId + "", getIndexPage()
                                + "", getPageSize()
                                + "", apiCallback);
            } else {
                ApiClient.getInstance().loadCountryGoods(AppSession.GlobalSession.getCustomerId() + "", countryId, storeId, getIndexPage()
                        + "", getPageSize()
                        + "", new ApiCallback2(this) {
                    @Override
                    public void onSuccess(ApiResult result) throws Exception {
                        JsonBeanParser<GoodsBean> parser = new JsonBeanParser<>();
                        try {
                            countryTitle = result.getString("countryTitle");
                            // Appends the pavilion character unless the title already contains it,
                            // so such a title is shown unchanged; an empty title stays empty.
                            if (!StringUtils2.isEmpty(countryTitle) && !countryTitle.contains("馆")) {
                                countryTitle = countryTitle + "馆";
                            }
                            StringUtils2.setText(titleTv, countryTitle);

                            List<GoodsBean> goodsBeen = parser.parseList(
                                    result.getString("countryItemList"), GoodsBean.class);

                            executeOnLoadDataSuccess(goodsBeen, result.getTotal(), refresh);
                            // The share icon appears only when the pavilion has at least one item.
                            if (result.getTotal() > 0) {
                                shareIv.setVisibility(View.VISIBLE);
                            } else {
                                shareIv.setVisibility(View.GONE);
                            }
                        } catch (JSONException exception) {
                            exception.printStackTrace();
                        }
                    }

                    // Errors here complete the refresh indicator, like the module callback
                    // above.
                    @Override
                    public void onError(int errorCode) {
                        pullToRefreshAdapterViewBase.onRefreshComplete();
                    }
                });
            }
        }
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * Works only for logged-in users. The title and summary join the guide's business name with
     * countryTitle from the last country response, the logo is used as the image when present, and
     * the target URL carries the customer id as shareAgentId plus storeId and countryId; the view
     * argument is not read.
     */
    private void startShare(View view) {
        if (AppSession.isLogin()) {
            U1CityShareBean shareBean = new U1CityShareBean();

            shareBean.setTitle(AppSession.GlobalSession.getGuideBean().getBusinessName() + countryTitle);
            String logoUrl = AppSession.GlobalSession.getGuideBean().getBusinessLogo();

            if (!StringUtils2.isEmpty(logoUrl)) {
                shareBean.setImageurl(logoUrl);
            }
            shareBean.setTargeturl(AppSession.getBaseUrl() + "/nationalPavilionList?shareAgentId=" + AppSession.GlobalSession.getCustomerId()
                    + "&storeId=" + storeId + "&countryId=" + countryId + "&location=");
            shareBean.setSummary(AppSession.GlobalSession.getGuideBean().getBusinessName() + countryTitle + "，更多好货等你来抢~");
            shareBean.setRemark("");
            shareUtil.shareWithDialog(shareBean, false);
        }
    }

    @Override
    public void onClick(View view) {
        // The share icon opens the share dialog, and the back button closes the page through
        // finishAnimation.
        switch (view.getId()) {
            case R.id.iv_share:
                startShare(view);
                break;
            case R.id.ibt_back:
                finishAnimation();
                break;
        }
    }
}
