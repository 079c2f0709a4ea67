/*
 * Carries shipping data as nine plain strings. The express fields describe a tracking step or a
 * courier and number, and the receiver fields describe an address. Every accessor just stores or
 * returns the string with no parsing or checks, and the class is Serializable so it can be passed
 * whole. Nothing in the class ties the two groups together, so either may be null.
 */
package app.zalletix.a15656.model.javabean.order;

import java.io.Serializable;

/**
 * 物流信息：一条物流轨迹，或退货单的寄回地址与退货快递
 */
public class ExpressInfoBean implements Serializable {

	private String expressInfo;
	/**
	 * Stored as text exactly as given; no time parsing or ordering is done here.
	 */
	private String expressTime;
	private String expressName;
	private String expressNo;
	private String remark;
	/**
	 * The receiver fields are independent of the express fields; nothing here requires both groups
	 * to be set.
	 */
	private String receiverName;
	private String receiverMobile;
	private String receiverAddress;
	private String receiverRemark;

	public String getExpressInfo() {
		return expressInfo;
	}

	public void setExpressInfo(String expressInfo) {
		this.expressInfo = expressInfo;
	}

	public String getExpressTime() {
		return expressTime;
	}

	public void setExpressTime(String expressTime) {
		this.expressTime = expressTime;
	}

	public String getExpressName() {
		return expressName;
	}

	public void setExpressName(String expressName) {
		this.expressName = expressName;
	}

	public String getExpressNo() {
		return expressNo;
	}

	public void setExpressNo(String expressNo) {
		this.expressNo = expressNo;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getReceiverMobile() {
		return receiverMobile;
	}

	public void setReceiverMobile(String receiverMobile) {
		this.receiverMobile = receiverMobile;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
	}

	public String getReceiverRemark() {
		return receiverRemark;
	}

	public void setReceiverRemark(String receiverRemark) {
		this.receiverRemark = receiverRemark;
	}
}
