/*
 * Groups the level summary with two arrays: the privileges of the current level as
 * CurrentPrivilegeBean items and the full level table as AllPrivilegeBean items. No value is
 * computed here; the current level, its name and the growth value are each set on their own.
 */
package app.zalletix.a15656.model.javabean.customer;

/**
 * 我的等级：当前等级、成长值、积分与特权
 */
public class CustomerPrivilegeBean {

	private int currentVIPLevel;
	private String currentVIPLevelName;
	private int currentGrowthValue;
	private int totalPointNum;
	private CurrentPrivilegeBean[] currentPrivilegeList;
	private AllPrivilegeBean[] allPrivilegeList;

	public int getCurrentVIPLevel() {
		return currentVIPLevel;
	}

	public void setCurrentVIPLevel(int currentVIPLevel) {
		this.currentVIPLevel = currentVIPLevel;
	}

	public String getCurrentVIPLevelName() {
		return currentVIPLevelName;
	}

	public void setCurrentVIPLevelName(String currentVIPLevelName) {
		this.currentVIPLevelName = currentVIPLevelName;
	}

	public int getCurrentGrowthValue() {
		return currentGrowthValue;
	}

	public void setCurrentGrowthValue(int currentGrowthValue) {
		this.currentGrowthValue = currentGrowthValue;
	}

	public int getTotalPointNum() {
		return totalPointNum;
	}

	public void setTotalPointNum(int totalPointNum) {
		this.totalPointNum = totalPointNum;
	}

	/**
	 * Hands back the stored array itself, so writing into it changes this bean; it is null until
	 * set.
	 */
	public CurrentPrivilegeBean[] getCurrentPrivilegeList() {
		return currentPrivilegeList;
	}

	public void setCurrentPrivilegeList(CurrentPrivilegeBean[] currentPrivilegeList) {
		this.currentPrivilegeList = currentPrivilegeList;
	}

	public AllPrivilegeBean[] getAllPrivilegeList() {
		return allPrivilegeList;
	}

	public void setAllPrivilegeList(AllPrivilegeBean[] allPrivilegeList) {
		this.allPrivilegeList = allPrivilegeList;
	}
}
