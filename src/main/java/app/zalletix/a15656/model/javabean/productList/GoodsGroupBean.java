/*
 * Models a selectable first-level category group that owns a list of GoodsChildBean children.
 * Total, name and id are kept as strings, and the group has a checked flag of its own. Checking or
 * toggling the group changes only its own flag, so callers that want the children in step must set
 * each child themselves.
 */
package app.zalletix.a15656.model.javabean.productList;

import com.dodola.rocoo.Hack;

import java.util.List;

public class GoodsGroupBean {
	
	/**
	 * 分类总数
	 */
	private String total;
	/**
	 * 第一级分类名称
	 */
	private String firstLevelName;
	/**
	 * 第一级分类id
	 */
	private String firstLevelId;
	private List<GoodsChildBean> secondLevelList;
	
	private boolean isChecked;

	public GoodsGroupBean() {
		// 热修复插桩引用，永不执行
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getFirstLevelName() {
		return firstLevelName;
	}
	public void setFirstLevelName(String firstLevelName) {
		this.firstLevelName = firstLevelName;
	}
	public String getFirstLevelId() {
		return firstLevelId;
	}
	public void setFirstLevelId(String firstLevelId) {
		this.firstLevelId = firstLevelId;
	}
	/**
	 * getBrandList/setBrandList and getChildren/setChildren read and write the same
	 * secondLevelList field, so a list set through one pair is what the other pair returns.
	 */
	public List<GoodsChildBean> getBrandList() {
		return secondLevelList;
	}
	public void setBrandList(List<GoodsChildBean> secondLevelList) {
		this.secondLevelList = secondLevelList;
	}
	
	public List<GoodsChildBean> getChildren() {
        return secondLevelList;
    }
    public void setChildren(List<GoodsChildBean> secondLevelList) {
        this.secondLevelList = secondLevelList;
    }
    
    public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
    public void toggle() {
		isChecked = !isChecked;
    }
	
	/**
	 * Needs a list to be set first: while secondLevelList is still null, this throws
	 * NullPointerException.
	 */
	public int getChildrenCount() {
        return secondLevelList.size();
    }
	
	/**
	 * Delegates to List.get, so i must be from 0 to getChildrenCount() - 1; otherwise an
	 * IndexOutOfBoundsException follows.
	 */
	public GoodsChildBean getChildItem(int i) {
        return secondLevelList.get(i);
    }
	
	@Override
	public String toString() {
		return "GoodsGroupBean{" +
				"total='" + total + '\'' +
				", firstLevelName='" + firstLevelName + '\'' +
				", firstLevelId='" + firstLevelId + '\'' +
				", secondLevelList=" + secondLevelList +
				", isChecked=" + isChecked +
				'}';
	}

}
