/*
 * Serializable plain bean with no logic; the record id is an int and the value a double, while
 * times and codes stay as text.
 */
package app.zalletix.a15656.model.javabean.coupon;

import java.io.Serializable;

/**
 * 领取页的代金券或优惠券
 */
public class CashCouponBean implements Serializable {

	private int recordId;
	// 1代金券 3优惠券
	private int couponType;
	private double couponValue;
	// 剩余数量，-1为不限
	private int remainNum;
	// 1已领取
	private int isRecive;
	private String title;
	/**
	 * Start and end times stay as received text; nothing here parses them.
	 */
	private String startTime;
	private String endTime;
	private String useRangeTips;
	/**
	 * Text, unlike the numeric recordId at the top of the class.
	 */
	private String couponCode;

	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public int getCouponType() {
		return couponType;
	}

	public void setCouponType(int couponType) {
		this.couponType = couponType;
	}

	public double getCouponValue() {
		return couponValue;
	}

	public void setCouponValue(double couponValue) {
		this.couponValue = couponValue;
	}

	public int getRemainNum() {
		return remainNum;
	}

	public void setRemainNum(int remainNum) {
		this.remainNum = remainNum;
	}

	public int getIsRecive() {
		return isRecive;
	}

	public void setIsRecive(int isRecive) {
		this.isRecive = isRecive;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getUseRangeTips() {
		return useRangeTips;
	}

	public void setUseRangeTips(String useRangeTips) {
		this.useRangeTips = useRangeTips;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}
}
