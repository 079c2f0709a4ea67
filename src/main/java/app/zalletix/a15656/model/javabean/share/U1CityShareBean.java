/*
 * Holds the content of one share as plain properties: title, summary, image url and target url, a
 * QR title, an SMS prefix, and an int type and id.
 */
package app.zalletix.a15656.model.javabean.share;

/**
 * What is shared: title, summary, image and the target url that each platform extends.
 */
public class U1CityShareBean {

	private String title;
	private String summary;
	private String imageurl;
	private String targeturl;
	// 二维码标题
	private String remark;
	// 短信开头
	private String smsHead;
	/**
	 * shareType and shareId are ints, so unset values read 0.
	 */
	private int shareType;
	private int shareId;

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

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getTargeturl() {
		return targeturl;
	}

	public void setTargeturl(String targeturl) {
		this.targeturl = targeturl;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSmsHead() {
		return smsHead;
	}

	public void setSmsHead(String smsHead) {
		this.smsHead = smsHead;
	}

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public int getShareId() {
		return shareId;
	}

	public void setShareId(int shareId) {
		this.shareId = shareId;
	}

	@Override
	public String toString() {
		// Lists six of the eight fields, leaving out remark and smsHead. Null strings print as the
		// word null through string concatenation.
		return "U1CityShareBean{title=" + title + ", summary=" + summary + ", imageurl=" + imageurl
				+ ", targeturl=" + targeturl + ", shareType=" + shareType + ", shareId=" + shareId + "}";
	}
}
