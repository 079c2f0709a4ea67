/*
 * Wraps one coupon name as a Serializable bean; the getter returns whatever string was set, null
 * by default.
 */
package app.zalletix.a15656.model.javabean.order;

import java.io.Serializable;

/**
 * 下单获得的券
 */
public class OrderCouponBean implements Serializable {

	private String couponName;

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}
}
