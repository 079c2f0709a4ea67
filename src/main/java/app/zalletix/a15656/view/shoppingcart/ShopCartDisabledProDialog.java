/*
 * Lists the goods that cannot be checked out as they are. The caller sets the title, the tip type
 * and the goods through setData. The inner adapter draws each goods with its picture, its title
 * and a reason looked up in REASONS by disabledType; the price-change reason also shows the
 * current member price. A click on the sure button closes the dialog and then calls the listener.
 */
package app.zalletix.a15656.view.shoppingcart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.model.javabean.shoppingCart.ShoppingCartGoodsInfoBean;
import app.zalletix.a15656.utils.ImageOptionsUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.util.ViewUtil;
import com.sylarix.module.widget.BaseDialog;

import java.util.List;

/**
 * 结算时失效或有变化的商品：逐个列出并写明原因（disabledType 1 库存不足，2 已下架，3 超出限购，
 * 4 价格变化，5 业务信息变更），“确定”时通知 ISureListener。
 */
public class ShopCartDisabledProDialog extends BaseDialog {

    public interface ISureListener {
        void sure();
    }

    /**
     * Indexed by tipType. Index 0 is empty, so only types 1 and 2 produce a tip.
     */
    private static final String[] TIPS = {"", "请重新选择商品后再结算", "请确认新的价格后再结算"};
    /**
     * Indexed by disabledType from 1 to 5. Any type outside that range gives an empty reason.
     */
    private static final String[] REASONS = {"", "库存不足", "商品已下架", "超出限购数量", "价格有变化", "业务信息变更"};

    private ISureListener iSureListener;
    private DisabledProAdapter adapter;

    public ShopCartDisabledProDialog(Context context) {
        super(context, R.layout.dialog_shop_cart_disabled_pro, R.style.Dialog);
        init();
        // The window is five sixths of the screen width and wraps its content in height.
        getWindow().setLayout(DisplayUtil.getScreenWidth(context) * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void initView() {
        adapter = new DisabledProAdapter(getContext());
        ((ListView) findViewById(R.id.dialog_shop_cart_disabled_pro_lv)).setAdapter(adapter);
        findViewById(R.id.dialog_shop_cart_disabled_pro_sure_btn).setOnClickListener(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        ((TextView) findViewById(R.id.dialog_shop_cart_disabled_pro_title_tv)).setText(title);
    }

    public void setTipType(int tipType) {
        TextView tipTv = (TextView) findViewById(R.id.dialog_shop_cart_disabled_pro_tip_tv);
        // For example, tipType 2 shows the "confirm the new price" tip; 0, 3 or a negative value
        // clears the text and hides the view.
        tipTv.setText(tipType > 0 && tipType < TIPS.length ? TIPS[tipType] : "");
        tipTv.setVisibility(tipType > 0 && tipType < TIPS.length ? View.VISIBLE : View.GONE);
    }

    public void setData(List<ShoppingCartGoodsInfoBean> goodsList) {
        adapter.setModels(goodsList);
    }

    public void setISureListener(ISureListener iSureListener) {
        this.iSureListener = iSureListener;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the listener runs, so the listener acts with the dialog already
        // gone.
        dismiss();
        if (iSureListener != null) {
            iSureListener.sure();
        }
    }

    private static class DisabledProAdapter extends U1CityAdapter<ShoppingCartGoodsInfoBean> {
        /**
         * These image options show the goods loading placeholder while each picture is fetched.
         */
        private DisplayImageOptions options = ImageOptionsUtil.getOptions(R.drawable.list_loading_goods2);

        DisabledProAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused. Picture, title and reason are set again on every call, so
            // a reused row never keeps another goods' data.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_shop_cart_disabled_pro, parent, false);
            }
            ShoppingCartGoodsInfoBean goods = (ShoppingCartGoodsInfoBean) getItem(position);
            ImageView picIv = ViewUtil.findView(convertView, R.id.item_shop_cart_disabled_pro_iv);
            ImageLoader.getInstance().displayImage(goods.getPicUrl(), picIv, options);
            ((TextView) ViewUtil.findView(convertView, R.id.item_shop_cart_disabled_pro_title_tv)).setText(goods.getTitle());
            int type = goods.getDisabledType();
            String reason = type > 0 && type < REASONS.length ? REASONS[type] : "";
            // For example, type 4 gives the price-change reason followed by "，现价￥" and
            // getMemberPrice().
            if (type == 4) {
                reason += "，现价￥" + goods.getMemberPrice();
            }
            ((TextView) ViewUtil.findView(convertView, R.id.item_shop_cart_disabled_pro_reason_tv)).setText(reason);
            return convertView;
        }
    }
}
