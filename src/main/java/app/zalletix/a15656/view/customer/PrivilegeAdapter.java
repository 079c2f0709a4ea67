/*
 * Binds AllPrivilegeBean rows into item_privilege and compares each row's level with the current
 * level, points and growth value set through the three setters. Those values start at 0 and are
 * read at bind time. They should therefore be set before the list draws, or be followed by
 * notifyDataSetChanged.
 */
package app.zalletix.a15656.view.customer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.model.javabean.customer.AllPrivilegeBean;

import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.ViewUtil;

/**
 * 等级表：每行一级，标出当前等级及其积分，更高的等级显示还差多少成长值。
 */
public class PrivilegeAdapter extends U1CityAdapter<AllPrivilegeBean> {
    private int currentLevel;
    private int currentPoint;
    private int currentGrowthValue;

    public PrivilegeAdapter(Context context) {
        super(context);
    }

    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }

    public void setCurrentPoint(int currentPoint) {
        this.currentPoint = currentPoint;
    }

    public void setCurrentGrowthValue(int currentGrowthValue) {
        this.currentGrowthValue = currentGrowthValue;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_privilege, parent, false);
        }
        AllPrivilegeBean bean = (AllPrivilegeBean) getItem(position);
        TextView levelTv = ViewUtil.findView(convertView, R.id.item_privilege_level_tv);
        TextView growthTv = ViewUtil.findView(convertView, R.id.item_privilege_growth_tv);
        TextView stateTv = ViewUtil.findView(convertView, R.id.item_privilege_state_tv);
        // A missing level name leaves just VIP, the number and a trailing space.
        levelTv.setText("VIP" + bean.getVipLevel() + " " + (bean.getVipLevelName() == null ? "" : bean.getVipLevelName()));
        growthTv.setText("成长值 " + bean.getGrowthValue());
        int color;
        if (bean.getVipLevel() == currentLevel) {
            stateTv.setText("当前等级 · 积分" + currentPoint);
            color = R.color.main_color;
        } else if (bean.getVipLevel() > currentLevel) {
            // The remaining growth is clamped at 0. For example, a level needing 500 with a
            // current value of 320 shows 180, and a current value above 500 shows 0 rather than a
            // negative number.
            stateTv.setText("还差" + Math.max(0, bean.getGrowthValue() - currentGrowthValue) + "成长值");
            color = R.color.light_text_color;
        } else {
            stateTv.setText("已达成");
            // Levels below the current one count as reached.
            color = R.color.normal_text_color;
        }
        // Each branch picks a color resource id, which is resolved to a color value here.
        stateTv.setTextColor(getContext().getResources().getColor(color));
        return convertView;
    }
}
