/*
 * Models a selectable second-level category: picture URL, name and id as strings, plus a checked
 * flag that can be set or flipped. toString prints every field, and GoodsGroupBean's toString uses
 * it when it prints its child list.
 */
package app.zalletix.a15656.model.javabean.productList;

import com.dodola.rocoo.Hack;

public class GoodsChildBean {
	
	private String picUrl;
	private String secondLevelName;
	private String secondLevelId;
	private boolean isChecked;

	public GoodsChildBean() {
		// 热修复插桩引用，永不执行
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getSecondLevelName() {
		return secondLevelName;
	}

	public void setSecondLevelName(String secondLevelName) {
		this.secondLevelName = secondLevelName;
	}

	public String getSecondLevelId() {
		return secondLevelId;
	}

	public void setSecondLevelId(String secondLevelId) {
		this.secondLevelId = secondLevelId;
	}
	
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
	/**
	 * Inverts the flag in place, so two calls in a row restore the original value.
	 */
	public void toggle() {
		isChecked = !isChecked;
    }
	
	@Override
	public String toString() {
		return "GoodsChildBean{" +
				"picUrl='" + picUrl + '\'' +
				", secondLevelName='" + secondLevelName + '\'' +
				", secondLevelId='" + secondLevelId + '\'' +
				", isChecked=" + isChecked +
				'}';
	}
	
}
