/*
 * Shows a shop's logo, name and signature from a parcel passed in the intent, and lets the user
 * join that shop. initView replaces the default shopModel with the parcel and disables the join
 * button when the shop is already added; initData then fills the views from that same model.
 * Tapping join calls the add-store API, and on success a refresh broadcast is sent and the screen
 * closes.
 */
package app.zalletix.a15656.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.login.TmallShopBean;
import app.zalletix.a15656.utils.ImageOptionsUtil;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.view.RealBaseActivity;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.util.ClickAvoider;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.widget.RoundedImageView;

import org.json.JSONObject;

/**
 * 门店介绍页
 */
public class ShopJoinActivity extends RealBaseActivity {
    /**
     * The default instance is replaced in initView by the intent extra, which is null if the extra
     * is absent.
     */
    private TmallShopBean shopModel = new TmallShopBean();
    /**
     * Display options that use the join background drawable for the logo.
     */
    private DisplayImageOptions imageOptions = ImageOptionsUtil.getOptions(R.drawable.guider_join_bg);

    private ClickAvoider fastClickAvoider = new ClickAvoider();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_shop_join, R.layout.title_default);
    }

    @Override
    public void initView() {
        ((TextView)findViewById(R.id.tv_title)).setText("门店介绍");
        // The parcel under this key supplies every value the screen shows or sends.
        shopModel = getIntent().getParcelableExtra("EXTRA_TMALLSHOP_MESSAGE");
        findViewById(R.id.ibt_back).setOnClickListener(onClickListener);
        TextView joinTv = (TextView) findViewById(R.id.tv_join);
        joinTv.setOnClickListener(onClickListener);
        // An isAdd value of 1 marks an already joined shop. setClickable(false) comes after
        // setOnClickListener because setting a listener makes the view clickable again.
        if(shopModel.getIsAdd()==1){
            joinTv.setClickable(false);
            joinTv.setBackgroundResource(R.drawable.bg_shop_join_disable_btn);
            joinTv.setText("已加入");
        }
    }
    @Override
    public void initData() {
        // Skips filling the views when no shop was passed in.
        if(shopModel!=null){
            RoundedImageView roundedImageView = (RoundedImageView) findViewById(R.id.iv_shopLogo);
            ImageLoader.getInstance().displayImage(shopModel.getTmallShopLogo(),roundedImageView,imageOptions);

            // The name and signature are set only when not blank, so blank values keep the
            // layout's own text.
            if (!StringUtils2.isBlank(shopModel.getTmallShopName())) {
                ((TextView) findViewById(R.id.tv_guideNick)).setText(shopModel.getTmallShopName());
            }
            if (!StringUtils2.isBlank(shopModel.getTmallShopSignature())) {
                ((TextView) findViewById(R.id.tv_shopIntroduction)).setText(shopModel.getTmallShopSignature());
            }
        }
    }

    /**
     * 添加店铺
     */
    public void addStore() {
        // Sends the session customer id with the shop id and store id taken from the parcel.
        ApiClient.getInstance().addTmallStore(AppSession.GlobalSession.getCustomerId(),
                shopModel.getTmallShopId(), shopModel.getStoreId(), new ApiCallback(this) {
            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.e(com.sylarix.module.base.BaseActivity.TAG, "GetGuiderInfoByGuiderCode:" + response);
                ApiResult apiResult = new ApiResult(response);
                if (apiResult.isSuccess()) {
                   ToastUtil.show(ShopJoinActivity.this, "添加成功");
                    // Broadcasts a refresh action so that any screen listening for it can reload
                    // after the join.
                    sendBroadcast(new Intent("ACTION_REFRESH_FOUND"));
                    finishAnimation();
                } else {
                    // Shows the server's own message for a rejected request.
                    ToastUtil.show(ShopJoinActivity.this, ""+apiResult.getMessage());
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtil.show(ShopJoinActivity.this, "添加失败");
            }
        });
    }
    private View.OnClickListener onClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_join:
                    // Fast repeated taps are ignored, so one tap sends one add request.
                    if(!fastClickAvoider.isFastClick())
                        addStore();
                    break;
                case R.id.ibt_back:
                    finishAnimation();
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event, with repeat count 0, closes the screen, so events repeated
        // while the key is held are ignored.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finishAnimation();
        }
        return false;
    }
}
