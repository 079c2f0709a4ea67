/*
 * Inflates a brand filter panel into a given RelativeLayout and keeps two kinds of selection: the
 * allChecked flag for the all-brands row and a checked flag on each GoodsAllBrandBean. Picking a
 * brand clears the all flag, and turning the all flag on clears every brand. The OK button goes
 * straight to the caller's listener, which reads isAllChecked and the beans behind
 * getSpinnerAdapter.
 */
package app.zalletix.a15656.view.customView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.zalletix.a15656.R;
import app.zalletix.a15656.model.javabean.productList.GoodsAllBrandBean;

import com.sylarix.module.base.U1CityAdapter;

import java.util.List;

/**
 * 搜索页右侧抽屉的品牌筛选：“全部品牌”或逐个勾选品牌，“确定”交给调用方的监听。
 */
public class SecondaryDrawerLayout implements View.OnClickListener {
    private CheckedTextView allCtv;
    private SpinnerAdapter spinnerAdapter;
    private boolean allChecked;

    public SecondaryDrawerLayout(Context context, RelativeLayout drawer, View.OnClickListener okClickListener) {
        // Inflated with the drawer as parent so its layout params apply, then attached by the
        // explicit addView.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_secondary_drawer, drawer, false);
        drawer.addView(view);
        allCtv = (CheckedTextView) view.findViewById(R.id.secondary_drawer_all_ctv);
        allCtv.setText("全部品牌");
        allCtv.setOnClickListener(this);
        spinnerAdapter = new SpinnerAdapter(context);
        ListView listView = (ListView) view.findViewById(R.id.secondary_drawer_lv);
        listView.setAdapter(spinnerAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodsAllBrandBean bean = (GoodsAllBrandBean) spinnerAdapter.getItem(position);
                // Toggles the bean in place. setAllChecked then calls notifyDataSetChanged, which
                // is what redraws this row with its new check state.
                bean.setChecked(!bean.isChecked());
                setAllChecked(false);
            }
        });
        view.findViewById(R.id.secondary_drawer_ok_btn).setOnClickListener(okClickListener);
    }

    public void setBrandList(List<GoodsAllBrandBean> brandList) {
        spinnerAdapter.setModels(brandList);
    }

    public SpinnerAdapter getSpinnerAdapter() {
        return spinnerAdapter;
    }

    public boolean isAllChecked() {
        return allChecked;
    }

    private void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
        allCtv.setChecked(allChecked);
        spinnerAdapter.notifyDataSetChanged();
    }

    /**
     * “全部品牌”：选中时各品牌的单选清掉。
     */
    @Override
    public void onClick(View v) {
        // Only switching the all flag on clears the brands; switching it off leaves the brand
        // flags as they are.
        if (!allChecked) {
            for (GoodsAllBrandBean bean : spinnerAdapter.getModels()) {
                bean.setChecked(false);
            }
        }
        setAllChecked(!allChecked);
    }

    public static class SpinnerAdapter extends U1CityAdapter<GoodsAllBrandBean> {

        public SpinnerAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The row layout's root is a CheckedTextView, so the recycled view is cast
                // directly without a view holder.
                convertView = inflater.inflate(R.layout.item_drawer_check, parent, false);
            }
            GoodsAllBrandBean bean = (GoodsAllBrandBean) getItem(position);
            CheckedTextView nameCtv = (CheckedTextView) convertView;
            nameCtv.setText(bean.getBrandName());
            // Each bind copies the bean's flag, so a recycled row never keeps another brand's
            // check.
            nameCtv.setChecked(bean.isChecked());
            return convertView;
        }
    }
}
