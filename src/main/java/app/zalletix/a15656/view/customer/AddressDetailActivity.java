/*
 * Edits an existing delivery address or creates a new one, then posts it to the server and closes.
 * initView picks the mode from the intent, fills the form and reveals the cross-border identity
 * section when isCrossBorder is 1. initData loads the province/city/region tree that the area
 * picker dialog later reads. saveAddress validates the form, copies it into the shared addressBean
 * and sends one save request. In cross-border mode, ID card photos go through PictureTaker and
 * postImage, and postImage stores each returned URL on addressBean so the next save includes it.
 */
package app.zalletix.a15656.view.customer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.customer.AddressBean;
import app.zalletix.a15656.model.javabean.customer.ProvinceBean;
import app.zalletix.a15656.utils.AppConfigUtils;
import app.zalletix.a15656.utils.InputCharFilter;
import app.zalletix.a15656.view.RealBaseActivity;
import app.zalletix.a15656.view.customView.PaddingDataCityChoose;
import app.zalletix.a15656.view.found.BasicMapActivity;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.common.picturetaker.PictureTakeDialog;
import com.sylarix.module.common.picturetaker.PictureTaker;
import com.sylarix.module.util.ClickAvoider;
import com.sylarix.module.util.ImageUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑收货地址
 *
 */
public class AddressDetailActivity extends RealBaseActivity implements View.OnClickListener {

    public AddressDetailActivity() {
    }

    /**
     * Form inputs; etRealname and etIdNumber are only shown and only copied into the bean in
     * cross-border mode.
     */
    private EditText etReceiverName, etTelNum, etAddressDetail,etIdNumber ,etRealname;
    private TextView tvArea, rightBtn, tvLocation,title;
    private ImageView ivDefaultSwitcher,ivIdCardNegative,ivIdCardPositive;
    private ClickAvoider fastClickAvoider = new ClickAvoider();
    /**
     * Holds every value sent to the server: the intent's bean in edit mode, or a fresh bean with
     * delivery id "0" in add mode; the area dialog, the default toggle and the photo uploads write
     * into it directly.
     */
    private AddressBean addressBean;
    /**
     * Empty until getAreaList succeeds, so opening the area picker before then hands the dialog an
     * empty list.
     */
    private List<ProvinceBean> provinceBeen = new ArrayList<>();
    /**
     * Toast text after a successful save, chosen by mode in initView.
     */
    private String saveTip;
    /**
     * 1 means cross-border: it shows the identity section and makes saveAddress copy ID number and
     * real name.
     */
    private int isCrossBorder;
    private PictureTakeDialog pictureTakeDialog;
    private PictureTaker pictureTaker;
    /**
     * Which ID card side the next picked photo is for; set in onClick before the picker dialog
     * opens and read again in postImage and its response.
     */
    private int picType;
    private final static int POSITIVE = 1;
    private final static int NEGATIVE = 0;
    private LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes the content layout and title layout to the base activity together.
        super.onCreate(savedInstanceState, R.layout.activity_address_detail, R.layout.title_default);
    }


    @Override
    public void initView() {
        etReceiverName = (EditText) findViewById(R.id.et_receiver_name);
        // The name is capped at 15 characters and the detail address at 50, each also passed
        // through InputCharFilter.
        etReceiverName.setFilters(new InputFilter[]{new InputCharFilter(), new InputFilter.LengthFilter(15)});
        etAddressDetail = (EditText) findViewById(R.id.et_address_detail);
        etAddressDetail.setFilters(new InputFilter[]{new InputCharFilter(), new InputFilter.LengthFilter(50)});
        tvArea = (TextView) findViewById(R.id.tv_area);
        etTelNum = (EditText) findViewById(R.id.et_tel_num);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        ivDefaultSwitcher = (ImageView) findViewById(R.id.iv_default_switcher);
        etRealname = (EditText) findViewById(R.id.et_real_name);
        etIdNumber = (EditText) findViewById(R.id.et_idnumber);
        ivIdCardPositive = (ImageView) findViewById(R.id.iv_idcard_positive);
        ivIdCardNegative = (ImageView) findViewById(R.id.iv_idcard_negative);

        ivDefaultSwitcher.setOnClickListener(this);
        tvArea.setOnClickListener(this);
        tvLocation.setOnClickListener(this);

        initTitle();

        // A serialized AddressBean under "key_addressInfo" selects edit mode; without it the
        // screen creates a new address.
        if (getIntent().getSerializableExtra("key_addressInfo") != null) {
            title.setText("编辑收货地址");
            saveTip = "修改成功!";
            addressBean = (AddressBean) getIntent().getSerializableExtra("key_addressInfo");
            etReceiverName.setText(addressBean.getReceiverName());
            etTelNum.setText(addressBean.getReceiverMobile());
            tvArea.setText(addressBean.getProvinceName() + " " + addressBean.getCityName() + " " + addressBean.getRegionName());
            etAddressDetail.setText(addressBean.getDetailAdress());
            // In edit mode the cross-border flag comes from the bean, in add mode from the
            // "isCrossBorder" extra, defaulting to 0.
            isCrossBorder = addressBean.getIsCrossBorderBusiness();
            if (addressBean.getIsDefault() == 0) {
                ivDefaultSwitcher.setSelected(false);
            } else {
                ivDefaultSwitcher.setSelected(true);
            }
        } else {
            title.setText("新增收货地址");
            saveTip = "保存成功!";
            addressBean = new AddressBean();
            isCrossBorder = getIntent().getIntExtra("isCrossBorder",0);
            // Delivery id "0" is what the save request carries for a new address.
            addressBean.setDeliveryId("0");
            addressBean.setIsDefault("0");
            // The caller can preselect "default" for a new address; the switch view and the bean
            // flag are set together so onClick's toggle reads a matching state.
            if ("default".equals(getIntent().getStringExtra("addressDefault"))) {
                ivDefaultSwitcher.setSelected(true);
                addressBean.setIsDefault("1");
            }
        }

        // Only this branch wires the ID card clicks and creates pictureTaker.
        if(isCrossBorder == 1){
            showCrossBorder();
        }
    }

    /**
     * Finds the title view that initView writes the mode title into, so it must run before that;
     * also wires back and the right-hand save button.
     */
    private void initTitle() {
        title = (TextView) findViewById(R.id.tv_title);
        title.setTextSize(20);

        ImageButton ibtBack = (ImageButton) findViewById(R.id.ibt_back);
        ibtBack.setOnClickListener(this);
        rightBtn = (TextView) findViewById(R.id.tv_rightBtn);
        rightBtn.setText("保存");
        rightBtn.setTextSize(16);
        rightBtn.setTextColor(getResources().getColor(R.color.tab_press_color));
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(this);
    }


    @Override
    public void initData() {
        super.initData();

        // Fetches the area tree for the session customer; the response JSON's "areaList" string is
        // parsed into ProvinceBean objects that replace provinceBeen, then the loading state is
        // stopped.
        ApiClient.getInstance().getAreaList(AppSession.GlobalSession.getCustomerId(), new ApiCallback2(AddressDetailActivity.this) {
            @Override
            public void onSuccess(ApiResult result) throws Exception {
                String data = result.getResult();
                JSONObject jsonObject = new JSONObject(data);
                String areaList = jsonObject.optString("areaList");
                JsonBeanParser parser = new JsonBeanParser<>();
                provinceBeen = parser.parseList(areaList, ProvinceBean.class);
                stopLoading();
            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }

    /**
     * 判断是不是中文和字母
     * @param text
     * @return true：可以通过，false：不能通过
     */
    public static boolean filterChineseLetter(String text){
        // One or more ASCII letters or CJK ideographs from U+4E00 to U+9FA5, nothing else: "张三"
        // and "Tom" pass, "Li Lei" fails on the space, "" fails on the +.
        Pattern p = Pattern.compile("^[A-Za-z\u4e00-\u9fa5]+$");
        return p.matcher(text).matches();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_area://选择省市区
                // ClickAvoider drops rapid repeat taps so only one picker dialog opens.
                if (!fastClickAvoider.isFastClick()) {
                    showCityChooseDialog(provinceBeen);
                }
                break;
            case R.id.tv_location:
                startActivity(new Intent(this,BasicMapActivity.class),false);
                break;
            case R.id.iv_idcard_positive://上传正面
                picType = POSITIVE;
                if (pictureTakeDialog == null) {
                    // Created once and reused; the pictureTaker it receives is set in
                    // showCrossBorder, the only place these two views get listeners.
                    pictureTakeDialog = new PictureTakeDialog(this, pictureTaker);
                }
                pictureTakeDialog.show();
                break;
            case R.id.iv_idcard_negative://上传反面
                picType = NEGATIVE;
                if (pictureTakeDialog == null) {
                    pictureTakeDialog = new PictureTakeDialog(this, pictureTaker);
                }
                pictureTakeDialog.show();
                break;
            case R.id.iv_default_switcher:
                // Flips the switch view and the bean flag together; the bean stores "0" or "1" and
                // getIsDefault is compared with 1.
                if(addressBean.getIsDefault() == 1){
                    ivDefaultSwitcher.setSelected(false);
                    addressBean.setIsDefault("0");
                }else{
                    ivDefaultSwitcher.setSelected(true);
                    addressBean.setIsDefault("1");
                }
                break;
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.tv_rightBtn://保存
                saveAddress();
                break;
        }
    }

    /**
     * Checks in order name, name characters, phone presence, phone format, area and detail; the
     * first failure shows a toast and returns without sending anything.
     */
    private void saveAddress() {
        String phone = etTelNum.getText().toString().trim();
        String receiverName = etReceiverName.getText().toString().trim();
        String area = tvArea.getText().toString();
        String detail = etAddressDetail.getText().toString().trim();
        // Upper-cased so a lowercase final check letter such as "x" is validated and stored as
        // "X"; real name is not trimmed.
        String idNumber = etIdNumber.getText().toString().toUpperCase();
        String realName = etRealname.getText().toString();

        if (StringUtils2.isBlank(receiverName.trim())) {
            ToastUtil.show(this, "请填写收货人信息！");
            return;
        } else if(!filterChineseLetter(receiverName.trim())){
            ToastUtil.show(this, "收货人姓名只能输入中文和字母！");
            return;
        }else if (StringUtils2.isEmpty(phone)) {
            ToastUtil.show(this, "请填写手机号码！");
            return;
        } else if (!StringUtils2.isMobileNumber(phone)) {
            ToastUtil.show(this, "手机号码格式不正确！");
            return;
        } else if (StringUtils2.isBlank(area)) {
            ToastUtil.show(this, "请选择省市区！");
            return;
        } else if (StringUtils2.isBlank(detail.trim())) {
            ToastUtil.show(this, "请填写详细地址！");
            return;
        }
        if(isCrossBorder==1) {
            // A blank ID number skips validation and is still stored as blank; only a non-blank
            // one must pass isValidIdCard.
            if(!StringUtils2.isBlank(idNumber)){
                if(!AppConfigUtils.isValidIdCard(idNumber)){
                    ToastUtil.show(this,"请填写正确的身份证号码！");
                    return;
                }
            }
            addressBean.setCardNo(idNumber);
            addressBean.setRealName(realName);
        }
        addressBean.setReceiverMobile(phone);
        addressBean.setReceiverName(receiverName);
        addressBean.setDetailAdress(detail);

        Log.i(TAG,addressBean.toString());



        // Province, city and region names and codes and both photo URLs are read from addressBean,
        // not from the form, so they must already have been set by the picker, the edit intent or
        // postImage.
        ApiClient.getInstance().saveAddress(AppSession.GlobalSession.getCustomerId(), addressBean.getProvinceName(), addressBean
                .getCityName(), addressBean.getRegionName(),
                addressBean.getProvinceCode(), addressBean.getCityCode(),
                addressBean.getRegionCode(), addressBean.getDetailAdress(), addressBean.getIsDefault(), addressBean
                        .getDeliveryId(),
                addressBean.getReceiverName(), addressBean.getReceiverMobile(), addressBean
                .getRealName(),addressBean.getCardNo(),addressBean.getCardPositivePic(),addressBean.getCardNativePic(), new ApiCallback2(this) {
            @Override
            public void onSuccess(ApiResult result) throws Exception {
                // The broadcast tells listeners of "ACTION_REFRESH_DELIVERYLIST" that the address
                // list changed before the screen closes.
                AddressDetailActivity.this.sendBroadcast(new Intent("ACTION_REFRESH_DELIVERYLIST"));
                ToastUtil.show(AddressDetailActivity.this, saveTip);
                AddressDetailActivity.this.finishAnimation();
            }

            @Override
            public void onFailure(ApiResult result) {
                Log.i(BaseActivity.TAG, result.getMessage());
            }

            @Override
            public void onError(int errorCode) {

            }
        }.setDisabledView(rightBtn));
    }

    /**
     * 弹出省市区选择框
     */
    private void showCityChooseDialog(List<ProvinceBean> provinceBeen) {
        final PaddingDataCityChoose dialog = new PaddingDataCityChoose(this, R.style.FullScreenDialog, null, provinceBeen);
        dialog.setCityChooseListener(new PaddingDataCityChoose.CityChooseListener() {
            @Override
            public void onConfirm(String provinceName, String cityName, String regionName, String prov, String city, String town) {
                tvArea.setText(provinceName + " " + cityName + " " + regionName);
                addressBean.setCityName(cityName);
                addressBean.setCityCode(city);
                addressBean.setProvinceName(provinceName);
                addressBean.setProvinceCode(prov);
                addressBean.setRegionName(regionName);
                addressBean.setRegionCode(town);
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
            }
        });
        // Bottom-anchored, full-width and content-height with the decor padding cleared so the
        // sheet spans the screen edge to edge.
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.PopupAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * 是否是跨境业务
     */
    private void showCrossBorder(){
        // Reveals the identity section and prefills it from the bean: blank in add mode, the
        // stored values in edit mode.
        findViewById(R.id.ll_crossborder).setVisibility(View.VISIBLE);
        ivIdCardPositive.setOnClickListener(this);
        ivIdCardNegative.setOnClickListener(this);
        initPicTakerConfig();
        etRealname.setText(addressBean.getRealName());
        etIdNumber.setText(addressBean.getCardNo());
        // Remote photos are loaded only when a URL is present, leaving the layout's placeholder
        // otherwise.
        if(!StringUtils2.isBlank(addressBean.getCardPositivePic())) ImageLoader.getInstance().displayImage(addressBean.getCardPositivePic(), ivIdCardPositive);
        if(!StringUtils2.isBlank(addressBean.getCardNativePic())) ImageLoader.getInstance().displayImage(addressBean.getCardNativePic(), ivIdCardNegative);
    }

    private void initPicTakerConfig() {
        // Photos are handled under "/LDY" with picture size 800; a null bitmap from the picker is
        // ignored so no upload starts.
        pictureTaker = new PictureTaker(this, "/LDY");
        pictureTaker.setPictureSize(800);
        pictureTaker.setOnTakePictureListener(new PictureTaker.OnTakePictureListener() {
            @Override
            public void onPictureTaked(Bitmap bitmap) {
                if (null != bitmap) {
                    postImage(bitmap);
                }
            }
        });
    }

    /**
     * One LoadingDialog is created lazily and reused for every upload.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }
    //上传图片
    private void postImage(final Bitmap bitmap) {
        // Re-initializes the session before reading its mobile number for the file name, then
        // cancels requests already queued through ApiClient for this activity.
        AppSession.init(this);
        ApiClient.getInstance().cancelRequests(this);
        String imageName;
        if(picType == POSITIVE) {
            // The name is mobile, current epoch milliseconds and side, e.g.
            // mobile_1700000000000_idCard_positivephoto.jpg; the third branch is reached only if
            // picType is neither constant.
            imageName = AppSession.GlobalSession.getMobile() + "_" + (new Date().getTime()) + "_idCard_positivephoto.jpg";
        }
        else if(picType == NEGATIVE){
            imageName = AppSession.GlobalSession.getMobile() + "_" + (new Date().getTime()) + "_idCard_negativephoto.jpg";
        }
        else {
            imageName = AppSession.GlobalSession.getMobile() + "_" + (new Date().getTime()) + "_idCard_photo.jpg";
        }
        showLoadingDialog();
        // The bitmap goes through ImageUtil.compressBitmap with 70 before upload.
        ApiClient.getInstance().uploadImage(ImageUtil.compressBitmap(bitmap, 70), imageName, new ApiCallback(this) {
            @Override
            public void onSuccess(JSONObject response) {
                // The loading dialog is dismissed on both success and error paths before anything
                // else.
                loadingDialog.dismiss();
                ApiResult result = new ApiResult(response);
                LogUtil.info(BaseActivity.TAG, "response:" + response);
                if (result.isSuccess()) {
                    ToastUtil.showLong(AddressDetailActivity.this, "上传成功");
                    try {
                        if(picType == POSITIVE) {
                            // The server's "all" value is kept as the photo URL sent by the next
                            // save, and the local bitmap is shown without reloading it from the
                            // network.
                            addressBean.setCardPositivePic(result.getString("all"));
                            ivIdCardPositive.setImageBitmap(bitmap);
                        }else if(picType == NEGATIVE){
                            addressBean.setCardNativePic(result.getString("all"));
                            ivIdCardNegative.setImageBitmap(bitmap);
                        }
                        Log.i(BaseActivity.TAG, result.getString("all"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show(AddressDetailActivity.this, "上传失败，请重试");
                }
            }

            @Override
            public void onError(VolleyError error) {
                loadingDialog.dismiss();
                ToastUtil.showLong(AddressDetailActivity.this, "上传失败，请重试");
            }
        });
    }

    /**
     * Rotates about the origin by angle degrees; createBitmap re-bounds the result, so 90 on an
     * 800x600 bitmap returns 600x800, and true turns on filtering.
     */
    public Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is forwarded to pictureTaker with its request code, so camera or
        // gallery output reaches onPictureTaked and then postImage.
        pictureTaker.handleActivityResult(data,requestCode);
    }
}
