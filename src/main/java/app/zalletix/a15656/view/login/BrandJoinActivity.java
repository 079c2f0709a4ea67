/*
 * Shows the profile of a guide passed in through the intent and lets the current user claim that
 * guide. initView reads the guide and a source type from the extras and sets labels from the
 * guider alias. initData, which depends on the guide loaded there, fills in the logo, nick, shop
 * name and notice. Tapping join sends one of two bind requests, chosen by whether the session
 * holds a mobile number. Both success paths accept the result only when the returned guide has a
 * positive business id and guider id. They then broadcast a close action, cache the customer,
 * re-initialise the session and open the main screen.
 */
package app.zalletix.a15656.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.core.CacheManager;
import app.zalletix.a15656.model.customer.CustomerInfoResponse;
import app.zalletix.a15656.model.javabean.login.CustomerBean;
import app.zalletix.a15656.model.javabean.login.GuideBean;
import app.zalletix.a15656.sdk.IM.CustomerServiceInfo;
import app.zalletix.a15656.sdk.IM.IMManager;
import app.zalletix.a15656.utils.AppConfigUtils;
import app.zalletix.a15656.utils.ImageOptionsUtil;
import app.zalletix.a15656.view.MainActivity;
import app.zalletix.a15656.view.RealBaseActivity;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.util.EncryptUtil;
import com.sylarix.module.util.NumberParser;
import com.sylarix.module.util.SharedPrefUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.widget.RoundedImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 功能描述:认领专属XXX
 */
public class BrandJoinActivity extends RealBaseActivity {


    /**
     * Replaced in initView by the parcel extra, which is null when the extra is missing, so every
     * later use is guarded by a null check.
     */
    private GuideBean info = new GuideBean();
    /**
     * Display options built from the default guide image, used for the logo in initData.
     */
    private DisplayImageOptions imageOptions = ImageOptionsUtil.getOptions(R.drawable.img_default_guider);
    /**
     * Read from the "Type" extra, defaulting to 0. It is forwarded to loginByMobile, and the value
     * 2 also blanks the password sent there.
     */
    private int type = 0;//判断来源页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes the page layout and the title bar layout to the base class, which builds the
        // screen from both.
        super.onCreate(savedInstanceState, R.layout.activity_brand_join, R.layout.title_default);

    }

    @Override
    public void initView() {

        TextView tvBrandJoinTitle = (TextView)findViewById(R.id.tv_title);
        // The title is built from the configurable guider alias rather than a fixed word, so it
        // follows the brand setting.
        tvBrandJoinTitle.setText(AppConfigUtils.getGuiderAlias(this)+"介绍");
        TextView brandJoinSign = (TextView)findViewById(R.id.brand_join_sign_tv);
        brandJoinSign.setText(AppConfigUtils.getGuiderAlias(this)+"签名");
        Intent intent = getIntent();
        // Overwrites the default bean created at the field, so info becomes null when the caller
        // did not put a guide in the intent.
        info = intent.getParcelableExtra("EXTRA_GUIDE_MESSAGE");
        type = intent.getIntExtra("Type",0);
        findViewById(R.id.ibt_back).setOnClickListener(onClickListener);
        TextView tv_join = (TextView) findViewById(R.id.tv_join);
        StringUtils2.setText(tv_join, "认领专属"+AppConfigUtils.getGuiderAlias(this));
        tv_join.setOnClickListener(onClickListener);
    }

    @Override
    public void initData() {
        // With no guide passed, all views keep their layout defaults.
        if (info != null) {
            RoundedImageView siv_shopLogo = (RoundedImageView) findViewById(R.id.iv_shopLogo);
            ImageLoader.getInstance().displayImage(info.getGuiderLogo(), siv_shopLogo, imageOptions);
            // Nick and notice are only set when non-empty, so otherwise the layout text stays.
            if (!StringUtils2.isEmpty(info.getGuiderNick())) {
                ((TextView) findViewById(R.id.tv_guideNick)).setText(info.getGuiderNick());
            }
            // The prefix is always shown, even when the business name is empty.
            String shopName = "來自：";
            if (!StringUtils2.isEmpty(info.getBusinessName())) {
                shopName += info.getBusinessName();
            }
            ((TextView) findViewById(R.id.tv_shopName)).setText(shopName);
            if (!StringUtils2.isEmpty(info.getGuiderNotice())) {
                ((TextView) findViewById(R.id.tv_shopIntroduction)).setText(info.getGuiderNotice());
            }
        }
    }

//onClick（）方法
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_join://认领
                    // Tapping join with no guide does nothing.
                    if (info != null) {
                        // An empty session mobile routes to the Taobao bind request, and any
                        // stored mobile routes to the mobile login request.
                        if (StringUtils2.isEmpty(AppSession.GlobalSession.getMobile())){
                            bindingTaoBaoAndGuider();
                        }else {
                            bindingPhoneAndGuider();
                        }
                    }
                    break;
                case R.id.ibt_back:
                    // The title back button and the hardware back key in onKeyDown both close the
                    // screen through finishAnimation.
                    finishAnimation();
                    break;
                default:
                    break;
            }
        }
    };
    //逻辑1 淘宝用户点击绑定
    public void bindingTaoBaoAndGuider() {
        // info is non-null here because onClick checks it before calling. The guide's code is sent
        // as the staff number.
        String staffNo = info.getGuiderCode();
        String nickName = AppSession.GlobalSession.getUserNick();
        String authStatus = AppSession.GlobalSession.getAuthenticated();
        LogUtil.info(TAG, "authStatus:" + authStatus);
        String headImage = AppSession.GlobalSession.getLogourl();
        // The business id sent comes from the guide already held in the session, not from the
        // guide being claimed.
        String businessId = AppSession.GlobalSession.getGuideBean().getBusinessId();
        ApiClient.getInstance().bindGuiderByTaobao(staffNo, nickName, authStatus, headImage, businessId,
                new ApiCallback(BrandJoinActivity.this) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        CustomerInfoResponse result = new CustomerInfoResponse(response);
                        if (result.isSuccess()) {
                            CustomerBean customer = result.getCustomer();
                            String businessId = "";
                            int guiderId = 0;
                            // A missing guide bean leaves guiderId at 0, so the check below fails
                            // and the screen stays open.
                            GuideBean bean = customer.getGuideBean();
                            if (bean != null) {
                                guiderId = bean.getGuiderId();
                                businessId = bean.getBusinessId();
                            }
                            // Both ids must be positive to continue. For example, business "12"
                            // with guider 5 proceeds, while guider 0 stops here silently with no
                            // message shown.
                            if (NumberParser.toInt(businessId) > 0 && guiderId > 0) {
                                // The close broadcast goes out before the customer is cached and
                                // the main screen is opened. Order after it: save customer,
                                // re-init session, start main, finish.
                                sendBroadcast();
                                CacheManager.getInstance(BrandJoinActivity.this)
                                        .saveCustomer(customer);
                                AppSession.init(BrandJoinActivity.this);
                                BrandJoinActivity.this.startActivity(new Intent(BrandJoinActivity.this, MainActivity.class));
                                finishAnimation();
                            }


                        }
                    }

                    // Network errors are ignored here, so the user stays on this page.
                    @Override
                    public void onError(VolleyError error) {

                    }
                });
    }

    //逻辑2 手机用户点击绑定
    public void bindingPhoneAndGuider() {
        String deviceId = AppSession.getDeviceId();
        String deviceToken = AppSession.getDeviceToken();
        // The session password is encrypted before sending.
        String password = EncryptUtil.encrypt(AppSession.GlobalSession.getPassword());
        // When the page was opened with type 2, an empty password is sent instead.
        if (type == 2)//type 为 2 时不传密码
            password = "";
        // Sends the claimed guide's code, the session mobile and the source type.
        ApiClient.getInstance().loginByMobile(info.getGuiderCode(), AppSession.GlobalSession.getMobile(), type, password, deviceId,deviceToken,
                new ApiCallback(BrandJoinActivity.this) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        LogUtil.info(BaseActivity.TAG,"=response=="+response);
                        CustomerInfoResponse response1 = new CustomerInfoResponse(response);
                        if(response1.isSuccess()) {
                            ToastUtil.showLong(BrandJoinActivity.this,"绑定成功");
                            // All config saves share one try block. If, say, "storeId" is missing,
                            // every save after it is skipped, but binding still continues below.
                            try {
                                AppSession.saveHtml5Url(response1.getString("html5Url"));
                                CustomerServiceInfo.saveCustomerServiceInfo(response1);
                                AppConfigUtils.saveCurrentStoreId(BrandJoinActivity.this, response1.getInt("storeId"));
                                AppConfigUtils.saveBusinessMobile(BrandJoinActivity.this, response1.getString("businessMobile"));
                                AppConfigUtils.saveBrandConfig(response1);
                                AppConfigUtils.saveGuiderAlias(BrandJoinActivity.this, response1.getString("guiderAlias"));
                                AppConfigUtils.saveIsNewHome(response1.getInt("isNewHome"));
                                IMManager.getInstance().updateGuiderAppKey(response1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A plain text search of the whole response gates the read, so getInt
                            // is not attempted when the key is absent.
                            if (response.toString().contains("isExistIMAccount")) {
                                try {
                                    int isExistIMAccount = response1.getInt("isExistIMAccount");
                                    // The flag is stored as an int under "IM_ACCOUNT_HAS_CREATE".
                                    SharedPrefUtil.putInt(BrandJoinActivity.this, "IM_ACCOUNT_HAS_CREATE", isExistIMAccount);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            CustomerBean customer = response1.getCustomer();
                            String businessId = "";
                            int guiderId = 0;
                            GuideBean object = customer.getGuideBean();
                            if (object != null) {
                                guiderId = object.getGuiderId();
                                businessId = object.getBusinessId();
                            }
                            // Same gate as the Taobao path: both ids must be positive before the
                            // session is switched.
                            if (NumberParser.toInt(businessId) > 0 && guiderId > 0) {

                                sendBroadcast();
                                CacheManager.getInstance(BrandJoinActivity.this)
                                        .saveCustomer(customer);
                                AppSession.init(BrandJoinActivity.this);
                                BrandJoinActivity.this.startActivity(new Intent(
                                        BrandJoinActivity.this, MainActivity.class), false);
                                finishAnimation();
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Errors are only logged.
                        LogUtil.info(BaseActivity.TAG,"xxxresponsexxxx"+error);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only delegates to the base class. This screen starts no activity for a result.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 按返回键事件
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键时关闭页面
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // Only the first back press acts, because repeats from a held key have a repeat count
            // above 0.
            finishAnimation();
        }
        return false;
    }
    /**
     * 发送 ACTION_CLOSE_GUIDER_CODE 广播
     */
    public void sendBroadcast(){
        // The intent carries only an action and no extras. Receivers are matched by the action
        // string alone.
        Intent i = new Intent();
        i.setAction("ACTION_CLOSE_GUIDER_CODE");
        // This calls the Context overload that takes an Intent, not this no-argument method, so
        // there is no recursion.
        sendBroadcast(i);

    }

}
