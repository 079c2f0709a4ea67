/*
 * Pairs a numeric reason id with its remark text, with plain getters and setters and no validation
 * of either value.
 */
package app.zalletix.a15656.model.javabean.order;

/**
 * 退款原因
 */
public class RefundCauseBean {

	private int reasonId;
	private String reasonRemark;

	public int getReasonId() {
		return reasonId;
	}

	public void setReasonId(int reasonId) {
		this.reasonId = reasonId;
	}

	public String getReasonRemark() {
		return reasonRemark;
	}

	public void setReasonRemark(String reasonRemark) {
		this.reasonRemark = reasonRemark;
	}
}
