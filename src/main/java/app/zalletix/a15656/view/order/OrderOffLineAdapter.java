/*
 * Lists in-store orders as grouped rows through MultiViewTypeAdapter. Each order has a header with
 * store and date, one center row per goods item, and a footer with the amount and an action
 * button. getCenterItemsCount tells the base class how many center rows each order has. Every row
 * and the footer button carry the order's position under R.id.tag_position, and actionListener
 * uses it to open OrderOffLineDetailActivity with that order. Each call inflates a new view;
 * convertView is never reused.
 */
package app.zalletix.a15656.view.order;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.model.javabean.order.OrderOffLineBean;
import app.zalletix.a15656.model.javabean.order.OrderOffLineGoodsBean;
import app.zalletix.a15656.view.MultiViewTypeAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.util.DisplayUtil;
import app.zalletix.a15656.utils.ImageOptionsUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewUtil;

/**
 * 线下订单适配器
 */
public class OrderOffLineAdapter extends MultiViewTypeAdapter<OrderOffLineBean> {

    private DisplayImageOptions options;
    private int marginFifteen;
    private BaseActivity activity;

    public OrderOffLineAdapter(BaseActivity activity){
        super(activity);
        // Goods images use these options, which show the loading drawable until the picture
        // arrives.
        options = ImageOptionsUtil.getOptions(R.drawable.list_loading_goods2);
        this.activity = activity;
        marginFifteen = DisplayUtil.dip2px(activity,15);
    }

    @Override
    public int getCenterItemsCount(int position) {
        OrderOffLineBean offLineBean = getModels().get(position);
        // A null bean or null item array yields zero center rows, so that order shows only a
        // header and a footer.
        return offLineBean != null && offLineBean.getItemList() != null ? offLineBean.getItemList().length : 0;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        OrderOffLineBean offLineBean = getModels().get(position);
        View view = inflater.inflate(R.layout.item_order_offline_head , null);
        // Stores the position so actionListener can find this row's order.
        view.setTag(R.id.tag_position , position);
        view.setOnClickListener(actionListener);

        StringUtils2.setText(ViewUtil.findView(view , R.id.item_order_offline_store_tv) , offLineBean.getStoreName());
        StringUtils2.setText(ViewUtil.findView(view , R.id.item_order_offline_date_tv) , offLineBean.getTimeShort());

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ViewUtil.findView(view , R.id.item_order_offline_head_border_view).getLayoutParams();
        // With goods rows below, the header border spans the full width; with none, it is inset
        // 15dp on each side.
        if(getCenterItemsCount(position) > 0){
            lp.leftMargin = 0;
            lp.rightMargin = 0;
        }else{
            lp.leftMargin = marginFifteen;
            lp.rightMargin = marginFifteen;
        }

        return view;
    }

    @Override
    public View getCenterItemView(int position, int centerIndex, View convertView, ViewGroup parent) {
        OrderOffLineBean offLineBean = getModels().get(position);
        View view = inflater.inflate(R.layout.item_order_offline_center , null);
        view.setTag(R.id.tag_position , position);
        view.setOnClickListener(actionListener);

        // centerIndex runs from 0 to getCenterItemsCount(position) minus 1, so it stays within the
        // item array.
        OrderOffLineGoodsBean goodsBean = offLineBean.getItemList()[centerIndex];

        ImageView goodsImage = (ImageView) ViewUtil.findView(view , R.id.item_order_offline_goods_iv);
        ImageLoader.getInstance().displayImage(goodsBean.getPicPath(200) , goodsImage , options);

        StringUtils2.setText(ViewUtil.findView(view , R.id.item_order_offline_goods_description_tv) , goodsBean.getTitle());
        StringUtils2.setText(ViewUtil.findView(view , R.id.item_order_offline_goods_sku_tv) , goodsBean.getProductSKU());
        StringUtils2.setText(ViewUtil.findView(view, R.id.item_order_offline_goods_price_tv) , goodsBean.getProductPriceText());
        StringUtils2.setText(ViewUtil.findView(view , R.id.item_order_offline_goods_num_tv) , "x"+goodsBean.getNum());

        return view;
    }

    @Override
    public View getFooterView(int position, View convertView, ViewGroup parent) {
        OrderOffLineBean offLineBean = getModels().get(position);
        View view = inflater.inflate(R.layout.item_order_offline_foot , null);
        view.setTag(R.id.tag_position , position);
        view.setOnClickListener(actionListener);


        TextView priceTv = (TextView) ViewUtil.findView(view , R.id.item_order_offline_price_tv);
        String str ="消费金额：￥"+ offLineBean.getConsumpMoneyText();
        // Index 5 of the label is the ￥ sign, so the color and highlight start at index 5 and
        // cover the sign and the amount. For an amount of 12.50, that is characters 5 to 11 of the
        // 11-character string.
        priceTv.setText(StringUtils2.highlightSpan(StringUtils2.colorText(str , "#ff6464", 5) , 5 , str.length()));

        Button actionBtn = (Button) ViewUtil.findView(view , R.id.item_order_offline_action_btn);
        // The button gets its own position tag because its clicks do not pass through the footer's
        // listener.
        actionBtn.setTag(R.id.tag_position , position);
        actionBtn.setOnClickListener(actionListener);


        // The last order gets no bottom padding; every other footer gets a 10dp gap below it.
        if(position == getModels().size()-1){
            view.setPadding(0 , 0 , 0 , 0);
        }else{
            view.setPadding(0 , 0, 0, DisplayUtil.dip2px(getContext(),10));

        }

        return view;
    }

    private View.OnClickListener actionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast depends on every view that uses this listener having the tag_position tag
            // set, as all three builders do.
            int position = (int) v.getTag(R.id.tag_position);

            OrderOffLineBean offLineBean = getModels().get(position);

            Intent intent = new Intent(activity , OrderOffLineDetailActivity.class);
            // The detail activity reads the same "store_order" key with getSerializableExtra.
            intent.putExtra("store_order" , offLineBean);
            activity.startActivity(intent , false);

        }
    };
}
