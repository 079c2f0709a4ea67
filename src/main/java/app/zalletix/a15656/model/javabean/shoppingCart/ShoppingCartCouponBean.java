/*
 * One coupon attached to a cart item. Name and count are both kept as strings, with plain getters
 * and setters, and the class is serializable with the cart.
 */
package app.zalletix.a15656.model.javabean.shoppingCart;

import java.io.Serializable;

/**
 * 购物车商品附带的券
 */
public class ShoppingCartCouponBean implements Serializable {

	private String couponName;
	private String couponNum;

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public String getCouponNum() {
		return couponNum;
	}

	public void setCouponNum(String couponNum) {
		this.couponNum = couponNum;
	}
}
