/*
 * Holds one product review as shown to other customers: the reviewer's picture, name and VIP
 * level, the text, the time, the SKU and any photos. Every value is a string, vipLevel and
 * evaluationTime included, so no number or date parsing happens here.
 */
package app.zalletix.a15656.model.javabean.evaluate;

/**
 * 商品评价
 */
public class ProEvaluationBean {

	private String customerLogo;
	private String customerName;
	private String vipLevel;
	private String evaluationContent;
	private String evaluationTime;
	private String sku;
	/**
	 * An array rather than a List; it is null until set, and the getter hands back the same array,
	 * so changes a caller makes to it show up in the bean.
	 */
	private String[] picUrlList;

	public String getCustomerLogo() {
		return customerLogo;
	}

	public void setCustomerLogo(String customerLogo) {
		this.customerLogo = customerLogo;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getEvaluationContent() {
		return evaluationContent;
	}

	public void setEvaluationContent(String evaluationContent) {
		this.evaluationContent = evaluationContent;
	}

	public String getEvaluationTime() {
		return evaluationTime;
	}

	public void setEvaluationTime(String evaluationTime) {
		this.evaluationTime = evaluationTime;
	}

	public String getSku() {
		return sku;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public String[] getPicUrlList() {
		return picUrlList;
	}

	public void setPicUrlList(String[] picUrlList) {
		this.picUrlList = picUrlList;
	}
}
