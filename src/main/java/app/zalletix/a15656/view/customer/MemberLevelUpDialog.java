/*
 * A level-up dialog titled with the new VIP level. Callers show it through showGifts, which then
 * calls show. When gifts are given, showGifts lists their titles and saves the level with its
 * gifts as JSON in shared preferences; otherwise it hides the gift section. The single button
 * dismisses the dialog and opens MyPrivilegeActivity.
 */
package app.zalletix.a15656.view.customer;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.center.CenterConstants;
import app.zalletix.a15656.model.javabean.customer.GiftBean;
import app.zalletix.a15656.model.javabean.customer.GiftListBean;

import com.google.gson.Gson;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.util.SharedPrefUtil;
import com.sylarix.module.widget.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员升级提示。有升级礼包时列出礼品，并记下这一级的礼包，我的等级页据此显示礼包入口；按钮打开我的等级页。
 */
public class MemberLevelUpDialog extends BaseDialog {
    private BaseActivity activity;
    private int vipLevel;

    public MemberLevelUpDialog(BaseActivity activity, int vipLevel) {
        super(activity, R.layout.dialog_member_level_up, R.style.Dialog);
        this.activity = activity;
        // Both fields are set before init(), and initView reads vipLevel for the title.
        this.vipLevel = vipLevel;
        init();
        getWindow().setLayout(DisplayUtil.getScreenWidth(activity) * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.dialog_member_level_up_title_tv)).setText("恭喜您升级为VIP" + vipLevel);
        findViewById(R.id.dialog_member_level_up_btn).setOnClickListener(this);
    }

    public void showGifts(List<GiftBean> gifts) {
        // Null and empty lists are handled alike. Nothing is written to preferences, so any value
        // stored for an earlier level stays.
        if (gifts != null && !gifts.isEmpty()) {
            GiftListBean giftList = new GiftListBean();
            giftList.setCurrentVIPLevel(vipLevel);
            giftList.setPackageList(gifts);
            // Stored under PREFERENCES_GIFT_LIST_MODEL as a GiftListBean serialised by Gson,
            // pairing the gifts with this level.
            SharedPrefUtil.putString(activity, CenterConstants.PREFERENCES_GIFT_LIST_MODEL, new Gson().toJson(giftList));
            List<String> titles = new ArrayList<>();
            for (GiftBean gift : gifts) {
                titles.add(gift.getTitle());
            }
            ((ListView) findViewById(R.id.dialog_member_level_up_gift_lv)).setAdapter(new SimpleTextViewAdapter(activity, titles));
        } else {
            findViewById(R.id.dialog_member_level_up_gift_ll).setVisibility(View.GONE);
        }
        show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Uses BaseActivity's two-argument startActivity with false.
        activity.startActivity(new Intent(activity, MyPrivilegeActivity.class), false);
    }
}
