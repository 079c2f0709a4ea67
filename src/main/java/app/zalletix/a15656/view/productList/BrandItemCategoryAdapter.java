/*
 * Feeds an ExpandableListView from a list of GoodsTypeModel: each model is a group, and its
 * sub-types are that group's children. Both levels use the same inflated TextView layout and
 * differ only in padding and text color. Item ids are plain positions and are not stable.
 */
package app.zalletix.a15656.view.productList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import app.zalletix.a15656.R;

import com.sylarix.module.model.GoodsTypeModel;
import com.sylarix.module.util.DisplayUtil;

import java.util.List;

/**
 * 店铺商品分类：一级分类为组，其二级分类为子项。
 */
public class BrandItemCategoryAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<GoodsTypeModel> typeModels;

    public BrandItemCategoryAdapter(Context context, List<GoodsTypeModel> typeModels) {
        this.context = context;
        this.typeModels = typeModels;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups. The list calls the other group methods only for
        // positions below this count.
        return typeModels == null ? 0 : typeModels.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<GoodsTypeModel.SubGoodsTypeModel> subTypes = typeModels.get(groupPosition).getSubGoodsTypes();
        // A group whose sub-type list is null has no children, so expanding it shows nothing.
        return subTypes == null ? 0 : subTypes.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return typeModels.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // This is only called for a childPosition below getChildrenCount, so the sub-type list is
        // non-null here.
        return typeModels.get(groupPosition).getSubGoodsTypes().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions and change whenever the list changes, so the list is told not to rely
        // on them across updates.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView nameTv = getTextView(convertView, parent);
        nameTv.setPadding(DisplayUtil.dip2px(context, 16), DisplayUtil.dip2px(context, 12), DisplayUtil.dip2px(context, 16), DisplayUtil.dip2px(context, 12));
        nameTv.setTextColor(context.getResources().getColor(R.color.dark_text_color));
        nameTv.setText(((GoodsTypeModel) getGroup(groupPosition)).getName());
        return nameTv;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView nameTv = getTextView(convertView, parent);
        // The 32dp left padding here, against 16dp for groups, is what indents children under
        // their group.
        nameTv.setPadding(DisplayUtil.dip2px(context, 32), DisplayUtil.dip2px(context, 10), DisplayUtil.dip2px(context, 16), DisplayUtil.dip2px(context, 10));
        nameTv.setTextColor(context.getResources().getColor(R.color.normal_text_color));
        nameTv.setText(((GoodsTypeModel.SubGoodsTypeModel) getChild(groupPosition, childPosition)).getName());
        return nameTv;
    }

    /**
     * Reuses convertView when one is given and otherwise inflates item_brand_item_category.
     * Because of the cast, that layout's root must be a TextView.
     */
    private TextView getTextView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_brand_item_category, parent, false);
        }
        return (TextView) convertView;
    }
}
