/*
 * Binds OrderOffLineGoodsBean items into recycled item_order_offline_center rows. Each row shows
 * the picture, title, SKU, price text and quantity. The data arrives as an array through
 * setOrderOffLineGoodsModels, which turns it into the base adapter's model list; getView then
 * reads one bean per position.
 */
package app.zalletix.a15656.view.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.model.javabean.order.OrderOffLineGoodsBean;
import app.zalletix.a15656.utils.ImageOptionsUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.ListUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewUtil;

/**
 * 门店订单详情的商品行：图片、名称、规格、单价和数量。
 */
public class OrderOffLineGoodsAdapter extends U1CityAdapter<OrderOffLineGoodsBean> {
    private DisplayImageOptions options = ImageOptionsUtil.getOptions(R.drawable.list_loading_goods2);

    public OrderOffLineGoodsAdapter(Context context) {
        super(context);
    }

    public void setOrderOffLineGoodsModels(OrderOffLineGoodsBean[] goodsModels) {
        // Replaces the whole model list at once; no rows are appended.
        setModels(ListUtil.toList(goodsModels));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused when given, and every field below is rewritten so recycled rows
        // never keep an old item's text.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order_offline_center, parent, false);
        }
        OrderOffLineGoodsBean goodsBean = (OrderOffLineGoodsBean) getItem(position);
        ImageView goodsIv = ViewUtil.findView(convertView, R.id.item_order_offline_goods_iv);
        // Asks the bean for its picture path with the argument 200 and loads it with the
        // list_loading_goods2 options.
        ImageLoader.getInstance().displayImage(goodsBean.getPicPath(200), goodsIv, options);
        StringUtils2.setText(ViewUtil.findView(convertView, R.id.item_order_offline_goods_description_tv), goodsBean.getTitle());
        StringUtils2.setText(ViewUtil.findView(convertView, R.id.item_order_offline_goods_sku_tv), goodsBean.getProductSKU());
        StringUtils2.setText(ViewUtil.findView(convertView, R.id.item_order_offline_goods_price_tv), goodsBean.getProductPriceText());
        // Prefixes the count with "x", so a num of 3 shows as "x3".
        StringUtils2.setText(ViewUtil.findView(convertView, R.id.item_order_offline_goods_num_tv), "x" + goodsBean.getNum());
        return convertView;
    }
}
