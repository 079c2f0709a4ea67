/*
 * Backs a two-level expandable filter list of goods categories with check marks, where each group
 * row and each child row can be ticked. Taps on a group icon, a group row, a child icon or a child
 * row change the check flags in the shared groupModels list, then reconcile the group and its
 * children and reset the drawer's all-selected and has-selection flags. createString later reads
 * those flags, through getSelectModels, to build a CategoryInfo JSON string of first-level and
 * second-level id pairs.
 */
package app.zalletix.a15656.view.productList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.model.javabean.productList.GoodsChildBean;
import app.zalletix.a15656.model.javabean.productList.GoodsGroupBean;

import com.dodola.rocoo.Hack;
import com.sylarix.module.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class GoodsScreenAdapter extends BaseExpandableListAdapter
		implements ExpandableListView.OnChildClickListener {
	private static final String TAG = "GoodsScreenAdapter";
	private Context context;

	private final LayoutInflater inflaters;
	/**
	 * Mutated in place by every click handler, so the caller's list sees the same check states;
	 * setData swaps it for a new list and redraws.
	 */
	private List<GoodsGroupBean> groupModels;
    /**
     * Receives the isAllSelected, setAllSelected and setHasSelection calls after each click, and
     * decides in getSelectModels whether unchecked children count as selected.
     */
    private SpinnerDrawerLayout spinnerDrawerLayout;


    public GoodsScreenAdapter(Context context, SpinnerDrawerLayout spinnerDrawerLayout, List<GoodsGroupBean> groupModels) {
        this.context = context;
		inflaters = LayoutInflater.from(context);
		this.groupModels = groupModels;
        this.spinnerDrawerLayout = spinnerDrawerLayout;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
	}

    public void setData(List<GoodsGroupBean> groupModels) {
        this.groupModels = groupModels;
        this.notifyDataSetChanged();
    }

	@Override
	public int getGroupCount() {
		return groupModels.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groupModels.get(groupPosition).getChildrenCount();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupModels.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupModels.get(groupPosition).getChildItem(childPosition);
	}

	/**
	 * Ids are plain positions, so child ids repeat across groups (the first child of every group
	 * has id 0).
	 */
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
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		GoodsGroupBean model = (GoodsGroupBean) getGroup(groupPosition);

		// Recycled rows are reused without reinflating, so every view below is rebound on each
		// call to match the current model.
		if (convertView == null) {
			convertView = inflaters.inflate(R.layout.item_group, null);
		}
		View groupLayout = convertView.findViewById(R.id.group_layout_rl);
		TextView titleTv = (TextView) convertView
				.findViewById(R.id.item_group_title_tv);
		titleTv.setText(model.getFirstLevelName());
		ImageView gouIv = (ImageView) convertView
				.findViewById(R.id.item_group_gou_iv);
		if (model.isChecked()) {
			gouIv.setImageResource(R.drawable.goods_ic_gou);

		} else {
			// A colour resource stands in for the tick image, leaving the icon blank on an
			// unchecked group.
			gouIv.setImageResource(R.color.background_color);
		}
        // New listeners are made on each bind so a recycled row carries its current groupPosition
        // rather than the one it was first built for.
        gouIv.setOnClickListener(new GroupClickListener(groupPosition));
        groupLayout.setOnClickListener(new GroupClickListener(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		// Reads the bean directly, equivalent to getChild but without the Object cast.
		GoodsChildBean childModel = groupModels.get(groupPosition).getChildItem(childPosition);
		if (convertView == null) {
			convertView = inflaters.inflate(R.layout.item_child, null);
		}
		TextView titleTv = (TextView) convertView
				.findViewById(R.id.item_child_title_tv);
		titleTv.setText(childModel.getSecondLevelName());
		ImageView gouIv = (ImageView) convertView
				.findViewById(R.id.item_child_gou_iv);
        if (childModel.isChecked()) {
            gouIv.setImageResource(R.drawable.goods_ic_gou);
            titleTv.setTextColor(context.getResources()
                    .getColor(R.color.main_color));
        } else {
            gouIv.setImageResource(R.color.white);
            titleTv.setTextColor(context.getResources()
                    .getColor(R.color.normal_text_color));
        }
        // Only the tick icon gets a listener here; taps elsewhere on the child row reach
        // handleClick through onChildClick.
        gouIv.setOnClickListener(new ChildClickListener(groupPosition,childPosition));
		return convertView;
	}

    /**
     * Note the argument order is child first, then group. Called from both ChildClickListener and
     * onChildClick.
     */
    public void handleClick(int childPosition, int groupPosition) {
        //修改child的值
        groupModels.get(groupPosition).getChildItem(childPosition).toggle();

        //设置group的item是否选中
        int childCount = groupModels.get(groupPosition).getChildrenCount();
        // The group ends up checked only if every child is checked; e.g. with 3 children of which
        // 2 are ticked, toggling the third on makes all true and ticks the group, while toggling
        // any one off unticks it.
        boolean isChildCheckedSum = true;
        for (int i = 0; i < childCount; i++) {
            boolean childIsCheck = groupModels.get(groupPosition).getChildItem(i).isChecked();
            isChildCheckedSum = (childIsCheck == true) && isChildCheckedSum;
        }
        groupModels.get(groupPosition).setChecked(isChildCheckedSum);

        // A manual change means the state is no longer the drawer's select-all mode, so that mode
        // is cleared before getSelectModels can read it.
        if (spinnerDrawerLayout.isAllSelected()) {
            spinnerDrawerLayout.setAllSelected(false);
        }
        // isChildSelect returns true when nothing at all is checked, so the drawer is told it has
        // no selection only after this click has emptied the last tick.
        if (isChildSelect()) {
            spinnerDrawerLayout.setHasSelection(false);
        }
        notifyDataSetChanged();
    }

    class GroupClickListener implements View.OnClickListener {
        private int groupPosition;
        GroupClickListener(int groupPosition){
            this.groupPosition =  groupPosition;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Toggles the group, then forces all its children to the group's new state, the reverse
         * direction of handleClick's reconciliation.
         */
        @Override
        public void onClick(View view) {
            //设置group的item是否选中
            groupModels.get(groupPosition).toggle();

            //将child的选中状态与group保持一致
            int childCount = groupModels.get(groupPosition).getChildrenCount();
            boolean isGroupChecked = groupModels.get(groupPosition).isChecked();
            for (int i = 0; i < childCount; i++) {
                groupModels.get(groupPosition).getChildItem(i).setChecked(isGroupChecked);
            }
            if (spinnerDrawerLayout.isAllSelected()) {
                spinnerDrawerLayout.setAllSelected(false);
            }
            if (isChildSelect()) {
                spinnerDrawerLayout.setHasSelection(false);
            }
            // Redraws all rows so the group tick and the children's ticks and text colours update
            // together.
            notifyDataSetChanged();
        }
    }

    class ChildClickListener implements View.OnClickListener {
        private int groupPosition;
        private int childPosition;

        ChildClickListener(int groupPosition, int childPosition){
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View view) {
            handleClick(childPosition, groupPosition);
        }
    }

    /**
     * Returns true only when no group and no child in any group is checked; one ticked group or
     * child anywhere makes it false.
     */
    private boolean isChildSelect() {
        boolean isAllUnCheck = true;
        for (GoodsGroupBean group : groupModels) {
            if (group.isChecked()) {
                isAllUnCheck = false;
            }
            List<GoodsChildBean> childList = group.getChildren();
            for (GoodsChildBean childModel : childList) {
                if (childModel.isChecked()) {
                    isAllUnCheck = false;
                }
            }
        }
        return isAllUnCheck;
    }

    /**
     * Clears every tick through setResetSelect and then redraws; the isSelect argument is not
     * read.
     */
    public void setAllSelect(boolean isSelect) {
        setResetSelect();
        notifyDataSetChanged();
    }

    /**
     * Unchecks all groups and children without redrawing, so callers must call
     * notifyDataSetChanged themselves, as setAllSelect does.
     */
    public void setResetSelect() {
        int groupCount = getGroupCount();
        for(int i =0;i<groupCount;i++){
            int childCount = groupModels.get(i).getChildrenCount();
            groupModels.get(i).setChecked(false);
            for (int j=0;j<childCount;j++){
                if(groupModels.get(i).getChildItem(j).isChecked())
                    groupModels.get(i).getChildItem(j).setChecked(false);
            }
        }
    }

    /**
     * 整理后的数据
     */
    private List<GoodsGroupBean> getSelectModels() {
        List<GoodsGroupBean> selectedModels = new ArrayList<GoodsGroupBean>();
        int size = getGroupCount();

        // In the drawer's select-all mode every child id is recorded regardless of its own check
        // flag; otherwise only checked children get an id.
        if (spinnerDrawerLayout.isAllSelected() ) {
            for (int i = 0; i < size; i++) {
                List<GoodsChildBean> selectChildren = new ArrayList<GoodsChildBean>();
                GoodsGroupBean selectGroup = new GoodsGroupBean();
                GoodsGroupBean model = groupModels.get(i);
                selectGroup.setFirstLevelId(model.getFirstLevelId());
                int childSize = model.getChildrenCount();

                // 全选时记录所有child的SecondLevelId
                for (int j = 0; j < childSize; j++) {
                    // Builds fresh beans holding only ids, so the result is detached from the
                    // adapter's own list.
                    GoodsChildBean childBean = new GoodsChildBean();
                    childBean.setSecondLevelId(groupModels.get(i).getChildItem(j).getSecondLevelId());
                    selectChildren.add(childBean);
                }
                selectGroup.setChildren(selectChildren);
                selectedModels.add(selectGroup);
            }
        } else {
            for (int i = 0; i < size; i++) {
                List<GoodsChildBean> selectChildren = new ArrayList<GoodsChildBean>();
                GoodsGroupBean selectGroup = new GoodsGroupBean();
                GoodsGroupBean model = groupModels.get(i);
                selectGroup.setFirstLevelId(model.getFirstLevelId());
                int childSize = model.getChildrenCount();

                for (int j = 0; j < childSize; j++) {
                    // Unchecked children are still added, but with no SecondLevelId set.
                    GoodsChildBean childBean = new GoodsChildBean();
                    GoodsChildBean model11 = groupModels.get(i).getChildItem(j);
                    // checked为true时，才记录它的SecondLevelId
                    if (model11.isChecked()) {
                        childBean.setSecondLevelId(model11.getSecondLevelId());
                    }
                    selectChildren.add(childBean);
                }
                selectGroup.setChildren(selectChildren);
                selectedModels.add(selectGroup);
            }
        }

        return selectedModels;
    }

    /**
     * Returns "" when no pair passes the emptiness check, otherwise one JSON object listing every
     * kept pair.
     */
    public String createString() {
        List<GoodsGroupBean> selectedGroup = getSelectModels();
        StringBuffer strBuffer = new StringBuffer();
        int size = selectedGroup.size();
        for(int i =0;i<size;i++){
            GoodsGroupBean bean = selectedGroup.get(i);
            List<GoodsChildBean> children  = bean.getChildren();
            for(int j=0;j<children.size();j++){
                GoodsChildBean info = children.get(j);
                // Skips any pair where StringUtils2.isEmpty reports either id empty, which drops
                // the id-less children added for unchecked entries.
                if(!StringUtils2.isEmpty(bean.getFirstLevelId())&&!StringUtils2.isEmpty(info.getSecondLevelId()))
                    strBuffer.append("{\"FirstCategoryId\":\""+bean.getFirstLevelId()+"\",\"SecondCategoryId\":\""+info.getSecondLevelId()+"\"},");
            }

        }
        String content = "";
        // Each appended object ends in a comma, so the last comma marks where the array closes; -1
        // means nothing was appended.
        int indexFirstE = strBuffer.lastIndexOf(",");
        if (indexFirstE != -1) {
            // E.g. with two pairs the buffer holds {…},{…}, and the final comma becomes ]}, giving
            // {"CategoryInfo":[{…},{…}]} once the prefix is added.
            strBuffer.replace(indexFirstE, indexFirstE + 1, "]}");
            content = "{\"CategoryInfo\":[" + strBuffer.toString();
        }
        return content;
    }

	/**
	 * Row taps on a child go through the same handleClick path as the tick icon; returning true
	 * marks the click as handled.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
								int groupPosition, int childPosition, long id) {
        handleClick(childPosition, groupPosition);

        return true;
	}
}
