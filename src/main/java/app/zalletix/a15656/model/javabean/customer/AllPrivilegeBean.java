/*
 * Plain bean for one level: its number, display name and growth threshold, with no logic;
 * CustomerPrivilegeBean holds an array of these.
 */
package app.zalletix.a15656.model.javabean.customer;

/**
 * 等级表中的一级
 */
public class AllPrivilegeBean {

	private int vipLevel;
	private String vipLevelName;
	// 达到该等级所需成长值
	private int growthValue;

	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getVipLevelName() {
		return vipLevelName;
	}

	public void setVipLevelName(String vipLevelName) {
		this.vipLevelName = vipLevelName;
	}

	public int getGrowthValue() {
		return growthValue;
	}

	public void setGrowthValue(int growthValue) {
		this.growthValue = growthValue;
	}
}
