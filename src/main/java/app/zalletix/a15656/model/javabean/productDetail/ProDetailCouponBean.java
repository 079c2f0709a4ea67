/*
 * Pairs an int coupon type with its display name, with plain getters and setters.
 */
package app.zalletix.a15656.model.javabean.productDetail;

/**
 * 商品详情页展示的可用券
 */
public class ProDetailCouponBean {

	private int couponType;
	private String couponName;

	public int getCouponType() {
		return couponType;
	}

	public void setCouponType(int couponType) {
		this.couponType = couponType;
	}

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}
}
