/*
 * Holds a single text field describing a coupon, with a plain getter and setter and Java
 * serialization support.
 */
package app.zalletix.a15656.model.javabean.order;

import java.io.Serializable;

/**
 * 线下消费获得的券
 */
public class OrderOffLineCouponBean implements Serializable {

	private String couponInfo;

	public String getCouponInfo() {
		return couponInfo;
	}

	public void setCouponInfo(String couponInfo) {
		this.couponInfo = couponInfo;
	}
}
