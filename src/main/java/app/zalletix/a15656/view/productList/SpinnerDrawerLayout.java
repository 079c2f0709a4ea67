/*
 * Builds a category filter inside a drawer and keeps the all-categories row in step with a
 * GoodsScreenAdapter that is handed this object. setHasSelection unchecks the all row whenever
 * some category is chosen. Tapping the all row while unchecked calls setAllSelect(true) on the
 * adapter. The OK button passes the adapter's createString result to SelectCategory. setData
 * creates the adapter once and feeds later lists into it.
 */
package app.zalletix.a15656.view.productList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import app.zalletix.a15656.R;
import app.zalletix.a15656.model.javabean.productList.GoodsGroupBean;

import java.util.List;

/**
 * 品牌专区右侧抽屉的分类筛选：“全部分类”或勾选一、二级分类，“确定”把所选分类的 JSON 交给 SelectCategory。
 */
public class SpinnerDrawerLayout implements View.OnClickListener {

    public interface SelectCategory {
        void getSelectValue(String JsonItemCategoryId);
    }

    private Context context;
    private CheckedTextView allCtv;
    private ExpandableListView categoryElv;
    private GoodsScreenAdapter adapter;
    private SelectCategory selectCategory;
    private boolean allSelected;

    public SpinnerDrawerLayout(Context context, RelativeLayout drawer) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_spinner_drawer, drawer, false);
        drawer.addView(view);
        allCtv = (CheckedTextView) view.findViewById(R.id.spinner_drawer_all_ctv);
        allCtv.setText("全部分类");
        allCtv.setOnClickListener(this);
        categoryElv = (ExpandableListView) view.findViewById(R.id.spinner_drawer_elv);
        view.findViewById(R.id.spinner_drawer_ok_btn).setOnClickListener(this);
        // Starts with no narrowing, so the all row begins checked.
        setAllSelected(true);
    }

    public void setSelectCategory(SelectCategory selectCategory) {
        this.selectCategory = selectCategory;
    }

    public void setData(List<GoodsGroupBean> groupList) {
        if (groupList == null) {
            return;
        }
        // The first non-null list builds the adapter and routes child clicks to it; later lists
        // only replace its data.
        if (adapter == null) {
            adapter = new GoodsScreenAdapter(context, this, groupList);
            categoryElv.setAdapter(adapter);
            categoryElv.setOnChildClickListener(adapter);
        } else {
            adapter.setData(groupList);
        }
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
        allCtv.setChecked(allSelected);
    }

    /**
     * 一个分类都没选时回到“全部分类”。
     */
    public void setHasSelection(boolean hasSelection) {
        // No selection checks the all row; any selection unchecks it.
        setAllSelected(!hasSelection);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.spinner_drawer_ok_btn) {
            if (selectCategory != null) {
                // If no data has arrived yet, the callback receives an empty string.
                selectCategory.getSelectValue(adapter == null ? "" : adapter.createString());
            }
        } else if (!allSelected) {
            if (adapter != null) {
                adapter.setAllSelect(true);
            }
            setAllSelected(true);
        }
    }
}
