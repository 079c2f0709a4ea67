/*
 * Plain bean for one privilege; every field is text or a text array, and nothing here converts or
 * checks them.
 */
package app.zalletix.a15656.model.javabean.customer;

/**
 * 当前等级享有的一项特权
 */
public class CurrentPrivilegeBean {

	private String picUrl;
	private String title;
	private String summary;
	// 购物折扣，如"8.5"
	private String discount;
	/**
	 * Returned as the stored array itself and null until set, so callers should check for null
	 * before looping.
	 */
	private String[] privilegeDetailList;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String[] getPrivilegeDetailList() {
		return privilegeDetailList;
	}

	public void setPrivilegeDetailList(String[] privilegeDetailList) {
		this.privilegeDetailList = privilegeDetailList;
	}
}
