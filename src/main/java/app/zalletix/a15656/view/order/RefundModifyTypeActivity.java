/*
 * Lets the user change the account a refund is paid back to. The "refund_type_from" extra picks
 * the mode: 0 asks the server for the customer's default account, and any other value takes the
 * account and order id from the intent. Value 2 also takes a return-goods id, and every other
 * non-zero value takes a money id. The presenter holds the account being edited. Confirm reads it
 * back, validates it, sends it to the endpoint for the mode, and disables the button until a
 * reply. Each success broadcasts the same update action and finishes; failures re-enable the
 * button.
 */
package app.zalletix.a15656.view.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.order.RefundAccountBean;
import app.zalletix.a15656.presenter.order.RefundAccountPresenter;
import app.zalletix.a15656.view.RealBaseActivity;

import com.android.volley.VolleyError;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.util.ToastUtil;

import org.json.JSONObject;

public class RefundModifyTypeActivity extends RealBaseActivity implements View.OnClickListener {
    /**
     * Starting account, taken from the intent or from the server, and handed to the presenter for
     * display.
     */
    private RefundAccountBean refundModel;
    /**
     * Snapshot read from the presenter on confirm; every submit method sends this object.
     */
    private RefundAccountBean resultAccountModel;
    private RefundAccountPresenter refundAccountPresenter;
    /**
     * Source mode from the intent. Submit uses the money-id path for 1, the return-goods path for
     * 2, and the customer path for any other value.
     */
    private int from;
    private String orderId;
    private String returnGoodsId;
    private String moneyId;
    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_modify_refund_type, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        setFirstLoading(false);
        findViewById(R.id.ibt_back).setOnClickListener(this);
        findViewById(R.id.confirm_change_mode_btn).setOnClickListener(this);
        // The same view that got the click listener above, kept to toggle its enabled state around
        // a submit.
        confirmButton = (Button) findViewById(R.id.confirm_change_mode_btn);

        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("修改退款方式");
        titleTv.setTextSize(20);
        // The presenter must exist before initIntentData, which passes it the account.
        refundAccountPresenter = new RefundAccountPresenter(this);
        initIntentData();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        from = intent.getIntExtra("refund_type_from", 0);
        // Non-zero modes carry the account in the intent, so no server request is made for it.
        if (from != 0) {
            orderId = intent.getStringExtra("order_id");
            refundModel = (RefundAccountBean) intent.getSerializableExtra("refund_account_model");
            refundAccountPresenter.setAccount(refundModel);
            if (from == 2) {
                returnGoodsId = intent.getStringExtra("return_goods_id");
            } else {
                moneyId = intent.getStringExtra("money_id");
            }
        } else {
            getDefaultAccount();
        }
    }

    /**
     * 根据来源获取查询类型
     */
    private int getOrderType() {
        // Maps the source to the server's query type. The numbers cross over: source 2 gives 1,
        // source 1 gives 2, and anything else gives -1.
        int orderType = -1;
        if (from == 2) {
            orderType = 1;
        } else if (from == 1) {
            orderType = 2;
        }

        return orderType;
    }

    /**
     * 根据查询类型获取对应的id
     */
    private String getTypeId(int orderType) {
        // Type 1 returns the return-goods id and type 2 the money id. Either may be null if its
        // extra was missing; any other type gives "".
        String id = "";
        if (orderType == 1) {
            id = returnGoodsId;
        } else if (orderType == 2) {
            id = moneyId;
        }

        return id;
    }

    /**
     * 获取默认的退款帐号信息
     */
    private void getDefaultAccount() {
        int orderType = getOrderType();
        String typeId = getTypeId(orderType);
        // This method runs only when from is 0, so orderType here is -1 and typeId is "".
        ApiClient.getInstance().getRefundAccount(AppSession.GlobalSession.getCustomerId() + "", orderType, typeId, "",
                new ApiCallback2(this) {
                    @Override
                    public void onSuccess(ApiResult result) {
                        JsonBeanParser<RefundAccountBean> parser = new JsonBeanParser<>();
                        // Replaces the starting account and refreshes the presenter when the reply
                        // arrives. A failed request leaves the presenter as it was.
                        refundModel = parser.parseObject(result.getResult(), RefundAccountBean.class);
                        refundAccountPresenter.setAccount(refundModel);
                    }

                    @Override
                    public void onError(int errorCode) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_change_mode_btn:
                // Reads whatever the user has edited, not the starting account.
                resultAccountModel = refundAccountPresenter.getAccount();
                if (refundAccountPresenter.checkAccount(resultAccountModel)) {
                    if (from == 1) {
                        doSubmitRefundAccountByMoneyId();
                    } else if (from == 2) {
                        doSubmitRefundAccountByGoodsId();
                    } else {
                        doSubmitCustomerRefundAccount();
                    }
                    // Disabled only after validation passes and the request has been sent, to
                    // block a second submit. The callbacks re-enable it on failure; on success the
                    // screen closes.
                    confirmButton.setEnabled(false);
                }
                break;
            case R.id.ibt_back:
                finishAnimation();
                break;
            default:
                break;
        }
    }

    /**
     * 提交客户的退款帐号
     */
    private void doSubmitCustomerRefundAccount() {
        // The customer path sends no order id, so it updates the account itself rather than one
        // refund.
        ApiClient.getInstance().submitCustomerRefundAccount(AppSession.GlobalSession.getCustomerId() + "", resultAccountModel, new ApiCallback(this) {
            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.info("MyOrderRefundMode", "提交修改退款方式--->" + response.toString());
                ApiResult result = new ApiResult(response);
                if (result.isSuccess()) {
                    ToastUtil.show(RefundModifyTypeActivity.this, "提交修改成功!");
                    Intent intent = new Intent();
                    // Listeners for this action are told to reload account details. All three
                    // submit paths send it.
                    intent.setAction("REFUND_ACCOUNT_UPDATE_SUCCESS");
                    sendBroadcast(intent);
                    finishAnimation();
                } else {
                    ToastUtil.show(RefundModifyTypeActivity.this, "提交修改失败!");
                    confirmButton.setEnabled(true);
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtil.showNetworkError(RefundModifyTypeActivity.this);
                confirmButton.setEnabled(true);
            }
        });
    }

    /**
     * 根据退货id更新退款帐号
     */
    private void doSubmitRefundAccountByGoodsId() {
        // Needs the order id and return-goods id from the intent (mode 2) as well as the edited
        // account.
        ApiClient.getInstance().submitRefundAccountByGoodsId(AppSession.GlobalSession.getCustomerId() + "", orderId, returnGoodsId, resultAccountModel, new ApiCallback(this) {
            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.info("MyOrderRefundMode", "提交修改退款方式--->" + response.toString());
                ApiResult result = new ApiResult(response);
                if (result.isSuccess()) {
                    ToastUtil.show(RefundModifyTypeActivity.this, "提交修改成功!");
                    Intent intent = new Intent();
                    intent.setAction("REFUND_ACCOUNT_UPDATE_SUCCESS");
                    sendBroadcast(intent);
                    finishAnimation();
                } else {
                    ToastUtil.show(RefundModifyTypeActivity.this, "提交修改失败!");
                    confirmButton.setEnabled(true);
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtil.showNetworkError(RefundModifyTypeActivity.this);
                confirmButton.setEnabled(true);
            }
        });
    }

    /**
     * 根据退款id更新退款帐号
     */
    private void doSubmitRefundAccountByMoneyId() {
        // Needs the order id and money id from the intent (mode 1) as well as the edited account.
        ApiClient.getInstance().submitRefundAccountByMoneyId(AppSession.GlobalSession.getCustomerId() + "", orderId, moneyId, resultAccountModel, new ApiCallback(this) {
            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.info("MyOrderRefundMode", "提交修改退款方式--->" + response.toString());
                ApiResult result = new ApiResult(response);
                if (result.isSuccess()) {
                    ToastUtil.show(RefundModifyTypeActivity.this, "提交修改成功!");
                    Intent intent = new Intent();
                    intent.setAction("REFUND_ACCOUNT_UPDATE_SUCCESS");
                    sendBroadcast(intent);
                    // Only the money-id flow sets result code 10, before finishing hands the
                    // result on.
                    setResult(10);
                    finishAnimation();
                } else {
                    ToastUtil.show(RefundModifyTypeActivity.this, "提交修改失败!");
                    confirmButton.setEnabled(true);
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtil.showNetworkError(RefundModifyTypeActivity.this);
                confirmButton.setEnabled(true);
            }
        });
    }
}
