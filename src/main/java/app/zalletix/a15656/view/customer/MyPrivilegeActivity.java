/*
 * Shows the signed-in customer's membership level: one request loads a CustomerPrivilegeBean, and
 * setDataToView fills the list header, a horizontal strip of current privileges and the adapter
 * listing all privileges. Tapping a strip icon finds its bean through the view's tag and opens a
 * reused dialog with that privilege's details; header and title taps open the rules page or the
 * points page. The gift button depends on a gift-list JSON kept in shared preferences under
 * "PREFERENCES_GIFT_LIST_MODEL". showGift writes or clears that entry, hasCurrentLevelGift
 * compares its level with the current one, and opening the gift page clears it.
 */
package app.zalletix.a15656.view.customer;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.customer.AllPrivilegeBean;
import app.zalletix.a15656.model.javabean.customer.CurrentPrivilegeBean;
import app.zalletix.a15656.model.javabean.customer.CustomerPrivilegeBean;
import app.zalletix.a15656.model.javabean.customer.GiftListBean;
import app.zalletix.a15656.utils.AppConfigUtils;
import app.zalletix.a15656.view.H5.H5DetailActivity;
import app.zalletix.a15656.view.RealBaseActivity;
import app.zalletix.a15656.view.customView.SimpleCloseableDialog;
import app.zalletix.a15656.view.integral.IntegralParadiseActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.util.ClickAvoider;
import com.sylarix.module.util.DisplayUtil;
import app.zalletix.a15656.utils.ImageOptionsUtil;
import com.sylarix.module.util.SharedPrefUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.widget.ExactlyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;

/*
    特权
 */
public class MyPrivilegeActivity extends RealBaseActivity implements View.OnClickListener{
    /**
     * Checked only by iconClickListener; a tap for which isFastClick() returns true does not open
     * the dialog.
     */
    private ClickAvoider fastClickAvoider = new ClickAvoider();

    /**
     * Inflated apart from the activity layout and attached as the ListView header, so its child
     * views are looked up through headView.
     */
    private View headView;
    private ListView listView;
    private PrivilegeAdapter privilegeAdapter;

    private TextView levelNumTv;
    private TextView levelNumDesTv;
    private TextView levelNameTv;
    private TextView growthValueTv;
    private TextView currentPointTv;
    private LinearLayout myPrivilegeHsvLl;
    private ImageButton giftIb;

    /**
     * Stays null until a response parses; every reader here (rendering, icon taps, the gift
     * button) checks for null first, so those actions do nothing before data arrives.
     */
    private CustomerPrivilegeBean customerPrivilegeBean;

    /**
     * Created on the first icon tap and reused afterwards; showMyPrivilegeDialog overwrites every
     * field it shows on each call.
     */
    private SimpleCloseableDialog myPrivilegeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class receives both the content layout and the title bar layout.
        super.onCreate(savedInstanceState, R.layout.activity_my_privilege ,R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle();

        headView = LayoutInflater.from(this).inflate(R.layout.head_my_privilege, null);
        levelNumTv = (TextView) headView.findViewById(R.id.head_my_privilege_level_num_tv);
        levelNumDesTv = (TextView) headView.findViewById(R.id.head_my_privilege_level_des_tv);
        levelNameTv = (TextView) headView.findViewById(R.id.head_my_privilege_name_tv);
        growthValueTv = (TextView) headView.findViewById(R.id.head_my_privilege_growth_value_tv);
        growthValueTv.setOnClickListener(this);
        currentPointTv = (TextView) headView.findViewById(R.id.head_my_privilege_integral_tv);
        currentPointTv.setOnClickListener(this);
        headView.findViewById(R.id.head_my_privilege_gain_grown_value_tv).setOnClickListener(this);
        myPrivilegeHsvLl = (LinearLayout) headView.findViewById(R.id.head_my_privilege_hsv_ll);

        giftIb = (ImageButton) findViewById(R.id.activity_my_privilege_gift_ib);
        giftIb.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.activity_my_privilege_lv);
        // The header is added before setAdapter; on older Android versions, adding a header after
        // the adapter is set throws.
        listView.addHeaderView(headView);
        privilegeAdapter = new PrivilegeAdapter(this);
        listView.setAdapter(privilegeAdapter);
    }

    /**
     * With hasGift true, an empty or null JSON leaves whatever was stored before. With hasGift
     * false, an empty string is stored, which makes hasCurrentLevelGift return false on the next
     * render.
     */
    public void showGift(String giftBeanJson, boolean hasGift){
        if(hasGift){
            giftIb.setVisibility(View.VISIBLE);
            if(!StringUtils2.isEmpty(giftBeanJson))
                SharedPrefUtil.putString(this, "PREFERENCES_GIFT_LIST_MODEL", giftBeanJson);
        }else{
            giftIb.setVisibility(View.GONE);
            SharedPrefUtil.putString(this, "PREFERENCES_GIFT_LIST_MODEL", "");
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Asks for the privileges of the session customer; on success the result is parsed and
        // rendered at once.
        ApiClient.getInstance().getCustomerPrivilege(AppSession.GlobalSession.getCustomerId(), new ApiCallback2(this) {

            @Override
            public void onSuccess(ApiResult apiResult) {
                JsonBeanParser entityParser = new JsonBeanParser();
                customerPrivilegeBean = (CustomerPrivilegeBean) entityParser.parseObject(apiResult.getResult(), CustomerPrivilegeBean.class);
                setDataToView();
            }

            // Nothing happens on error, so customerPrivilegeBean stays null and the header keeps
            // its layout contents.
            @Override
            public void onError(int errStatus) {

            }
        });
    }

    private void setDataToView() {
        if(customerPrivilegeBean != null){
            setlevelNum();
            levelNumDesTv.setText("你已经升到"+customerPrivilegeBean.getCurrentVIPLevel()+"级");
            StringUtils2.setText(levelNameTv, customerPrivilegeBean.getCurrentVIPLevelName());
            growthValueTv.setText("成长值：" + customerPrivilegeBean.getCurrentGrowthValue());
            currentPointTv.setText("积分：" + customerPrivilegeBean.getTotalPointNum());
            // The button shows only when the stored gift list was saved for the current level. For
            // example, a stored level of 3 against a current level of 4 returns false, which
            // clears the stored list and hides the button.
            if(hasCurrentLevelGift(customerPrivilegeBean.getCurrentVIPLevel()))
                giftIb.setVisibility(View.VISIBLE);
            else{
                SharedPrefUtil.putString(this, "PREFERENCES_GIFT_LIST_MODEL", "");
                giftIb.setVisibility(View.GONE);
            }
            // A non-null but empty array still shows the strip heading and border, just with no
            // icons.
            if(customerPrivilegeBean.getCurrentPrivilegeList() != null){
                setDataToHsv(customerPrivilegeBean.getCurrentPrivilegeList());
                myPrivilegeHsvLl.setVisibility(View.VISIBLE);
                findViewById(R.id.head_my_privilege_tv).setVisibility(View.VISIBLE);
                findViewById(R.id.privilege_tv_border_view).setVisibility(View.VISIBLE);
            }else{
                myPrivilegeHsvLl.setVisibility(View.GONE);
                findViewById(R.id.head_my_privilege_tv).setVisibility(View.GONE);
                findViewById(R.id.privilege_tv_border_view).setVisibility(View.GONE);
            }
            // Level, points and growth value are handed to the adapter before setModels. When the
            // array is null, the adapter is left with whatever models it already had.
            AllPrivilegeBean[] allPrivilegeList = customerPrivilegeBean.getAllPrivilegeList();
            if(allPrivilegeList != null){
                findViewById(R.id.background_image_border_view).setVisibility(View.VISIBLE);
                findViewById(R.id.head_my_privilege_upgrade_ll).setVisibility(View.VISIBLE);
                privilegeAdapter.setCurrentLevel(customerPrivilegeBean.getCurrentVIPLevel());
                privilegeAdapter.setCurrentPoint(customerPrivilegeBean.getTotalPointNum());
                privilegeAdapter.setCurrentGrowthValue(customerPrivilegeBean.getCurrentGrowthValue());
                privilegeAdapter.setModels(Arrays.asList(allPrivilegeList));
            } else {
                findViewById(R.id.background_image_border_view).setVisibility(View.GONE);
                findViewById(R.id.head_my_privilege_upgrade_ll).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Views are removed first, so rendering again replaces the icons instead of appending to them.
     * Each item's tag is its index in this array, which iconClickListener uses later.
     */
    private void setDataToHsv(CurrentPrivilegeBean[] currentPrivilegeBeans) {
        if(currentPrivilegeBeans != null){
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            DisplayImageOptions imageOptions = ImageOptionsUtil.getOptions(R.drawable.list_loading_goods2);
            myPrivilegeHsvLl.removeAllViews();

            int width = DisplayUtil.dip2px(this, 92);
            for (int i = 0; i < currentPrivilegeBeans.length; i++){
                CurrentPrivilegeBean bean = currentPrivilegeBeans[i];

                View itemView = layoutInflater.inflate(R.layout.item_privilege_icon, null);
                ImageView iconIv = (ImageView) itemView.findViewById(R.id.item_privilege_icon_iv);
                TextView nameTv = (TextView) itemView.findViewById(R.id.item_privilege_icon_name_tv);
                TextView contentTv = (TextView) itemView.findViewById(R.id.item_privilege_icon_content_tv);

                ImageLoader.getInstance().displayImage(bean.getPicUrl(), iconIv, imageOptions);
                StringUtils2.setText(nameTv, bean.getTitle());
                StringUtils2.setText(contentTv, bean.getSummary());
                itemView.setTag(i);
                itemView.setOnClickListener(iconClickListener);
                myPrivilegeHsvLl.addView(itemView);
            }
            // Widths are set only after addView, because a view inflated with a null parent has no
            // layout params until the LinearLayout assigns them on adding.
            for (int i = 0; i < myPrivilegeHsvLl.getChildCount(); i++)
                myPrivilegeHsvLl.getChildAt(i).getLayoutParams().width = width;
            myPrivilegeHsvLl.invalidate();
        }
    }

    /**
     * Paints the level number with a diagonal gradient that spans exactly the measured text box:
     * its width from measureText, its height from descent minus ascent. Colour stops sit at 0,
     * 20%, 40% and 100%, and CLAMP repeats the end colours outside that box. The shader is set on
     * the paint before the text.
     */
    private void setlevelNum(){
        if(customerPrivilegeBean != null) {
            Paint paint = levelNumTv.getPaint();
            float width = paint.measureText("" + customerPrivilegeBean.getCurrentVIPLevel());
            Paint.FontMetrics fm = paint.getFontMetrics();
            float height = fm.descent - fm.ascent;
            LinearGradient lineGradient = new LinearGradient(0, 0, width, height,
                    new int[]{Color.parseColor("#ffffdb"), Color.parseColor("#f7eb85"), Color.parseColor("#eece58"), Color.parseColor("#ffffff")},
                    new float[]{0, 0.2f, 0.4f, 1}, Shader.TileMode.CLAMP);
            levelNumTv.getPaint().setShader(lineGradient);
            levelNumTv.setText("" + customerPrivilegeBean.getCurrentVIPLevel());
        }
    }

    protected void showMyPrivilegeDialog(CurrentPrivilegeBean currentPrivilegeBean) {
        if(currentPrivilegeBean != null){
            if (myPrivilegeDialog == null) {
                myPrivilegeDialog = new SimpleCloseableDialog(this);
                myPrivilegeDialog.setContent(R.layout.dialog_content_my_privilege);
            }

            ViewGroup contentGroup = myPrivilegeDialog.getContentGroup();

            String privilegeTitle = currentPrivilegeBean.getTitle();
            StringUtils2.setText((TextView) contentGroup.findViewById(R.id.dialog_content_my_privilege_title_tv), privilegeTitle);
            // Records an analytics event only for three known titles; the first is built from the
            // configured guider alias, so it matches whatever that alias currently is.
            if(("专属"+AppConfigUtils.getGuiderAlias(this)).equals(privilegeTitle)){
                MobclickAgent.onEvent( this, "memberExcGuiderEvent");
            }else if("购物有打折".equals(privilegeTitle)){
                MobclickAgent.onEvent( this, "memberShopDiscountEvent");
            }else if("生日特权".equals(privilegeTitle)){
                MobclickAgent.onEvent( this, "memberExcBirthEvent");
            }

            ImageView pictureIv = (ImageView) contentGroup.findViewById(R.id.dialog_content_my_privilege_iv);
            ImageLoader.getInstance().displayImage(currentPrivilegeBean.getPicUrl(), pictureIv);

            TextView discountTv = (TextView) contentGroup.findViewById(R.id.dialog_content_my_privilege_discount_tv);
            TextView summaryTv = (TextView) contentGroup.findViewById(R.id.dialog_content_my_privilege_summary_tv);

            String discount = currentPrivilegeBean.getDiscount();
            if(!StringUtils2.isEmpty(discount)){
                discountTv.setVisibility(View.VISIBLE);
                // The coloured span runs from index 5 to 5 plus the discount's length, because the
                // prefix "购物折扣：" is five characters. For a discount of "8.5", the text is
                // "购物折扣：8.5折" and indices 5 to 8 colour just "8.5".
                discountTv.setText(StringUtils2.colorText("购物折扣：" + discount + "折", getResources().getColor(R.color.main_color), 5, 5 + discount.length()));
                // When a discount line is shown, the summary becomes smaller, lighter secondary
                // text; without one, the summary is the main 16sp dark text.
                summaryTv.setTextSize(13);
                summaryTv.setTextColor(getResources().getColor(R.color.light_text_color));
            } else {
                discountTv.setVisibility(View.GONE);
                summaryTv.setTextSize(16);
                summaryTv.setTextColor(getResources().getColor(R.color.dark_text_color));
            }

            StringUtils2.setText(summaryTv, currentPrivilegeBean.getSummary());

            LinearLayout contentLl = (LinearLayout) contentGroup.findViewById(R.id.dialog_content_my_privilege_content_ll);
            ExactlyListView contentElv = (ExactlyListView) contentGroup.findViewById(R.id.dialog_content_my_privilege_content_elv);
            String[] privilegeDetailList = currentPrivilegeBean.getPrivilegeDetailList();
            // A new adapter is set on each show, so the detail list always matches the tapped
            // privilege; a null or empty list hides the whole section.
            if(privilegeDetailList != null && privilegeDetailList.length > 0){
                SimpleTextViewAdapter adapter = new SimpleTextViewAdapter(this, Arrays.asList(privilegeDetailList));
                contentElv.setAdapter(adapter);
                contentLl.setVisibility(View.VISIBLE);
            } else {
                contentLl.setVisibility(View.GONE);
            }
            myPrivilegeDialog.show();
        }
    }

    private View.OnClickListener iconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the index set in setDataToHsv, which is looked up again in the same
            // getCurrentPrivilegeList() array the strip was built from.
            Integer index = (Integer) v.getTag();
            if(customerPrivilegeBean != null && customerPrivilegeBean.getCurrentPrivilegeList() != null){
                CurrentPrivilegeBean currentPrivilegeBean = customerPrivilegeBean.getCurrentPrivilegeList()[index];
                if(!fastClickAvoider.isFastClick()){
                    showMyPrivilegeDialog(currentPrivilegeBean);
                }
            }
        }
    };

    private void initTitle(){
        findViewById(R.id.ibt_back).setOnClickListener(this);
        TextView title_tv = (TextView) findViewById(R.id.tv_title);
        title_tv.setText("我的等级");
        title_tv.setTextSize(20);
        TextView right_tv = (TextView) findViewById(R.id.tv_rightBtn);
        right_tv.setText("等级说明");
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.tv_rightBtn://等级说明
                MobclickAgent.onEvent( this, "memberLevelExplainEvent");
                startLevelExplain();
                break;
            // The growth value and the link for gaining growth share one analytics event and both
            // open the rules page.
            case R.id.head_my_privilege_growth_value_tv://成长值
            case R.id.head_my_privilege_gain_grown_value_tv:
                MobclickAgent.onEvent( this, "memberGrowEvent");
                startLevelExplain();
                break;
            case R.id.head_my_privilege_integral_tv://积分
                MobclickAgent.onEvent( this, "memberIntegralDetailEvent");
                Intent intent = new Intent(this, IntegralParadiseActivity.class);
                startActivity(intent, false);
                break;
            case R.id.activity_my_privilege_gift_ib://等级礼品
                // Passes the current level to the gift page, then hides the button and clears the
                // stored gift list so the next render does not show it again.
                if(customerPrivilegeBean != null){
                    Intent giftIntent = new Intent(this, UpgradeGiftActivity.class);
                    giftIntent.putExtra("EXTRA_VIP_LEVEL", customerPrivilegeBean.getCurrentVIPLevel());
                    startActivity(giftIntent, false);
                    showGift(null, false);
                }
                break;

            case R.id.ibt_back:
                finishAnimation();
                break;
        }
    }

    /**
     * Opens the H5 detail screen with type "6" under the title "等级规则".
     */
    private void startLevelExplain() {
        Intent h5Intent = new Intent(MyPrivilegeActivity.this, H5DetailActivity.class);
        h5Intent.putExtra("type", "6");
        h5Intent.putExtra("title", "等级规则");
        startActivity(h5Intent, false);
    }

    /**
     * Returns false when nothing is stored or the stored value is an empty string. Otherwise it
     * parses the stored GiftListBean and reports whether its level equals currentLevel.
     */
    public boolean  hasCurrentLevelGift(int currentLevel) {
        String giftListJson = SharedPrefUtil.getString(this, "PREFERENCES_GIFT_LIST_MODEL");
        if(!StringUtils2.isEmpty(giftListJson)){
            JsonBeanParser jsonBeanParser = new JsonBeanParser();
            GiftListBean giftListBean = (GiftListBean) jsonBeanParser.parseObject(giftListJson,  GiftListBean.class);
            return giftListBean.getCurrentVIPLevel() == currentLevel;
        }
        return false;
    }
}
