/*
 * Shows the customer's coupons of one category in a pull-to-refresh list that sits inside a tabbed
 * page whose header scrolls in step with the list. initView reads the category and host kind from
 * the hosting activity's intent and wires the list, the scroll forwarding and a notice dialog.
 * onDataPrepare requests a page of 20 coupons, and couponListCallback rebuilds the list's header
 * rows (spacer first, then the banner header) before passing the page to the base paging through
 * executeOnLoadDataSuccess. onGetView fills every layout block of a row but leaves only the block
 * for the coupon's category visible. A "ACTION_REFRESH_VOUCHERS" broadcast re-reads the category
 * and reloads from the given page, while setPage supplies the tab index that sets header height,
 * empty-view padding and click offsets.
 */
package app.zalletix.a15656.view.coupon;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.parser.coupon.CouponListParser;
import app.zalletix.a15656.model.javabean.coupon.CashAddValueCouponBean;
import app.zalletix.a15656.model.javabean.share.U1CityShareBean;
import app.zalletix.a15656.utils.ImageOptionsUtil;
import app.zalletix.a15656.view.customer.MyInfoActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewUtil;
import com.sylarix.module.widget.BaseDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 优惠券列表fragment
 */
public class VouchersListFragment extends ScrollTabHolderFragment implements View.OnClickListener {
    /**
     * Tag passed to LogUtil for every log line this fragment writes.
     */
    public String TAG = "VouchersListFragment";
    private View headView;
    private PullToRefreshListView mListView;
    /**
     * Category code sent with the list request, also used to pick texts and row blocks; 0 is the
     * mixed list that can show the welfare banner, while 1, 3, 4 and 5 each map to one row block.
     * It comes from the "CouponType" intent extra (default 0) and is replaced by a refresh
     * broadcast.
     */
    private int couponType;
    /**
     * Shared notice dialog shown by dialogShow; its content view and button fields are assigned in
     * the dialog's own initView.
     */
    private BaseDialog dialog;
    private ImageView dialogCloseView;
    private TextView dialogContentView;
    private TextView dialogOkButton;
    /**
     * Replaced by a new instance on every showCodeDialog call.
     */
    private StandardCodeDialog codeDialog;
    private TextView emptyView;
    /**
     * Flag from the latest onDataPrepare call, kept so the asynchronous response can hand it to
     * executeOnLoadDataSuccess along with the page it belongs to.
     */
    private boolean isDrawDown;
    /**
     * Banner inside the fragment's own layout; it shares the id value_voucher_rl with
     * valueVoucherLayout, which lives in the inflated list header, so onClick treats both the same
     * way.
     */
    private RelativeLayout valueVoucherHeadView;
    private TextView valueVoucherHeadViewTips;
    private TextView valueVoucherTips;
    private RelativeLayout valueVoucherLayout;
    /**
     * Expiring-coupon notice in the list header; it is visible only for a specific category that
     * has a nonzero expiring count.
     */
    private TextView overdueVouchersNum;
    private RelativeLayout headerTopLayout;
    /**
     * Tall spacer header added when index is 5; null whenever it is not attached to the list.
     */
    private LinearLayout placeHolderView;
    /**
     * Spacer of common height added for every other non-negative index; null when not attached.
     */
    private LinearLayout commonHolderView;
    /**
     * Tab position from setPage: 5 selects the tall spacer and extra empty-view padding, -1 adds
     * no spacer and lowers the click offset, and any other value adds the common spacer.
     */
    private int index;
    private int type;


    /**
     * Handles a coupon page response; the header rebuild must come first because
     * valueVoucherLayout, valueVoucherTips and overdueVouchersNum only point at live views after
     * initHeadView has run.
     */
    private ApiCallback2 couponListCallback = new ApiCallback2(this) {
        @Override
        public void onSuccess(ApiResult result) throws Exception {
            CouponListParser analysis = new CouponListParser(result);
            // setVisiao removes all old header rows and adds the spacer, then initHeadView appends
            // a fresh banner header, so after each response the list holds the spacer followed by
            // one banner header.
            setVisiao();
            initHeadView();
            LogUtil.info(TAG, "analysis.getIncrementCouponTotal():" + analysis.getIncrementCouponTotal());

            // The banner appears only for category 0 with a nonzero welfare count; for example, a
            // count of 3 puts the text 现有 3张 福利券哦! into both the header banner and the fragment's
            // own banner view.
            if (analysis.getIncrementCouponTotal() == 0) {
                valueVoucherLayout.setVisibility(View.GONE);
            } else if (couponType == 0 && analysis.getIncrementCouponTotal() != 0) {
                valueVoucherLayout.setVisibility(View.VISIBLE);
                String tipsInfo = "<font color='#FFFFFF'>现有  </font>" +
                        "<font color='#ffe401'> " +
                        analysis.getIncrementCouponTotal() +
                        "张 </font><font color='#FFFFFF'> 福利券哦!</font>";
                valueVoucherTips.setText(Html.fromHtml(tipsInfo));
                valueVoucherHeadViewTips.setText(Html.fromHtml(tipsInfo));
            } else {
                valueVoucherLayout.setVisibility(View.GONE);
            }

            // The expiring notice is hidden for category 0 even when the expiring count is
            // positive.
            if (analysis.getExpiringCouponTotal() != 0 && couponType != 0) {
                overdueVouchersNum.setVisibility(View.VISIBLE);
            } else {
                overdueVouchersNum.setVisibility(View.GONE);
            }

            // Sets the empty-list text and, for specific categories, the expiring message with its
            // count; category 0 changes only the empty text, and any other code such as 2 changes
            // neither.
            switch (couponType) {
                case 0:
                    emptyView.setText("暂无相关券数据哦~");
                    break;
                case 1:
                    emptyView.setText("暂无相关代金券哦~");
                    overdueVouchersNum.setText("你有" + analysis.getExpiringCouponTotal() + "张代金券即将过期");
                    break;
                case 3:
                    emptyView.setText("暂无相关优惠券哦~");
                    overdueVouchersNum.setText("你有" + analysis.getExpiringCouponTotal() + "张优惠券即将过期");
                    break;
                case 4:
                    emptyView.setText("暂无相关礼品券哦~");
                    overdueVouchersNum.setText("你有" + analysis.getExpiringCouponTotal() + "张礼品券即将过期");
                    break;
                case 5:
                    emptyView.setText("暂无相关福利券哦~");
                    overdueVouchersNum.setText("你有" + analysis.getExpiringCouponTotal() + "张福利券即将过期");
                    break;
                default:
                    break;
            }
            // The extra head/foot view is requested only for the mixed list when it has at least
            // one welfare coupon.
            if (couponType == 0) {
                setShowHeadViewOrFootView(analysis.getIncrementCouponTotal() > 0 ? true : false);
            } else {
                setShowHeadViewOrFootView(false);
            }
            // Passes the parsed coupons and server total to the base paging, together with the
            // refresh flag recorded when the request was sent.
            executeOnLoadDataSuccess(analysis.getCouponList(), analysis.getTotal(), isDrawDown);

        }

        @Override
        public void onError(int code) {
            // On failure only the refresh indicator is stopped, and the rows already shown stay as
            // they were.
            mListView.onRefreshComplete();
        }
    };

    /**
     * Loading placeholder used while a gift coupon's background picture downloads in onGetView.
     */
    private DisplayImageOptions goodsOptions = ImageOptionsUtil.getOptions(R.drawable.list_loading_goods2);

    /**
     * 1：优惠券页面（VouchersActivity）
     * 其他：福利券页面（FuVoucherActivity）
     */
    private int fromType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subscribes to the refresh action that onReceiveBroadCast handles; the filter is set
        // before the base class inflates the layout.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_REFRESH_VOUCHERS");
        setIntentFilter(intentFilter);
        return super.onCreateView(inflater, container, R.layout.fragment_vouchers_list, false, true);
    }

    @Override
    public void initView() {
        super.initView();
        // Makes sure the global session exists before the list request reads the customer id from
        // it.
        checkCustomerIsNull();
        Intent intent = getActivity().getIntent();
        // Both extras come from the hosting activity's intent and default to 0 when absent.
        couponType = intent.getIntExtra("CouponType", 0);
        fromType = intent.getIntExtra("fromType", 0);
        setFooterViewBgColor(R.color.order_bg_color);

        ImageView emptyViewIV = (ImageView) findViewById(R.id.empty_view_iv);
        emptyViewIV.setImageResource(R.drawable.ic_empty_vouchers);
        emptyView = (TextView) findViewById(R.id.empty_view_tv);
        valueVoucherHeadView = (RelativeLayout) findViewById(R.id.value_voucher_rl);
        valueVoucherHeadView.setOnClickListener(this);
        valueVoucherHeadViewTips = (TextView) findViewById(R.id.banner_value_voucher_tips_tv);
        // Local alias of the base class's list widget, so this fragment and the base paging work
        // on the same list.
        mListView = pullToRefreshAdapterViewBase;

        initAdapter();
        mListView.setOnItemClickListener(this);
        // Forwards every scroll with this fragment's id so the tab holder can keep the shared
        // header in step; nothing is forwarded while no holder is attached.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollTabHolder != null) {
                    scrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, getFragmentId());
                }
            }
        });

        // Only header movement caused by the user is forwarded, not movement the list makes by
        // itself.
        mListView.setOnHeaderScrollListener(new PullToRefreshListView.OnHeaderScrollListener() {
            @Override
            public void onHeaderScroll(boolean isHeaderShown, boolean isUserScroll, int offset) {
                if (scrollTabHolder != null && isUserScroll) {
                    scrollTabHolder.onHeaderScroll(isHeaderShown, offset, getFragmentId());
                }
            }
        });

        // Only the confirm button closes this dialog; because touching outside is switched off
        // just after, the user has to press it.
        dialog = new BaseDialog(getActivity(), R.layout.dialog_voucher_value, R.style.dialog_common) {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.dialog_know_btn:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void initView() {
                super.initView();

                // These fields are assigned when the dialog builds its views; dialogShow writes
                // into dialogContentView, so it relies on this having run.
                dialogContentView = (TextView) findViewById(R.id.dialog_content_tv);
                dialogOkButton = (TextView) findViewById(R.id.dialog_know_btn);
                dialogOkButton.setOnClickListener(this);

            }
        };

        dialog.setCanceledOnTouchOutside(false);
        dialog.init();

    }

    /**
     * Inflates a new banner header each time it is called, so the previous one must already have
     * been detached by removeAllHolder, or the list would collect several headers. The banner
     * starts hidden and the response handler decides whether it shows.
     */
    private void initHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.header_voucher_list, null);

        headerTopLayout = (RelativeLayout) headView.findViewById(R.id.header_top_rl);
        headerTopLayout.setOnClickListener(this);

        mListView.getRefreshableView().addHeaderView(headView);
        // The close icon hides the top profile strip through onClick; the strip returns only when
        // the header is rebuilt.
        View headerTopShutIV = headView.findViewById(R.id.header_top_shut_iv);
        headerTopShutIV.setOnClickListener(this);

        valueVoucherTips = (TextView) headView.findViewById(R.id.banner_value_voucher_tips_tv);
        valueVoucherLayout = (RelativeLayout) headView.findViewById(R.id.value_voucher_rl);
        valueVoucherLayout.setVisibility(View.GONE);
        valueVoucherLayout.setOnClickListener(this);
        overdueVouchersNum = (TextView) headView.findViewById(R.id.tv_overdue_vouchers_num);
        overdueVouchersNum.setOnClickListener(this);
    }

    /**
     * Adds an empty header row of common_header_height so list content starts below the shared tab
     * header.
     */
    private void listViewAddCommonHeader() {
        commonHolderView = new LinearLayout(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.common_header_height));
        commonHolderView.setLayoutParams(params);
        mListView.getRefreshableView().addHeaderView(commonHolderView);
    }

    /**
     * Adds an empty header row of max_header_height, used instead of the common one when index is
     * 5.
     */
    private void listViewAddHeader() {
        placeHolderView = new LinearLayout(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.max_header_height));
        placeHolderView.setLayoutParams(params);
        mListView.getRefreshableView().addHeaderView(placeHolderView);
    }

    /**
     * Rebuilds the spacer row: all header rows are removed first, then none is added for index -1,
     * the tall one for index 5 and the common one for any other index.
     */
    public void setVisiao() {
        LogUtil.debug(TAG, "---------setVisiao=" + index + ";" + commonHolderView + ";" + placeHolderView);
        removeAllHolder();
        if (index != -1) {
            if (index == 5) {
                listViewAddHeader();
            } else {
                listViewAddCommonHeader();
            }

        }
    }

    //设置空数据时，padding-top
    @Override
    protected void viewHandler() {
        super.viewHandler();
        if (adapter.getCount() <= 0) {
            View emptyView = findViewById(R.id.custom_empty_view);
            if (index == 5) {
                emptyView.setPadding(0, DisplayUtil.dip2px(getActivity(), 150), 0, 0);
            } else {
                LinearLayout emptyRL = getCustomEmptyView();
                emptyRL.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Detaches each header row that exists and nulls its field, so repeated calls do no harm and
     * the next rebuild starts from an empty header list.
     */
    private void removeAllHolder() {
        if (commonHolderView != null) {
            mListView.getRefreshableView().removeHeaderView(commonHolderView);
            commonHolderView = null;
        }
        if (placeHolderView != null) {
            mListView.getRefreshableView().removeHeaderView(placeHolderView);
            placeHolderView = null;
        }
        if (headView != null) {
            mListView.getRefreshableView().removeHeaderView(headView);
            headView = null;
        }
    }

    /**
     * Aligns list position 2 scrollHeight pixels from the top so this tab follows the shared
     * header; a zero height is ignored once the list is already at or beyond position 2, so a
     * scrolled tab is not pulled back to its top.
     */
    @Override
    public void adjustScroll(int scrollHeight) {
        if (scrollHeight == 0 && mListView.getRefreshableView().getFirstVisiblePosition() >= 2) {
            return;
        }
        mListView.getRefreshableView().setSelectionFromTop(2, scrollHeight);
    }


    /**
     * A refresh broadcast can switch category and host kind and restarts loading from the page it
     * carries (default 1), with the refresh flag set to true.
     */
    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        if ("ACTION_REFRESH_VOUCHERS".equals(intent.getAction())) {
            couponType = intent.getIntExtra("CouponType", 0);
            indexPage = intent.getIntExtra("indexPage", 1);
            fromType = intent.getIntExtra("fromType", 0);
            onDataPrepare(true);
            adapter.notifyDataSetChanged();

        }

    }


    /**
     * Turns a list position into an adapter index by subtracting the header rows: 3 when a spacer
     * exists, 2 when index is -1. For example, with index 0, position 3 opens coupon 0, while
     * position 2 or a position past the last coupon (the footer) does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        int header = 3;
        if (index == -1) {
            header = 2;
        }
        if (i - header < 0 || i - header > adapter.getCount() - 1) {
            return;
        }
        CashAddValueCouponBean cashAddValueCouponBean = (CashAddValueCouponBean) adapter.getItem(i
                - header);

        // Passes the coupon's category, record id, code and terminal to the detail screen.
        Intent intent = new Intent();
        intent.putExtra("CouponType", cashAddValueCouponBean.getCouponType());
        intent.putExtra("recordId", cashAddValueCouponBean.getRecordId());
        intent.putExtra("couponCode", cashAddValueCouponBean.getCouponCode());
        intent.putExtra("useCouponTerminal", cashAddValueCouponBean.getUseCouponTerminal());
        intent.setClass(getActivity(), VoucherDetailNewActivity.class);
        startActivity(intent, false);
    }

    /**
     * Binds the row at adapter position whichActivity, inflating item_vouchers_list_2 only when
     * there is no recycled view; every block's fields are filled, and only visibility decides
     * which block the user sees.
     */
    @Override
    public View onGetView(int whichActivity, final View convertView, ViewGroup parent) {
        final CashAddValueCouponBean coupon = (CashAddValueCouponBean) adapter.getItem(whichActivity);
        View view = convertView;

        if (view == null) {

            view = LayoutInflater.from(getActivity()).inflate(R.layout.item_vouchers_list_2, null);
        }

        if (null != coupon) {


            LinearLayout ll_dai = ViewUtil.findView(view, R.id.ll_dai);
            LinearLayout ll_li = ViewUtil.findView(view, R.id.ll_li);
            LinearLayout ll_you = ViewUtil.findView(view, R.id.ll_you);
            RelativeLayout rl_fu = ViewUtil.findView(view, R.id.rl_fu);
            // The first switch applies the fragment's category; the second, using the coupon's own
            // category, runs afterwards and overrides it, so in the mixed list each row shows its
            // own kind, and a code outside 1, 3, 4 and 5 leaves the visibilities already set.
            switch (couponType) {
                case 1:
                    ll_dai.setVisibility(View.VISIBLE);
                    ll_li.setVisibility(View.GONE);
                    ll_you.setVisibility(View.GONE);
                    rl_fu.setVisibility(View.GONE);
                    break;
                case 3:
                    ll_dai.setVisibility(View.GONE);
                    ll_li.setVisibility(View.GONE);
                    ll_you.setVisibility(View.VISIBLE);
                    rl_fu.setVisibility(View.GONE);
                    break;

                case 4:
                    ll_dai.setVisibility(View.GONE);
                    ll_li.setVisibility(View.VISIBLE);
                    ll_you.setVisibility(View.GONE);
                    rl_fu.setVisibility(View.GONE);
                    break;
                case 5:
                    ll_dai.setVisibility(View.GONE);
                    ll_li.setVisibility(View.GONE);
                    ll_you.setVisibility(View.GONE);
                    rl_fu.setVisibility(View.VISIBLE);
                    break;
            }
            switch (coupon.getCouponType()) {
                case 1:
                    ll_dai.setVisibility(View.VISIBLE);
                    ll_li.setVisibility(View.GONE);
                    ll_you.setVisibility(View.GONE);
                    rl_fu.setVisibility(View.GONE);
                    break;
                case 3:
                    ll_dai.setVisibility(View.GONE);
                    ll_li.setVisibility(View.GONE);
                    ll_you.setVisibility(View.VISIBLE);
                    rl_fu.setVisibility(View.GONE);
                    break;

                case 4:
                    ll_dai.setVisibility(View.GONE);
                    ll_li.setVisibility(View.VISIBLE);
                    ll_you.setVisibility(View.GONE);
                    rl_fu.setVisibility(View.GONE);
                    break;
                case 5:
                    ll_dai.setVisibility(View.GONE);
                    ll_li.setVisibility(View.GONE);
                    ll_you.setVisibility(View.GONE);
                    rl_fu.setVisibility(View.VISIBLE);
                    break;
            }

            //region 代金券
            TextView dai_money = ViewUtil.findView(view, R.id.tv_dai_money);
            TextView dai_time = ViewUtil.findView(view, R.id.tv_dai_time);
            TextView dai_tag = ViewUtil.findView(view, R.id.tv_dai_tag);
            TextView dai_title = ViewUtil.findView(view, R.id.tv_dai_title);
            TextView dai_sub_title = ViewUtil.findView(view, R.id.tv_dai_sub_title);
            ImageView dai_img = ViewUtil.findView(view, R.id.iv_dai_img);


            // Badge rule: source 4 shows the birthday badge, sources 6 and 7 show the shopper
            // badge, and any other source hides it; the same rule is repeated for each block.
            if (!StringUtils2.isEmpty(coupon.getCouponFrom() + "") && coupon.getCouponFrom() == 4) {//生日券
                dai_img.setImageResource(R.drawable.img_birthday);
                dai_img.setVisibility(View.VISIBLE);
            } else if (!StringUtils2.isEmpty(coupon.getCouponFrom() + "")
                    && (coupon.getCouponFrom() == 6 || coupon.getCouponFrom() == 7)) {//导购券
                dai_img.setImageResource(R.drawable.img_shoppers);
                dai_img.setVisibility(View.VISIBLE);
            } else {
                dai_img.setVisibility(View.GONE);
            }

            // The value is cast to int before display, so 9.5 is shown as 9.
            if (!StringUtils2.isEmpty(coupon.getCouponValue() + ""))
                dai_money.setText((int) coupon.getCouponValue() + "");
            if (!StringUtils2.isEmpty(coupon.getTitle() + ""))
                dai_title.setText(coupon.getTitle() + "");
            if (!StringUtils2.isEmpty(coupon.getSubTitle() + "")) {
                dai_sub_title.setVisibility(View.VISIBLE);
                dai_sub_title.setText(coupon.getSubTitle() + "");
            } else {
                dai_sub_title.setVisibility(View.INVISIBLE);
            }

            if (!StringUtils2.isEmpty(coupon.getUseCouponTerminalTips() + ""))
                dai_tag.setText(coupon.getUseCouponTerminalTips() + "");

            // With both dates empty the coupon is shown as permanent; with both present each "-"
            // becomes "." and the two are joined by " - "; with only one present the text is left
            // as it was.
            if (StringUtils2.isEmpty(coupon.getStartTime()) && StringUtils2.isEmpty(coupon.getEndTime())) {
                dai_time.setText("使用期限：永久");
            } else if (!StringUtils2.isEmpty(coupon.getStartTime()) && !StringUtils2.isEmpty(coupon.getEndTime())) {
                dai_time.setText(coupon.getStartTime().replace("-", ".") + " - " + coupon.getEndTime().replace("-", "."));
            }
            //endregion

            //region 礼品券
            TextView ll_title = ViewUtil.findView(view, R.id.tv_li_title);
            TextView ll_sub_title = ViewUtil.findView(view, R.id.tv_li_sub_title);
            TextView ll_tag = ViewUtil.findView(view, R.id.tv_li_tag);
            TextView ll_time = ViewUtil.findView(view, R.id.tv_li_time);
            ImageView ll_pic = ViewUtil.findView(view, R.id.iv_li_pic);
            ImageView ll_img= ViewUtil.findView(view, R.id.iv_li_img);


            if (!StringUtils2.isEmpty(coupon.getCouponFrom() + "") && coupon.getCouponFrom() == 4) {//生日券
                ll_img.setImageResource(R.drawable.img_birthday);
                ll_img.setVisibility(View.VISIBLE);
            } else if (!StringUtils2.isEmpty(coupon.getCouponFrom() + "")
                    && (coupon.getCouponFrom() == 6 || coupon.getCouponFrom() == 7)) {//导购券
                ll_img.setImageResource(R.drawable.img_shoppers);
                ll_img.setVisibility(View.VISIBLE);
            } else {
                ll_img.setVisibility(View.GONE);
            }

            if (!StringUtils2.isEmpty(coupon.getTitle() + ""))
                ll_title.setText(coupon.getTitle() + "");
            if (!StringUtils2.isEmpty(coupon.getSubTitle() + "")) {
                ll_sub_title.setVisibility(View.VISIBLE);
                ll_sub_title.setText(coupon.getSubTitle() + "");
            } else {
                ll_sub_title.setVisibility(View.INVISIBLE);
            }

            if (!StringUtils2.isEmpty(coupon.getUseCouponTerminalTips())) {
                ll_tag.setText(coupon.getUseCouponTerminalTips() + "");
            }

            if (StringUtils2.isEmpty(coupon.getStartTime()) && StringUtils2.isEmpty(coupon.getEndTime())) {
                ll_time.setText("使用期限：永久");
            } else if (!StringUtils2.isEmpty(coupon.getStartTime()) && !StringUtils2.isEmpty(coupon.getEndTime())) {
                ll_time.setText(coupon.getStartTime().replace("-", ".") + " - " + coupon.getEndTime().replace("-", "."));
            }

            // The background picture loads asynchronously and goodsOptions supplies the
            // placeholder.
            ImageLoader.getInstance().displayImage(coupon.getBackPic(), ll_pic, goodsOptions);

            //endregion

            //region 优惠券

            TextView you_money = ViewUtil.findView(view, R.id.tv_you_money);
            TextView you_title = ViewUtil.findView(view, R.id.tv_you_title);
            TextView you_sub_title = ViewUtil.findView(view, R.id.tv_you_sub_title);
            TextView you_tag = ViewUtil.findView(view, R.id.tv_you_tag);
            TextView you_time = ViewUtil.findView(view, R.id.tv_you_time);
            ImageView you_img = ViewUtil.findView(view, R.id.iv_you_img);

            if (!StringUtils2.isEmpty(coupon.getCouponFrom() + "") && coupon.getCouponFrom() == 4) {//生日券
                you_img.setImageResource(R.drawable.img_birthday);
                you_img.setVisibility(View.VISIBLE);
            } else if (!StringUtils2.isEmpty(coupon.getCouponFrom() + "")
                    && (coupon.getCouponFrom() == 6 || coupon.getCouponFrom() == 7)) {//导购券
                you_img.setImageResource(R.drawable.img_shoppers);
                you_img.setVisibility(View.VISIBLE);
            } else {
                you_img.setVisibility(View.GONE);
            }

            if (!StringUtils2.isEmpty(coupon.getCouponValue() + ""))
                you_money.setText((int) coupon.getCouponValue() + "");
            if (!StringUtils2.isEmpty(coupon.getTitle() + ""))
                you_title.setText(coupon.getTitle() + "");
            if (!StringUtils2.isEmpty(coupon.getSubTitle() + "")) {
                you_sub_title.setVisibility(View.VISIBLE);
                you_sub_title.setText(coupon.getSubTitle() + "");
            } else {
                you_sub_title.setVisibility(View.INVISIBLE);
            }

            if (!StringUtils2.isEmpty(coupon.getUseCouponTerminalTips() + ""))
                you_tag.setText(coupon.getUseCouponTerminalTips() + "");

            if (StringUtils2.isEmpty(coupon.getStartTime()) && StringUtils2.isEmpty(coupon.getEndTime())) {
                you_time.setText("使用期限：永久");
            } else if (!StringUtils2.isEmpty(coupon.getStartTime()) && !StringUtils2.isEmpty(coupon.getEndTime())) {
                you_time.setText(coupon.getStartTime().replace("-", ".") + " - " + coupon.getEndTime().replace("-", "."));
            }

            //endregion




            /*
            * 福利券
            * */
            TextView has_receive_nums_tv = ViewUtil.findView(view, R.id.has_receive_nums_tv);
            TextView voucher_value_see_number_tv = ViewUtil.findView(view, R.id.voucher_value_see_number_tv);
            TextView voucher_ticket_money_tv = ViewUtil.findView(view, R.id.voucher_ticket_money_tv);
            TextView voucher_use_limit_tv = ViewUtil.findView(view, R.id.voucher_use_limit_tv);
            TextView voucher_shop_limit_tv = ViewUtil.findView(view, R.id.voucher_shop_limit_tv);
            TextView voucher_limit_time_tv = ViewUtil.findView(view, R.id.voucher_limit_time_tv);
            TextView voucher_see_shop_tv = ViewUtil.findView(view, R.id.voucher_see_shop_tv);
            RelativeLayout rl_fu_share = ViewUtil.findView(view, R.id.rl_fu_share);
            if (null != coupon) {
                // Welfare line: coupons claimed out of the total, followed by the value each share
                // adds.
                has_receive_nums_tv.setText(Html.fromHtml("<font color='#FFFFFF'>已有 " + coupon.getAlreadyIncrementCoupon() + "/"
                        + coupon.getTotalIncrementCoupon() + "人领取福利，每次增值</font>"
                        + "<font color='#FCC46B'>" + coupon.getShareAddValue() + "元</font>"));
                // Shows "?" until someone has claimed, otherwise the accumulated added value; for
                // example, value 10 with no claims renders "10 + ?元".
                String tvTicketMoneyTv = coupon.getAlreadyIncrementCoupon() == 0 ? "?" : coupon.getTotalIncrementValue() + "";
                voucher_ticket_money_tv.setText(Html.fromHtml("<font color='#FFFFFF' style='font-size:75px;'>" + ((int) coupon.getCouponValue()) + "</font>"
                        + "<font color='#ffffff' style='font-size:24px;'> + </font><font color='#FAE96F' style='font-size:75px;'>" + tvTicketMoneyTv
                        + "</font><font color='#ffffff' style='font-size:30px'>元</font>"));
                // Replaces the HTML sizes with dip spans: every character except the last (the
                // trailing 元) gets 37 dp, and the last one gets 15 dp.
                int size = voucher_ticket_money_tv.getText().length();
                Spannable spanText = new SpannableString(voucher_ticket_money_tv.getText());
                spanText.setSpan(new AbsoluteSizeSpan(37, true), 0, size - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spanText.setSpan(new AbsoluteSizeSpan(15, true), size - 1, size, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                voucher_ticket_money_tv.setText(spanText);
                if (!StringUtils2.isEmpty(coupon.getTitle())) {
                    voucher_use_limit_tv.setText(coupon.getTitle());
                }
                // With range tips present, a non-empty category list replaces them with a fixed
                // text plus a right-hand arrow, and otherwise the tips are shown with no arrow;
                // when the tips are empty the view is left unchanged.
                if (!StringUtils2.isEmpty(coupon.getUseRangeTips())) {
                    if (!StringUtils2.isEmpty(coupon.getApplicableCategory())) {
                        voucher_shop_limit_tv.setText("指定类目商品可用");
                        Drawable drawable = getResources().getDrawable(R.drawable.ic_left_arrow);
                        drawable.setBounds(1, 1, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        voucher_shop_limit_tv.setCompoundDrawablePadding(10);
                        voucher_shop_limit_tv.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        voucher_shop_limit_tv.setCompoundDrawables(null, null, null, null);
                        voucher_shop_limit_tv.setText(coupon.getUseRangeTips());
                    }
                }
                if (!StringUtils2.isEmpty(coupon.getStartTime()) && !StringUtils2.isEmpty(coupon.getEndTime())) {
                    voucher_limit_time_tv.setText(coupon.getStartTime().replace("-", ".") + " - " + coupon.getEndTime().replace("-", "."));
                } else if (StringUtils2.isEmpty(coupon.getStartTime()) && StringUtils2.isEmpty(coupon.getEndTime())) {
                    voucher_limit_time_tv.setText("永久有效,兑完即止");
                }
            }
            // The code link is hidden here, and its click would open the code dialog for this
            // coupon's category and record.
            voucher_value_see_number_tv.setVisibility(View.GONE);
            voucher_value_see_number_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCodeDialog(coupon.getCouponType(), coupon.getRecordId());
                }
            });
            // Share click: once the claimed count equals the total, the notice dialog explains the
            // limit and nothing is shared. Otherwise it logs an analytics event, builds title,
            // summary and target URL from the business name and record id, and hands them to the
            // host activity's share helper.
            rl_fu_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (coupon != null) {
                        if (coupon.getAlreadyIncrementCoupon() == coupon.getTotalIncrementCoupon()) {// 显示数量等于总数量
                            dialogShow(0, "该券分享领取次数已达上限，不能分享了哦~");
                            return;
                        }
                        MobclickAgent.onEvent(getActivity(), "memberShareWearfareEvent");
                        // 分享领取
                        String shareImageUrl = AppSession.getShareImageUrl();
                        // Initialises the session again if it or its guide data is missing,
                        // because the title and summary below read the business name from it.
                        if (AppSession.GlobalSession == null || AppSession.GlobalSession.getGuideBean() == null) {
                            AppSession.init(getActivity());
                        }
                        String title = "快来领取" + AppSession.GlobalSession.getGuideBean().getBusinessName() + "的优惠券吧!";
                        String targeturl = AppSession.getBaseUrl() + "/coupon/vacToGet?couponDetailId=" + coupon.getRecordId();
                        String summary = "领取" + AppSession.GlobalSession.getGuideBean().getBusinessName() + "的优惠券，线下门店消费时直接抵用，赶紧来领取~";
                        U1CityShareBean u1CityShareBean = new U1CityShareBean();
                        u1CityShareBean.setTitle(title);
                        u1CityShareBean.setSummary(summary);
                        u1CityShareBean.setImageurl(shareImageUrl);
                        u1CityShareBean.setTargeturl(targeturl);
                        u1CityShareBean.setRemark("扫码免费领取优惠券");
                        String warnContent = "<font color='#343434'>每个好友成功领取后,该券都将获得</font>"
                                + "<font color='#FF0000'>" + coupon.getShareAddValue() + "元</font>" + "<font color='#343434'>增值</font>";
                        // fromType 1 means the host is VouchersActivity, and any other value means
                        // FuVoucherActivity; the cast fails if the real host differs.
                        if (fromType == 1) {
                            ((VouchersActivity) getActivity()).getShareUtil().shareWithDialogTag(u1CityShareBean, warnContent);
                        } else {
                            ((FuVoucherActivity) getActivity()).getShareUtil().shareWithDialogTag(u1CityShareBean, warnContent);
                        }

                    }
                }
            });
            if (!StringUtils2.isEmpty(coupon.getUseCouponTerminalTips())) {
                voucher_see_shop_tv.setText(coupon.getUseCouponTerminalTips());
            }
            // The shop-limit view is hidden; its click shows the applicable categories in the
            // notice dialog only when a category list is present.
            voucher_shop_limit_tv.setVisibility(View.GONE);
            voucher_shop_limit_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils2.isEmpty(coupon.getApplicableCategory())) {
                        dialogShow(1, coupon.getApplicableCategory());
                    }
                }
            });
        }

        return view;
    }

    @Override
    public void onDataPrepare(boolean isDrawDown) {
        this.isDrawDown = isDrawDown;


        ApiClient.getInstance().getCouponList(AppSession.GlobalSession.getCustomerId() + "", 0, couponType,
                indexPage, 20, couponListCallback);
    }


    /**
     * Left empty; loading is driven through onDataPrepare.
     */
    @Deprecated
    @Override
    public void onRefresh() {
    }

    /**
     * Builds a new code dialog for the given category and record each time it is called.
     */
    protected void showCodeDialog(int couponType, String recordId) {
        codeDialog = new StandardCodeDialog(((BaseActivity) getActivity()));
        codeDialog.setStandCode(couponType, recordId);
    }

    /**
     * Writes the message into the shared notice dialog and shows it; callers use it for the
     * share-limit notice and the category list.
     */
    private void dialogShow(int showType, String content) {
        dialogContentView.setText(content);
        dialog.show();
    }

    /**
     * Routes header clicks: the top strip opens the profile, its close icon hides the strip,
     * either banner opens the welfare list with CouponType 5, and the expiring notice opens the
     * expired list for the current category.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.header_top_rl:
                startActivity(new Intent(getActivity(), MyInfoActivity.class), false);
                break;
            case R.id.header_top_shut_iv:
                headerTopLayout.setVisibility(View.GONE);
                break;
            case R.id.value_voucher_rl:
                Intent intent = new Intent();
                intent.setClass(getActivity(), FuVoucherActivity.class);
                intent.putExtra("CouponType", 5);
                startActivity(intent, false);
                break;
            case R.id.tv_overdue_vouchers_num:
                intent = new Intent();
                intent.setClass(getActivity(), OverdueVouchersActivity.class);
                intent.putExtra("CouponType", couponType);
                startActivity(intent, false);
                break;
            default:
                break;
        }
    }

    /**
     * Creates the global session when it is missing; later code reads the customer id and guide
     * data from it.
     */
    private void checkCustomerIsNull() {
        if (AppSession.GlobalSession == null) {
            AppSession.init(getActivity());
        }

    }

    /**
     * Only stores the values; index takes effect at the next header rebuild, empty-view layout or
     * item click.
     */
    public void setPage(int index, int type) {
        this.type = type;
        this.index = index;
    }
}
