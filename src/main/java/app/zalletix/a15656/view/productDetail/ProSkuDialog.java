/*
 * A bottom dialog for picking one SKU and a quantity, which then hands a string map to
 * IProSkuOperatorListener. Its state lives in proDetail, selectedSku, num and btnState. setProData
 * and setBtnState each end with setNum and refresh, so the quantity is re-clamped and all texts
 * redrawn after any change. getStock and getMaxNum give the limits, and submit checks selection
 * and stock before building the map. A receiver registered in the constructor closes the dialog on
 * the cart-count broadcast; unRegisterBroadCast is the only place it is released.
 */
package app.zalletix.a15656.view.productDetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.center.CenterConstants;
import app.zalletix.a15656.model.javabean.productDetail.ProDetailBean;
import app.zalletix.a15656.utils.ImageOptionsUtil;
import app.zalletix.a15656.view.productList.FlowLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.widget.BaseDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 选规格和数量，再加入购物车或购买。按钮状态（setBtnState）：0 两个按钮都有，1 加入购物车，
 * 2 立即购买，3 开团（拼团价、限购数），4 拼团商品直接购买。选好的规格和数量以 dataMap 交给监听；
 * 加入购物车成功（购物车数量刷新的广播）后关闭。
 */
public class ProSkuDialog extends BaseDialog {

    /**
     * Both methods receive the same map keys and the button that was pressed.
     */
    public interface IProSkuOperatorListener {
        void addCart(Map<String, String> dataMap, Button btnAdd);

        void buyNow(Map<String, String> dataMap, Button btnAdd);
    }

    private Context context;
    private IProSkuOperatorListener operatorListener;
    private ProDetailBean proDetail;
    private ProDetailBean.SkuBean selectedSku;
    /**
     * Starts at 1, and setNum never lets it drop below 1.
     */
    private int num = 1;
    /**
     * Only 0, 1 and 3 are checked by value, so states 2 and 4 behave the same inside this class.
     */
    private int btnState;

    private ImageView picIv;
    private TextView priceTv, stockTv, selectedTv, labelTv, numTv;
    private FlowLayout skuFlow;
    private Button addCartBtn, buyBtn;

    /**
     * Closes on any matching broadcast, whether or not this dialog caused it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dismiss();
        }
    };

    public ProSkuDialog(Context context) {
        super(context, R.layout.dialog_pro_sku, R.style.Dialog);
        this.context = context;
        // init runs before the window is styled and before the receiver is registered, so the
        // views exist before any setter is called.
        init();
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setWindowAnimations(R.style.PopupAnimation);
        IntentFilter filter = new IntentFilter(CenterConstants.ACTION_REFRESH_SHOP_CAR_NUM);
        // RECEIVER_NOT_EXPORTED exists from API 33, so older versions use the two-argument call.
        // Not exported means only broadcasts from this app reach the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void initView() {
        picIv = (ImageView) findViewById(R.id.pro_sku_pic_iv);
        priceTv = (TextView) findViewById(R.id.pro_sku_price_tv);
        stockTv = (TextView) findViewById(R.id.pro_sku_stock_tv);
        selectedTv = (TextView) findViewById(R.id.pro_sku_selected_tv);
        labelTv = (TextView) findViewById(R.id.pro_sku_label_tv);
        numTv = (TextView) findViewById(R.id.pro_sku_num_tv);
        skuFlow = (FlowLayout) findViewById(R.id.pro_sku_flow);
        addCartBtn = (Button) findViewById(R.id.pro_sku_add_cart_btn);
        buyBtn = (Button) findViewById(R.id.pro_sku_buy_btn);
        addCartBtn.setOnClickListener(this);
        buyBtn.setOnClickListener(this);
        findViewById(R.id.pro_sku_close_tv).setOnClickListener(this);
        findViewById(R.id.pro_sku_minus_tv).setOnClickListener(this);
        findViewById(R.id.pro_sku_plus_tv).setOnClickListener(this);
    }

    public void setIProSkuOperatorListener(IProSkuOperatorListener operatorListener) {
        this.operatorListener = operatorListener;
    }

    public int getOperatottpeType() {
        return btnState;
    }

    public void setBtnState(int btnState) {
        this.btnState = btnState;
        // For example, state 0 shows both buttons, 1 shows only add-to-cart, and 2, 3 and 4 show
        // only buy. Any state but 0 labels the visible button "确定".
        addCartBtn.setVisibility(btnState == 0 || btnState == 1 ? View.VISIBLE : View.GONE);
        buyBtn.setVisibility(btnState != 1 ? View.VISIBLE : View.GONE);
        addCartBtn.setText(btnState == 0 ? "加入购物车" : "确定");
        buyBtn.setText(btnState == 0 ? "立即购买" : "确定");
        // Re-clamps the quantity because state 3 can add the group purchase limit.
        setNum(num);
        refresh();
    }

    /**
     * 规格按钮按商品的规格组合重建，selectedPosition 处有货时预先选中。
     */
    public void setProData(ProDetailBean proDetail, int selectedPosition) {
        // Clears the old buttons and the selection first, so a SKU from a previous product can
        // never stay selected.
        removeAllProSkuView();
        this.proDetail = proDetail;
        ImageLoader.getInstance().displayImage(proDetail.getPicUrl(), picIv, ImageOptionsUtil.getOptions(R.drawable.ic_no_picture));
        String[] props = proDetail.getSkuProps();
        // Joins property names with "/", so {"A","B"} gives "A/B"; with none the label is "规格".
        labelTv.setText(props != null && props.length > 0 ? TextUtils.join("/", props) : "规格");
        final ProDetailBean.SkuBean[] skus = proDetail.getSkuList();
        boolean hasSkus = skus != null && skus.length > 0;
        labelTv.setVisibility(hasSkus ? View.VISIBLE : View.GONE);
        skuFlow.setVisibility(hasSkus ? View.VISIBLE : View.GONE);
        if (hasSkus) {
            LayoutInflater inflater = LayoutInflater.from(context);
            for (final ProDetailBean.SkuBean sku : skus) {
                CheckedTextView skuCtv = (CheckedTextView) inflater.inflate(R.layout.item_pro_sku, skuFlow, false);
                skuCtv.setText(sku.getSkuName());
                // SKUs with no stock are disabled, so they cannot be chosen by a click; the
                // preselection below applies the same stock test.
                skuCtv.setEnabled(sku.getStoreCount() > 0);
                // The tag holds the bean itself; refresh compares it by identity to mark the
                // checked button.
                skuCtv.setTag(sku);
                skuCtv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedSku = sku;
                        // Re-clamps to the new SKU's stock. For example, a quantity of 5 on a SKU
                        // with 2 in stock becomes 2.
                        setNum(num);
                        refresh();
                    }
                });
                skuFlow.addView(skuCtv);
            }
            // A negative or too large position, or a SKU with no stock, leaves nothing selected.
            if (selectedPosition >= 0 && selectedPosition < skus.length && skus[selectedPosition].getStoreCount() > 0) {
                selectedSku = skus[selectedPosition];
            }
        }
        // Each new product starts again at a quantity of 1.
        setNum(1);
        refresh();
    }

    public void removeAllProSkuView() {
        skuFlow.removeAllViews();
        selectedSku = null;
    }

    public void unRegisterBroadCast() {
        try {
            // A second call throws IllegalArgumentException, which is caught, so calling this more
            // than once is harmless.
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // 已经注销过
        }
    }

    private boolean hasSkus() {
        return proDetail != null && proDetail.getSkuList() != null && proDetail.getSkuList().length > 0;
    }

    /**
     * Uses the selected SKU's stock first.
     */
    private int getStock() {
        if (selectedSku != null) {
            return selectedSku.getStoreCount();
        }
        // A product with SKUs reports 0 until one is chosen; a single-spec product uses its own
        // stock; no product gives 0.
        return proDetail == null || hasSkus() ? 0 : proDetail.getStoreCount();
    }

    private int getMaxNum() {
        int max = getStock();
        // The group limit applies only in state 3 and only when positive. For example, stock 10
        // and limit 2 give 2.
        if (btnState == 3 && proDetail != null && proDetail.getGroupLimitQuantity() > 0) {
            max = Math.min(max, proDetail.getGroupLimitQuantity());
        }
        return max;
    }

    private String getPrice() {
        if (proDetail == null) {
            return "";
        }
        // State 3 always shows the group price, whatever SKU is selected.
        if (btnState == 3) {
            return proDetail.getGroupPrice();
        }
        return selectedSku != null ? selectedSku.getPrice() : proDetail.getMemberPrice();
    }

    private void setNum(int num) {
        // The upper bound is at least 1, so zero stock still leaves a quantity of 1. For example,
        // 0 becomes 1, and 7 with a maximum of 5 becomes 5.
        this.num = Math.max(1, Math.min(num, Math.max(getMaxNum(), 1)));
        numTv.setText(String.valueOf(this.num));
    }

    private void refresh() {
        for (int i = 0; i < skuFlow.getChildCount(); i++) {
            CheckedTextView skuCtv = (CheckedTextView) skuFlow.getChildAt(i);
            // A null selection leaves every button unchecked.
            skuCtv.setChecked(skuCtv.getTag() == selectedSku);
        }
        priceTv.setText("￥" + StringUtils2.nullToEmpty(getPrice()));
        // The stock text is hidden while a SKU still has to be chosen, since getStock would report
        // 0 then.
        stockTv.setText(hasSkus() && selectedSku == null ? "" : "库存" + getStock() + "件");
        if (hasSkus()) {
            // Prompts with the joined property label until a SKU is picked.
            selectedTv.setText(selectedSku == null ? "请选择 " + labelTv.getText() : "已选：" + selectedSku.getSkuName());
        } else {
            selectedTv.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pro_sku_minus_tv:
                setNum(num - 1);
                break;
            case R.id.pro_sku_plus_tv:
                // The toast shows at the limit, but setNum still runs and keeps the value at the
                // maximum.
                if (num >= getMaxNum()) {
                    ToastUtil.show(context, "亲，该商品不能购买更多了");
                }
                setNum(num + 1);
                break;
            case R.id.pro_sku_add_cart_btn:
            case R.id.pro_sku_buy_btn:
                submit((Button) v);
                break;
            default:
                // Covers the close view and any other view routed here.
                dismiss();
                break;
        }
    }

    private void submit(Button button) {
        if (proDetail == null || operatorListener == null) {
            return;
        }
        // Selection is checked before stock, so an unchosen SKU gets the selection prompt rather
        // than the stock message.
        if (hasSkus() && selectedSku == null) {
            ToastUtil.show(context, "请选择 " + labelTv.getText());
            return;
        }
        if (getStock() <= 0) {
            ToastUtil.show(context, "亲，该商品库存不足");
            return;
        }
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("PRONNUM", String.valueOf(num));
        // A product without SKUs sends id "0" and an empty name.
        dataMap.put("SELECTSKUID", selectedSku != null ? selectedSku.getSkuId() : "0");
        dataMap.put("SELECTSKUNAMEGROUP", selectedSku != null ? selectedSku.getSkuName() : "");
        dataMap.put("SELECTSKUPRICE", getPrice());
        // The promotion key is added only when the product has a group activity id.
        if (!StringUtils2.isEmpty(proDetail.getGroupActivityId())) {
            dataMap.put("SELECTSKUIDGRISPROMOTION", String.valueOf(proDetail.getIsPromotion()));
        }
        // Add-to-cart leaves the dialog open until the cart broadcast closes it; buy closes it
        // before calling the listener.
        if (button == addCartBtn) {
            operatorListener.addCart(dataMap, button);
        } else {
            dismiss();
            operatorListener.buyNow(dataMap, button);
        }
    }
}
