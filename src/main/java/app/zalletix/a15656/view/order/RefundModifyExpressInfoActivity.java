/*
 * Lets the user edit the return-shipment courier details for an order. initView reads the order
 * and any existing courier info from the intent, fills the fields, and starts an async fetch of
 * the business's courier list. That fetch fills two parallel lists, one of names and one of beans.
 * The picker is built on the first tap from the names, plus an extra "其它" entry; picking that
 * entry reveals a free-text field whose text replaces the picked name on submit. Submit checks
 * that a name and a number are present, sends them with the matched courier id, then finishes and
 * broadcasts a refresh action on success.
 */
package app.zalletix.a15656.view.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.order.ExpressInfoBean;
import app.zalletix.a15656.model.javabean.order.ExpressListBean;
import app.zalletix.a15656.model.javabean.order.OrderBean;
import app.zalletix.a15656.view.RealBaseActivity;

import com.android.volley.VolleyError;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.util.ListUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.widget.ClearEditText;
import com.sylarix.module.widget.OnSinglePickedListener;
import com.sylarix.module.widget.SinglePickerDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundModifyExpressInfoActivity extends RealBaseActivity implements View.OnClickListener, OnSinglePickedListener {
    private TextView expressNameTv;
    private ClearEditText expressNumCet;
    private ClearEditText expressRemarkCet;
    private SinglePickerDialog expressNamePickerDialog;
    private OrderBean orderBean;
    /**
     * Names shown in the picker, rebuilt by each successful list load; showExpressPicker appends
     * the "其它" entry when it creates the dialog.
     */
    private List<String> expressNames = new ArrayList<>();
    /**
     * Parsed courier list, replaced by each successful load; getExpressIdByName scans it to turn a
     * picked name back into an id.
     */
    private List<ExpressListBean> expressListBeen = new ArrayList<>();
    private ClearEditText otherExpressCet;
    private TextView otherExpressDesTv;
    /**
     * Courier info passed in by the caller; when absent the fields start empty.
     */
    private ExpressInfoBean expressInfoBean;
    private View otherExpressBorderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_modify_express, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle();
        // If no order arrives here, submitExpressInfo later returns without a prompt.
        orderBean = (OrderBean) getIntent().getSerializableExtra("model_order");
        expressInfoBean = (ExpressInfoBean) getIntent().getSerializableExtra("expressInfoBean");
        initMainView();
        // Started after the views exist; the callback only fills the lists, so the picker shows
        // the loaded names only if the load ends before the first tap.
        getExpressNameList();
    }

    private void initMainView() {
        expressNameTv = (TextView) findViewById(R.id.activity_modify_express_name_tv);
        expressNumCet = (ClearEditText) findViewById(R.id.activity_modify_express_num_cet);
        expressRemarkCet = (ClearEditText) findViewById(R.id.activity_modify_express_remark_cet);
        otherExpressDesTv = (TextView) findViewById(R.id.activity_modify_express_other_num_description_tv);
        otherExpressCet = (ClearEditText) findViewById(R.id.activity_modify_express_other_num_cet);
        otherExpressBorderView = findViewById(R.id.express_other_num_border_view);
        expressNameTv.setOnClickListener(this);
        findViewById(R.id.activity_modify_express_btn).setOnClickListener(this);

        // A pre-filled name gets an id on submit only if it exactly matches a loaded entry;
        // otherwise 0 is sent.
        if (expressInfoBean != null) {
            StringUtils2.setText(expressNameTv, expressInfoBean.getExpressName());
            StringUtils2.setText(expressNumCet, expressInfoBean.getExpressNo());
            StringUtils2.setText(expressRemarkCet, expressInfoBean.getRemark());
        }
    }

    private void initTitle() {
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("编辑退货物流");
        titleTv.setTextSize(20);
        findViewById(R.id.ibt_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_modify_express_name_tv:
                showExpressPicker();
                break;
            case R.id.activity_modify_express_btn:
                submitExpressInfo();
                break;
            case R.id.ibt_back:
                finishAnimation();
                break;
        }
    }

    /**
     * Returns 0 when the name is empty, the list has not loaded, or no entry matches. Matching is
     * exact.
     */
    private int getExpressIdByName(String expressName) {
        int expressId =0;
        if(StringUtils2.isEmpty(expressName) || ListUtil.isEmpty(expressListBeen)){
            return expressId;
        }
        // Linear scan where the first exact match wins, so duplicate names map to the earliest id.
        for (int i = 0; i < expressListBeen.size(); i++) {
            ExpressListBean expressListBean = expressListBeen.get(i);
            if (expressName.equals(expressListBean.getExpressName())) {
                return expressListBean.getExpressId();
            }
        }
        return expressId;
    }

    private void submitExpressInfo() {
        if (orderBean == null) {
            return;
        }
        String expressName = expressNameTv.getText().toString().trim();
        String expressNum = expressNumCet.getText().toString().trim();
        int expressId = 0;
        // The visible free-text field marks the "其它" choice: its text replaces the label and the
        // id stays 0. Otherwise the label is looked up, e.g. a listed courier with id 5 sends 5.
        if (otherExpressCet.getVisibility() == View.VISIBLE) {
            expressName = otherExpressCet.getText().toString().trim();
        } else {
            expressId = getExpressIdByName(expressName);
        }

        // Checked after the substitution, so choosing "其它" with the field left blank also shows
        // this prompt.
        if (StringUtils2.isEmpty(expressName)) {
            ToastUtil.show(this, "请选择快递！");
            return;
        }
        if (StringUtils2.isEmpty(expressNum)) {
            ToastUtil.show(getApplicationContext(), "请填写快递单号！");
            return;
        }

        String expressRemark = expressRemarkCet.getText().toString().trim();
        String goodsId = orderBean.getGoodsId();
        // Each submit sends a new request. The server's message is shown whether or not it reports
        // success.
        ApiClient.getInstance().submitReturnGoodsExpressInfo(AppSession.GlobalSession.getCustomerId(), orderBean.getTid(), expressName, expressNum, expressRemark, expressId, goodsId, new ApiCallback(this) {
            @Override
            public void onSuccess(JSONObject response) {
                ApiResult result = new ApiResult(response);
                ToastUtil.show(RefundModifyExpressInfoActivity.this, result.getMessage());
                // Only a successful result closes the screen and sends the refresh broadcast; on
                // failure the user stays to correct the input.
                if (result.isSuccess()) {
                    finishAnimation();
                    sendBroadcast(new Intent("REFRESH_RETURN_GOODS_EXPRESS_INFO"));
                }
            }

            @Override
            public void onError(VolleyError e) {
                ToastUtil.show(RefundModifyExpressInfoActivity.this, "保存失败");
            }
        });
    }

    private void getExpressNameList() {
        // The business id is joined with "" to pass it as a string.
        ApiClient.getInstance().getExpressList(AppSession.GlobalSession.getGuideBean().getBusinessId() + "", new ApiCallback2(this) {
            @Override
            public void onSuccess(ApiResult result) {
                try {
                    JsonBeanParser<ExpressListBean> jsonBeanParser = new JsonBeanParser<>();
                    // If parsing throws, this assignment and the clear below are skipped, so both
                    // lists keep their previous contents.
                    expressListBeen = jsonBeanParser.parseList(result.getString("expressList"), ExpressListBean.class);
                    // Cleared before refilling so that names from an earlier load are not kept
                    // alongside the new ones.
                    expressNames.clear();
                    for (int i = 0; i < expressListBeen.size(); i++) {
                        expressNames.add(expressListBeen.get(i).getExpressName());
                        LogUtil.debug(BaseActivity.TAG, "" + expressListBeen.get(i).getExpressName());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed load is ignored; the picker then offers only "其它".
            @Override
            public void onError(int errorCode) {
            }
        });
    }

    private void showExpressPicker() {
        // The dialog is built once and reused; this block, with its "其它" append, runs only on the
        // first tap.
        if (expressNamePickerDialog == null) {
            expressNamePickerDialog = new SinglePickerDialog(this);
            expressNames.add("其它");
            expressNamePickerDialog.setDatas(expressNames);
            expressNamePickerDialog.setOnSinglePickedListener(this);
        }
        expressNamePickerDialog.show();
    }

    @Override
    public void onPicked(String data) {
        StringUtils2.setText(expressNameTv, data);
        // Shows the border, input and description for a custom courier name. Hiding them again is
        // what switches submit back to the id lookup.
        if ("其它".equals(data)) {
            otherExpressBorderView.setVisibility(View.VISIBLE);
            otherExpressCet.setVisibility(View.VISIBLE);
            otherExpressDesTv.setVisibility(View.VISIBLE);
        } else {
            // Clearing the hidden field means a later switch back to "其它" starts empty.
            otherExpressCet.setText("");
            otherExpressBorderView.setVisibility(View.GONE);
            otherExpressCet.setVisibility(View.GONE);
            otherExpressDesTv.setVisibility(View.GONE);
        }
    }
}
