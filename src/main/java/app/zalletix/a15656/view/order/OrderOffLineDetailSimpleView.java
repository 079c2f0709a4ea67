/*
 * Fills the simple detail layout for an in-store order that has no goods items. setDataSource
 * passes the order to OfflineRecordSubmitter with dataCallback. On success the callback parses the
 * response into an OrderOffLineBean, and bindData fills the price, shop and store, time, used
 * coupon, and gained points and coupons, then shows the content container. Every view is looked up
 * through the activity, so the activity must have set the simple detail layout first. onError does
 * nothing, so a failed request leaves the layout unbound.
 */
package app.zalletix.a15656.view.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.model.javabean.order.OrderOffLineBean;
import app.zalletix.a15656.model.javabean.order.OrderOffLineCouponBean;
import app.zalletix.a15656.model.offline.OfflineRecordSubmitter;

import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewUtil;
import com.sylarix.module.widget.ExactlyListView;

public class OrderOffLineDetailSimpleView implements OrderOffLineDetailActivity.IOrderOffLineDetailView {
    private OrderOffLineDetailActivity activity;

    private OfflineRecordSubmitter detailPresenter;

    private String logTag = "OrderOffLineDetailSimpleView";

    public OrderOffLineDetailSimpleView(OrderOffLineDetailActivity activity) {
        this.activity = activity;
        this.dataCallback = createDataCallback();
    }

    /**
     * This field is assigned in the constructor after activity is set, so ApiCallback2 receives
     * the activity.
     */
    private ApiCallback2 dataCallback;

    /**
     * Builds the callback around the activity field, which must already be set when this runs.
     */
    private ApiCallback2 createDataCallback() {
        return new ApiCallback2(activity) {
        @Override
        public void onSuccess(ApiResult result) throws Exception {
            JsonBeanParser jsonBeanParser = new JsonBeanParser();
            // The whole raw result is parsed as one OrderOffLineBean and passed to bindData, which
            // handles a null bean in each bind step.
            OrderOffLineBean orderOffLineBean = (OrderOffLineBean) jsonBeanParser.parseObject(result.getResult() , OrderOffLineBean.class);

            bindData(orderOffLineBean);

        }

        @Override
        public void onError(int i) {

        }
    };
    }

    private void bindData(OrderOffLineBean orderOffLineBean){
        bindPrice(orderOffLineBean);
        bindCoupon(orderOffLineBean);
        bindGain(orderOffLineBean);
        // The container is shown and scrolled whether or not the bean was null.
        activity.findViewById(R.id.activity_order_offline_simple_detail_ll).setVisibility(View.VISIBLE);
        ((ScrollView)activity.findViewById(R.id.activity_order_offline_simple_detail_scrollview)).scrollTo(10 , 10);
    }

    private void bindCoupon(OrderOffLineBean couponInfoBean){
        if(couponInfoBean != null){
            TextView couponDescTv = (TextView) activity.findViewById(R.id.activity_order_offline_simple_detail_used_coupon_description_tv);
            TextView couponTv = (TextView) activity.findViewById(R.id.activity_order_offline_simple_detail_used_coupon_tv);
            // The used-coupon label and text are only shown when coupon info is non-empty;
            // otherwise they stay as the layout defines them.
            if(!StringUtils2.isEmpty(couponInfoBean.getUseCouponInfo())){
                couponDescTv.setVisibility(View.VISIBLE);
                couponTv.setText(couponInfoBean.getUseCouponInfo());
                couponTv.setVisibility(View.VISIBLE);
            }
        }

    }


    private void bindPrice(OrderOffLineBean couponInfoBean){
        if(couponInfoBean != null){
            TextView consumePriceTv = (TextView) activity.findViewById(R.id.activity_order_offline_simple_detail_price_tv);
            TextView consumeTimeTv = (TextView) activity.findViewById(R.id.activity_order_offline_simple_detail_consume_time_tv);
            TextView consumeStoreTv = (TextView) activity.findViewById(R.id.activity_order_offline_simple_detail_consume_store_tv);
            consumePriceTv.setText("￥"+couponInfoBean.getConsumpMoneyText());
            // The store line joins the shop name and the store name with " - ".
            consumeStoreTv.setText(couponInfoBean.getTmallShopName()+" - "+couponInfoBean.getStoreName());

            StringUtils2.setText(consumeTimeTv , couponInfoBean.getTimeLong());
        }
    }



    private void bindGain(OrderOffLineBean orderOffLineBean) {
        if(orderOffLineBean != null) {
            OrderOffLineCouponBean[] couponBeanArray = orderOffLineBean.getCouponList();

            // Points count only when above zero. A bean with 0 points and an empty coupon list
            // leaves the whole gain section untouched; 30 points show as "30积分".
            boolean hasIntegral = orderOffLineBean.getIntegralNum() > 0;
            boolean hasCoupon = couponBeanArray != null && couponBeanArray.length > 0;

            // The gain area and its border appear if either kind of gain exists. Each kind then
            // shows only its own rows.
            if(hasCoupon || hasIntegral) {
                RelativeLayout gainRl = (RelativeLayout) activity.findViewById(R.id.activity_order_offline_simple_detail_gain_rl);
                View gainBorderView = activity.findViewById(R.id.activity_order_offline_simple_detail_bottom_border_view);
                gainRl.setVisibility(View.VISIBLE);
                gainBorderView.setVisibility(View.VISIBLE);
            }
            if(hasIntegral) {
                TextView integrationDescritionTv = (TextView) activity.findViewById(R.id.activity_order_offline_simple_detail_get_integration_description_tv);
                TextView getIntegrationTv = (TextView) activity.findViewById(R.id.activity_order_offline_simple_detail_get_integration_tv);
                getIntegrationTv.setText(orderOffLineBean.getIntegralNum()+"积分");
                integrationDescritionTv.setVisibility(View.VISIBLE);
                getIntegrationTv.setVisibility(View.VISIBLE);
            }
            if(hasCoupon) {
                TextView couponDescritionTv = (TextView) activity.findViewById(R.id.activity_order_offline_simple_detail_get_coupon_description_tv);
                ExactlyListView couponLv = (ExactlyListView) activity.findViewById(R.id.activity_order_offline_simple_detail_get_coupon_elv);
                couponDescritionTv.setVisibility(View.VISIBLE);
                couponLv.setVisibility(View.VISIBLE);
                // Coupons get a fresh adapter built on the bean's array each time this bind runs.
                couponLv.setAdapter(new StoreCouponAdapter(activity , orderOffLineBean.getCouponList()));
            }
        }
    }

    @Override
    public void setDataSource(OrderOffLineBean orderListItemBean) {
        // A new submitter is created on each call and reports through the same dataCallback.
        detailPresenter = new OfflineRecordSubmitter(dataCallback);

        detailPresenter.submitOfflineRecord(orderListItemBean);
    }

    private class StoreCouponAdapter extends BaseAdapter{

        private LayoutInflater inflater;

        private OrderOffLineCouponBean[] storeCouponBeen;

        public StoreCouponAdapter(Context context , OrderOffLineCouponBean[] storeCouponBeen){
            inflater = LayoutInflater.from(context);

            LogUtil.debug(logTag , "storeCouponBeen="+storeCouponBeen.length);
            this.storeCouponBeen = storeCouponBeen;
        }

        @Override
        public int getCount() {
            // A null array yields no rows.
            return storeCouponBeen == null?0:storeCouponBeen.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused safely because its coupon text is set again below on every
            // call.
            if(convertView == null){
                convertView = inflater.inflate(R.layout.item_consume_store_coupon , null);
            }

            TextView couponTv = (TextView) ViewUtil.findView(convertView , R.id.item_store_coupon_tv);
            String couponInfo = storeCouponBeen[position].getCouponInfo();
            LogUtil.debug(logTag , "getCouponInfo()="+couponInfo);
            StringUtils2.setText(couponTv , storeCouponBeen[position].getCouponInfo());

            return convertView;
        }
    }
}
