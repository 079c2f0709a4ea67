/*
 * Plain bean with a title and picture URL; neither field is checked or defaulted.
 */
package app.zalletix.a15656.model.javabean.customer;

/**
 * 升级礼包中的一件礼品
 */
public class GiftBean {

	private String title;
	private String picUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
