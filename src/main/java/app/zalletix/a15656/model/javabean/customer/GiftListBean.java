/*
 * Pairs a VIP level number with the list of GiftBean packages for that level; both are plain
 * fields, and the list stays null until setPackageList is called.
 */
package app.zalletix.a15656.model.javabean.customer;

import java.util.List;

/**
 * 某一等级的升级礼包
 */
public class GiftListBean {

	private int currentVIPLevel;
	private List<GiftBean> packageList;

	public int getCurrentVIPLevel() {
		return currentVIPLevel;
	}

	public void setCurrentVIPLevel(int currentVIPLevel) {
		this.currentVIPLevel = currentVIPLevel;
	}

	public List<GiftBean> getPackageList() {
		return packageList;
	}

	public void setPackageList(List<GiftBean> packageList) {
		this.packageList = packageList;
	}
}
