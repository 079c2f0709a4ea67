/*
 * Shows one in-store order's details and picks the view by whether the order passed as
 * "store_order" has goods items. Without items it uses OrderOffLineDetailSimpleView and the simple
 * layout; with items it uses OrderOffLineDetailPresenter and the full layout. initData hands the
 * order to the chosen view through IOrderOffLineDetailView.
 */
package app.zalletix.a15656.view.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.model.javabean.order.OrderOffLineBean;
import app.zalletix.a15656.view.RealBaseActivity;

public class OrderOffLineDetailActivity extends RealBaseActivity implements View.OnClickListener{

    private OrderOffLineBean orderListItemBean;
    private boolean isItemEmpty;
    private IOrderOffLineDetailView iOrderOffLineDetailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order is read before super.onCreate because the layout passed to it depends on the
        // order's items.
        orderListItemBean = (OrderOffLineBean) getIntent().getSerializableExtra("store_order");

        // A null or zero-length item array counts as empty and selects the simple view and layout.
        isItemEmpty = orderListItemBean.getItemList() == null || orderListItemBean.getItemList().length == 0;

        if(isItemEmpty) {
            iOrderOffLineDetailView = new OrderOffLineDetailSimpleView(this);
        } else {
            iOrderOffLineDetailView = new OrderOffLineDetailPresenter(this);
        }

        if(isItemEmpty) {
            super.onCreate(savedInstanceState, R.layout.activity_order_offline_simple_detail, R.layout.title_default);
        } else {
            super.onCreate(savedInstanceState, R.layout.activity_order_offline_detail, R.layout.title_default);
        }
    }

    @Override
    public void initView() {
        super.initView();

        initTitle();
    }

    @Override
    public void initData() {
        iOrderOffLineDetailView.setDataSource(orderListItemBean);
    }


    private void initTitle(){
        findViewById(R.id.ibt_back).setOnClickListener(this);
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("消费详情");
        titleTv.setTextSize(20);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibt_back:
                finishAnimation();
                break;
        }
    }

    /**
     * This is the shared contract both detail views meet, so initData can pass the order without
     * knowing which view was chosen.
     */
    public interface IOrderOffLineDetailView {
        void setDataSource(OrderOffLineBean orderListItemBean);
    }
}
