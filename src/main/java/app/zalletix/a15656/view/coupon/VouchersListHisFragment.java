/*
 * Shows a paged, pull-to-refresh list of a customer's historical coupons inside one tab of a
 * scroll-tab host. The coupon type comes from the host activity's intent or from an
 * "ACTION_REFRESH_VOUCHERS" broadcast. onDataPrepare asks ApiClient for one page of 20 rows, and
 * the callback parses the reply, sets the empty-state text, rebuilds the spacer header and hands
 * the rows to the base class. Scroll and header-scroll events go to scrollTabHolder tagged with
 * this fragment's id, and adjustScroll lets the host line the list up again. VouchersAdapter fills
 * four coupon panels in every row and picks which of them is visible.
 */
package app.zalletix.a15656.view.coupon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.coupon.CashAddValueCouponBean;
import app.zalletix.a15656.model.parser.coupon.CouponListParser;
import app.zalletix.a15656.utils.ImageOptionsUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewUtil;

/**
 * 历史券|已失效的券
 */
public class VouchersListHisFragment extends ScrollTabHolderFragment {


    /**
     * Coupon type sent to the server and used for the empty-state text and the default visible
     * panel. It starts at -2, initView replaces it with the intent's "CouponType" extra (0 when
     * absent), and a refresh broadcast may replace it again.
     */
    private int couponType = -2;
    private PullToRefreshListView mListView;
    private VouchersAdapter mAdapter;
    private TextView emptyView;
    /**
     * Spacer headers added by setVisiao. They are kept in fields so removeAllHolder can take them
     * out before a new one is added, which keeps headers from piling up across loads.
     */
    private LinearLayout commonHolderView, placeHolderView;
    /**
     * Display options for the gift coupon picture, built once from a drawable and shared by every
     * row.
     */
    private DisplayImageOptions goodsOptions = ImageOptionsUtil.getOptions(R.drawable.list_loading_goods2);
    /**
     * Tab position set through setPage. A value of -1 means no spacer header, 5 selects the tall
     * placeholder header and extra empty-view padding, and any other value selects the
     * common-height header. It also fixes the header offset in onItemClick.
     */
    private int index;
    private int type = -1;
    private boolean isPlaceIn = true;


    /**
     * Registers this page under the PAGE_TAB2 id, which the scroll listeners pass to
     * scrollTabHolder so the host can tell which tab moved.
     */
    public VouchersListHisFragment() {
        super();
        setFragmentId(ScrollTab.PAGE_TAB2.fragmentId);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subscribes to the refresh action that onReceiveBroadCast handles. The filter is handed
        // to the base class before the view is built.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_REFRESH_VOUCHERS");
        setIntentFilter(filter);
        return super.onCreateView(inflater, container, R.layout.fragment_vouchers_list_his, false, true);
    }

    @Override
    public void initView() {
        super.initView();
        // Reads the coupon type from the hosting activity's intent. An intent without the extra
        // gives 0, the general type.
        couponType = getActivity().getIntent().getIntExtra("CouponType", 0);
        type = couponType;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews must run first because it creates mListView, which setListViewListener then
        // attaches listeners to. getView() is available here because onCreateView has already
        // returned.
        findViews();
        setListViewListener();


    }

    /**
     * Whether the current load came from a pull-down. onDataPrepare saves it, and the callback
     * passes it to executeOnLoadDataSuccess with the parsed page.
     */
    private boolean isDrawDown;

    @SuppressLint("InflateParams")
    private void findViews() {
        mListView = (PullToRefreshListView) getView().findViewById(R.id.pull_to_refresh_adapter_view);
        mAdapter = new VouchersAdapter();
        // The adapter is handed to the base class before any data arrives. The callback later
        // fills it through executeOnLoadDataSuccess.
        initAdapter(mAdapter);
        setFooterViewBgColor(R.color.order_bg_color);

        ((ImageView) findViewById(R.id.empty_view_iv)).setImageResource(R.drawable.ic_shuju);
        emptyView = (TextView) findViewById(R.id.empty_view_tv);

    }

    private void setListViewListener() {
        mListView.setOnItemClickListener(this);
        // Each scroll event is forwarded with this page's id. Nothing is sent while no
        // scrollTabHolder is set.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollTabHolder != null) {
                    scrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, getFragmentId());
                }
            }
        });
        // Header moves are forwarded only when the user made them. Moves with isFromUser false are
        // not passed on.
        mListView.setOnHeaderScrollListener(new PullToRefreshListView.OnHeaderScrollListener() {

            @Override
            public void onHeaderScroll(boolean isHeaderVisible, boolean isFromUser, int scrollY) {
                if (scrollTabHolder != null && isFromUser) {
                    scrollTabHolder.onHeaderScroll(isHeaderVisible, scrollY, getFragmentId());
                }
            }
        });


    }

    /**
     * Adds a blank header as tall as common_header_height, so list rows start that far down.
     */
    private void listViewAddCommonHeader() {
        commonHolderView = new LinearLayout(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.common_header_height));
        commonHolderView.setLayoutParams(params);
        mListView.getRefreshableView().addHeaderView(commonHolderView);
    }

    /**
     * Works like the common header but uses max_header_height. It is used only when index is 5.
     */
    private void listViewAddHeader() {
        placeHolderView = new LinearLayout(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.max_header_height));
        placeHolderView.setLayoutParams(params);
        mListView.getRefreshableView().addHeaderView(placeHolderView);
    }

    /**
     * Removes and forgets both spacers. The null checks make repeated calls harmless, and clearing
     * the fields lets the next add create a fresh view.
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
    }

    @Override
    protected void viewHandler() {
        super.viewHandler();
        // For an empty list on tab 5, the empty view is pushed down 150dp, converted to pixels for
        // the screen density. Other tabs reset that padding to 0.
        if (adapter.getCount() <= 0) {
            View customEmptyView = findViewById(R.id.custom_empty_view);
            if (index == 5) {
                customEmptyView.setPadding(0, DisplayUtil.dip2px(getActivity(), 150f), 0, 0);
            } else {
                getCustomEmptyView().setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Rebuilds the spacer header for the current index. Old spacers are removed first, then no
     * spacer is added for -1, the tall one for 5, and the common one otherwise. Each successful
     * load and each refresh broadcast calls this, so the list carries at most one spacer.
     */
    public void setVisiao() {
        LogUtil.debug(TAG, "---------setVisiao=" + index + ";" + commonHolderView + ";" + placeHolderView);
        removeAllHolder();
        if (index == -1) {
            return;
        }
        if (index == 5) {
            listViewAddHeader();
        } else {
            listViewAddCommonHeader();
        }
    }

    /**
     * Stores the page index and type. The index affects the header only when setVisiao next runs,
     * not at once.
     */
    public void setPage(int index, int type) {
        this.type = type;
        this.index = index;
    }

    @Override
    public void adjustScroll(int scrollHeight) {

        // A height of 0 with row 2 or later already at the top leaves the list where it is.
        // Otherwise row 2 is placed scrollHeight pixels below the list's top edge; for example,
        // 120 puts it 120px down.
        if (scrollHeight == 0 && mListView.getRefreshableView().getFirstVisiblePosition() >= 2) {
            return;
        }
        mListView.getRefreshableView().setSelectionFromTop(2,
                scrollHeight);
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * One callback instance serves every page request made by onDataPrepare.
     */
    private ApiCallback2 callback = new ApiCallback2(this) {

        @Override
        public void onSuccess(ApiResult result) throws Exception {
            LogUtil.info("历史券", result.getResult());
            CouponListParser couponResult = new CouponListParser(result);
            // Picks the empty-state text by coupon type. Types not listed, such as 2, leave the
            // previous text in place.
            switch (couponType) {
                case 0:
                    emptyView.setText("暂无相关券数据哦~");
                    break;
                case 1:
                    emptyView.setText("暂无相关代金券哦~");
                    break;
                case 3:
                    emptyView.setText("暂无相关优惠券哦~");
                    break;
                case 4:
                    emptyView.setText("暂无相关礼品券哦~");
                    break;
                case 5:
                    emptyView.setText("暂无相关福利券哦~");
                    break;
            }
            // The spacer header is rebuilt for the current index before the rows are handed over.
            setVisiao();
            // The parsed page, the server's total and the saved pull-down flag go to the base
            // class together.
            executeOnLoadDataSuccess(couponResult.getCouponList(), couponResult.getTotal(), isDrawDown);
        }

        @Override
        public void onError(int erroCode) {
            ((PullToRefreshListView) pullToRefreshAdapterViewBase).onRefreshComplete();
        }

    };

    @Override
    public void onDataPrepare(boolean isDrawDown) {
        this.isDrawDown = isDrawDown;
        // Requests page getIndexPage() with 20 coupons per page for the session's customer id,
        // sent as a string. The fixed argument 1 is passed along with the current couponType.
        ApiClient.getInstance().getCouponList(AppSession.GlobalSession.getCustomerId() + "", 1, couponType, getIndexPage(), 20, callback);
    }

    @Override
    @Deprecated
    public void onRefresh() {

    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);

        // A refresh broadcast can switch the coupon type and the page; missing extras mean type 0
        // and page 1. Both fields are written before getData(true) is called, so that load sees
        // the new values.
        if ("ACTION_REFRESH_VOUCHERS".equals(intent.getAction())) {
            int couponType = intent.getIntExtra("CouponType", 0);
            int indexPage = intent.getIntExtra("indexPage", 1);
            this.couponType = couponType;
            this.indexPage = indexPage;
            setVisiao();
            getData(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header views first. With index -1 one position is skipped,
        // otherwise two; so with index 0, a tap at position 2 opens item 0. Taps outside 0 to
        // count-1 after the shift, such as on headers, are ignored.
        int temp = index == -1 ? 1 : 2;
        if (position - temp < 0 || position - temp > adapter.getCount() - 1) {
            return;
        }
        CashAddValueCouponBean bean = (CashAddValueCouponBean) mAdapter.getItem(position - temp);

        if (null != bean) {
            // The detail screen receives the coupon's type, record id, code and use-terminal value
            // taken from the tapped bean.
            Intent intent = new Intent();
            intent.putExtra("CouponType", bean.getCouponType());
            intent.putExtra("recordId", bean.getRecordId());
            intent.putExtra("couponCode", bean.getCouponCode());
            intent.putExtra("useCouponTerminal", bean.getUseCouponTerminal());
            intent.setClass(getActivity(), VoucherDetailNewActivity.class);
            startActivity(intent, false);
        }
    }


    /**
     * Builds history rows. One row layout carries four panels: cash voucher, gift coupon, discount
     * coupon and welfare card. onGetView fills all of them from the same bean and then relies on
     * visibility to show the right one.
     */
    public class VouchersAdapter extends U1CityAdapter<CashAddValueCouponBean> implements U1CityAdapter.OnGetViewListener {
        public VouchersAdapter() {
            super();
            // Registers itself so the base adapter asks this class for each row view.
            setOnGetViewListener(this);
        }

        public View onGetView(int position, View convertView, ViewGroup parent) {
            // A recycled row arrives with the previous coupon's state, which is why each panel's
            // visibility is set explicitly below.
            if (convertView == null)
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_vouchers_list_used, null);

            // The position is already an adapter index, because the list shifts header rows out
            // before asking for a view.
            CashAddValueCouponBean bean = mAdapter.getModels().get(position);
            ViewUtil.findView(convertView, R.id.item_vouchers_btn_ll);
            final LinearLayout ll_dai_used = ViewUtil.findView(convertView, R.id.ll_dai_used);
            final LinearLayout ll_li_used = ViewUtil.findView(convertView, R.id.ll_li_used);
            final LinearLayout ll_you_used = ViewUtil.findView(convertView, R.id.ll_you_used);
            final LinearLayout ll_fu_used = ViewUtil.findView(convertView, R.id.ll_fu_used);

            // First shows the panel for the screen's coupon type. Type 0 matches no case here.
            switch (couponType) {
                case 1:
                    ll_dai_used.setVisibility(View.VISIBLE);
                    ll_li_used.setVisibility(View.GONE);
                    ll_you_used.setVisibility(View.GONE);
                    ll_fu_used.setVisibility(View.GONE);

                    break;
                case 3:
                    ll_dai_used.setVisibility(View.GONE);
                    ll_li_used.setVisibility(View.GONE);
                    ll_you_used.setVisibility(View.VISIBLE);
                    ll_fu_used.setVisibility(View.GONE);

                    break;
                case 4:
                    ll_dai_used.setVisibility(View.GONE);
                    ll_li_used.setVisibility(View.VISIBLE);
                    ll_you_used.setVisibility(View.GONE);
                    ll_fu_used.setVisibility(View.GONE);

                    break;
                case 5:
                    ll_dai_used.setVisibility(View.GONE);
                    ll_li_used.setVisibility(View.GONE);
                    ll_you_used.setVisibility(View.GONE);
                    ll_fu_used.setVisibility(View.VISIBLE);

                    break;
            }

            // The bean's own type then overrides the choice, so a type-4 coupon shows the gift
            // panel even in a type-1 list. When neither type is 1, 3, 4 or 5, the panels keep
            // whatever visibility they already had.
            switch (bean.getCouponType()) {
                case 1:
                    ll_dai_used.setVisibility(View.VISIBLE);
                    ll_li_used.setVisibility(View.GONE);
                    ll_you_used.setVisibility(View.GONE);
                    ll_fu_used.setVisibility(View.GONE);

                    break;
                case 3:
                    ll_dai_used.setVisibility(View.GONE);
                    ll_li_used.setVisibility(View.GONE);
                    ll_you_used.setVisibility(View.VISIBLE);
                    ll_fu_used.setVisibility(View.GONE);

                    break;
                case 4:
                    ll_dai_used.setVisibility(View.GONE);
                    ll_li_used.setVisibility(View.VISIBLE);
                    ll_you_used.setVisibility(View.GONE);
                    ll_fu_used.setVisibility(View.GONE);

                    break;
                case 5:
                    ll_dai_used.setVisibility(View.GONE);
                    ll_li_used.setVisibility(View.GONE);
                    ll_you_used.setVisibility(View.GONE);
                    ll_fu_used.setVisibility(View.VISIBLE);

                    break;
            }

            //代金券
            final TextView tv_dai_money = ViewUtil.findView(convertView, R.id.tv_dai_money);
            final TextView tv_dai_time = ViewUtil.findView(convertView, R.id.tv_dai_time);
            final TextView tv_dai_tag = ViewUtil.findView(convertView, R.id.tv_dai_tag);
            final TextView tv_dai_title = ViewUtil.findView(convertView, R.id.tv_dai_title);
            final TextView tv_dai_sub_title = ViewUtil.findView(convertView, R.id.tv_dai_sub_title);
            final ImageView iv_dai_status = ViewUtil.findView(convertView, R.id.iv_dai_status);
            final ImageView dai_tag_pic = ViewUtil.findView(convertView, R.id.dai_tag_pic);

            // The value is cast to int, which drops any fraction, so 9.9 shows as 9.
            if (!StringUtils2.isEmpty(bean.getCouponValue() + "")) {
                tv_dai_money.setText(((int) bean.getCouponValue()) + "");
            }
            if (!StringUtils2.isEmpty(bean.getTitle() + "")) {
                tv_dai_title.setText(bean.getTitle() + "");
            }
            if (!StringUtils2.isEmpty(bean.getSubTitle() + "")) {
                tv_dai_sub_title.setVisibility(View.VISIBLE);
                tv_dai_sub_title.setText(bean.getSubTitle() + "");
            } else {
                // INVISIBLE keeps the subtitle's space so the card layout does not shift. Like
                // the other panels, this panel sets the subtitle back to VISIBLE when it has text.
                tv_dai_sub_title.setVisibility(View.INVISIBLE);
            }
            if (!StringUtils2.isEmpty(bean.getUseCouponTerminalTips() + "")) {
                tv_dai_tag.setText(bean.getUseCouponTerminalTips() + "");
            }
            // With no start and no end, the permanent-validity text is shown. With both present,
            // the text becomes "start - end" with every hyphen turned into a dot, so "Y-M-D"
            // becomes "Y.M.D". With only one end set, neither branch runs and the text is left as
            // it was.
            if (StringUtils2.isEmpty(bean.getStartTime()) && StringUtils2.isEmpty(bean.getEndTime())) {
                tv_dai_time.setText("使用期限：永久");
            } else if (!StringUtils2.isEmpty(bean.getStartTime()) && !StringUtils2.isEmpty(bean.getEndTime())) {
                tv_dai_time.setText(bean.getStartTime().replace("-", ".") + " - " + bean.getEndTime().replace("-", "."));
            }
            // Status 1 shows img_use, 2 shows img_overdue and 3 shows img_failure. Any other
            // status leaves the image unchanged.
            if (!StringUtils2.isEmpty(bean.getStatus() + "") && bean.getStatus() == 1) {
                iv_dai_status.setImageResource(R.drawable.img_use);
            } else if (!StringUtils2.isEmpty(bean.getStatus() + "") && bean.getStatus() == 2) {
                iv_dai_status.setImageResource(R.drawable.img_overdue);
            } else if (!StringUtils2.isEmpty(bean.getStatus() + "") && bean.getStatus() == 3) {
                iv_dai_status.setImageResource(R.drawable.img_failure);
            }
            // Source 4 shows the birthday badge, and 6 or 7 the shoppers badge. Anything else
            // hides the badge.
            if (!StringUtils2.isEmpty(bean.getCouponFrom() + "") && bean.getCouponFrom() == 4) {
                dai_tag_pic.setImageResource(R.drawable.img_birthday);
                dai_tag_pic.setVisibility(View.VISIBLE);
            } else if (!StringUtils2.isEmpty(bean.getCouponFrom() + "") && (bean.getCouponFrom() == 6 || bean.getCouponFrom() == 7)) {
                dai_tag_pic.setImageResource(R.drawable.img_shoppers);
                dai_tag_pic.setVisibility(View.VISIBLE);
            } else {
                dai_tag_pic.setVisibility(View.GONE);
            }


            //礼品券
            final TextView tv_li_title = ViewUtil.findView(convertView, R.id.tv_li_title);
            final TextView tv_li_sub_title = ViewUtil.findView(convertView, R.id.tv_li_sub_title);
            final TextView tv_li_tag = ViewUtil.findView(convertView, R.id.tv_li_tag);
            final TextView tv_li_time = ViewUtil.findView(convertView, R.id.tv_li_time);
            final ImageView iv_li_pic = ViewUtil.findView(convertView, R.id.iv_li_pic);
            final ImageView iv_li_status = ViewUtil.findView(convertView, R.id.iv_li_status);
            final ImageView li_tag_pic = ViewUtil.findView(convertView, R.id.li_tag_pic);

            // The gift panel follows the same rules for title, badge, subtitle, terminal tip,
            // validity and status as the cash panel. It shows a picture instead of an amount.
            if (!StringUtils2.isEmpty(bean.getTitle() + "")) {
                tv_li_title.setText(bean.getTitle() + "");
            }
            if (!StringUtils2.isEmpty(bean.getCouponFrom() + "") && bean.getCouponFrom() == 4) {
                li_tag_pic.setImageResource(R.drawable.img_birthday);
                li_tag_pic.setVisibility(View.VISIBLE);
            } else if (!StringUtils2.isEmpty(bean.getCouponFrom() + "") && (bean.getCouponFrom() == 6 || bean.getCouponFrom() == 7)) {
                li_tag_pic.setImageResource(R.drawable.img_shoppers);
                li_tag_pic.setVisibility(View.VISIBLE);
            } else {
                li_tag_pic.setVisibility(View.GONE);
            }
            if (!StringUtils2.isEmpty(bean.getSubTitle() + "")) {
                tv_li_sub_title.setVisibility(View.VISIBLE);
                tv_li_sub_title.setText(bean.getSubTitle() + "");
            } else {
                tv_li_sub_title.setVisibility(View.INVISIBLE);
            }
            if (!StringUtils2.isEmpty(bean.getUseCouponTerminalTips() + "")) {
                tv_li_tag.setText(bean.getUseCouponTerminalTips() + "");
            }
            if (StringUtils2.isEmpty(bean.getStartTime()) && StringUtils2.isEmpty(bean.getEndTime())) {
                tv_li_time.setText("使用期限：永久");
            } else if (!StringUtils2.isEmpty(bean.getStartTime()) && !StringUtils2.isEmpty(bean.getEndTime())) {
                tv_li_time.setText(bean.getStartTime().replace("-", ".") + " - " + bean.getEndTime().replace("-", "."));
            }
            // The gift picture is loaded from the bean's back-picture address into iv_li_pic using
            // the shared goodsOptions.
            ImageLoader.getInstance().displayImage(bean.getBackPic(), iv_li_pic, goodsOptions);
            if (!StringUtils2.isEmpty(bean.getStatus() + "") && bean.getStatus() == 1) {
                iv_li_status.setImageResource(R.drawable.img_use);
            } else if (!StringUtils2.isEmpty(bean.getStatus() + "") && bean.getStatus() == 2) {
                iv_li_status.setImageResource(R.drawable.img_overdue);
            } else if (!StringUtils2.isEmpty(bean.getStatus() + "") && bean.getStatus() == 3) {
                iv_li_status.setImageResource(R.drawable.img_failure);
            }


            // 优惠券
            final TextView tv_you_money = ViewUtil.findView(convertView, R.id.tv_you_money);
            final TextView tv_you_title = ViewUtil.findView(convertView, R.id.tv_you_title);
            final TextView tv_you_sub_title = ViewUtil.findView(convertView, R.id.tv_you_sub_title);
            final TextView tv_you_tag = ViewUtil.findView(convertView, R.id.tv_you_tag);
            final TextView tv_you_time = ViewUtil.findView(convertView, R.id.tv_you_time);
            final ImageView iv_you_status = ViewUtil.findView(convertView, R.id.iv_you_status);
            final ImageView you_tag_pic = ViewUtil.findView(convertView, R.id.you_tag_pic);

            // The discount panel repeats the badge, amount, subtitle, tip, validity and status
            // rules used by the cash panel.
            if (!StringUtils2.isEmpty(bean.getCouponFrom() + "") && bean.getCouponFrom() == 4) {
                you_tag_pic.setImageResource(R.drawable.img_birthday);
                you_tag_pic.setVisibility(View.VISIBLE);
            } else if (!StringUtils2.isEmpty(bean.getCouponFrom() + "") && (bean.getCouponFrom() == 6 || bean.getCouponFrom() == 7)) {
                you_tag_pic.setImageResource(R.drawable.img_shoppers);
                you_tag_pic.setVisibility(View.VISIBLE);
            } else {
                you_tag_pic.setVisibility(View.GONE);
            }
            if (!StringUtils2.isEmpty(bean.getCouponValue() + "")) {
                tv_you_money.setText(((int) bean.getCouponValue()) + "");
            }
            if (!StringUtils2.isEmpty(bean.getTitle() + "")) {
                tv_you_title.setText(bean.getTitle() + "");
            }
            if (!StringUtils2.isEmpty(bean.getSubTitle() + "")) {
                tv_you_sub_title.setVisibility(View.VISIBLE);
                tv_you_sub_title.setText(bean.getSubTitle() + "");
            } else {
                tv_you_sub_title.setVisibility(View.INVISIBLE);
            }
            if (!StringUtils2.isEmpty(bean.getUseCouponTerminalTips() + "")) {
                tv_you_tag.setText(bean.getUseCouponTerminalTips() + "");
            }
            if (StringUtils2.isEmpty(bean.getStartTime()) && StringUtils2.isEmpty(bean.getEndTime())) {
                tv_you_time.setText("使用期限：永久");
            } else if (!StringUtils2.isEmpty(bean.getStartTime()) && !StringUtils2.isEmpty(bean.getEndTime())) {
                tv_you_time.setText(bean.getStartTime().replace("-", ".") + " - " + bean.getEndTime().replace("-", "."));
            }
            if (!StringUtils2.isEmpty(bean.getStatus() + "") && bean.getStatus() == 1) {
                iv_you_status.setImageResource(R.drawable.img_use);
            } else if (!StringUtils2.isEmpty(bean.getStatus() + "") && bean.getStatus() == 2) {
                iv_you_status.setImageResource(R.drawable.img_overdue);
            } else if (!StringUtils2.isEmpty(bean.getStatus() + "") && bean.getStatus() == 3) {
                iv_you_status.setImageResource(R.drawable.img_failure);
            }

            // 福利卡
            final TextView tv_fu_money = ViewUtil.findView(convertView, R.id.tv_fu_money);
            final TextView tv_fu_title = ViewUtil.findView(convertView, R.id.tv_fu_title);
            final TextView tv_fu_sub_title = ViewUtil.findView(convertView, R.id.tv_fu_sub_title);
            final TextView tv_fu_tag = ViewUtil.findView(convertView, R.id.tv_fu_tag);
            final TextView tv_fu_time = ViewUtil.findView(convertView, R.id.tv_fu_time);
            final ImageView iv_fu_status = ViewUtil.findView(convertView, R.id.iv_fu_status);
            // The welfare panel has no source badge and no terminal tip. Its tag line shows a
            // claim count instead.
            if (!StringUtils2.isEmpty(bean.getCouponValue() + "")) {
                tv_fu_money.setText(((int) bean.getCouponValue()) + "");
            }
            if (!StringUtils2.isEmpty(bean.getTitle() + "")) {
                tv_fu_title.setText(bean.getTitle() + "");
            }
            if (!StringUtils2.isEmpty(bean.getSubTitle() + "")) {
                tv_fu_sub_title.setVisibility(View.VISIBLE);
                tv_fu_sub_title.setText(bean.getSubTitle() + "");
            } else {
                tv_fu_sub_title.setVisibility(View.INVISIBLE);
            }

            if (StringUtils2.isEmpty(bean.getStartTime()) && StringUtils2.isEmpty(bean.getEndTime())) {
                tv_fu_time.setText("使用期限：永久");
            } else if (!StringUtils2.isEmpty(bean.getStartTime()) && !StringUtils2.isEmpty(bean.getEndTime())) {
                tv_fu_time.setText(bean.getStartTime().replace("-", ".") + " - " + bean.getEndTime().replace("-", "."));
            }
            if (!StringUtils2.isEmpty(bean.getStatus() + "") && bean.getStatus() == 1) {
                iv_fu_status.setImageResource(R.drawable.img_use);
            } else if (!StringUtils2.isEmpty(bean.getStatus() + "") && bean.getStatus() == 2) {
                iv_fu_status.setImageResource(R.drawable.img_overdue);
            } else if (!StringUtils2.isEmpty(bean.getStatus() + "") && bean.getStatus() == 3) {
                iv_fu_status.setImageResource(R.drawable.img_failure);
            }

            // The tag is built as HTML from a grey part with the claimed/total count and a
            // coloured part with the share value. For example, 3, 10 and 5 give "已有
            // 3/10人领取福利，每次增值5元".
            if (!StringUtils2.isEmpty(bean.getAlreadyIncrementCoupon() + "") && !StringUtils2.isEmpty(bean.getTotalIncrementCoupon() + "")) {
                tv_fu_tag.setText(Html.fromHtml("<font color='#999999'>已有 " + bean.getAlreadyIncrementCoupon() + "/" + bean.getTotalIncrementCoupon() + "人领取福利，每次增值</font><font color='#FCC46B'>" + bean.getShareAddValue() + "元</font>"));
            }

            // The same view, inflated or recycled, is returned so the list can reuse it.
            return convertView;
        }

    }

}
