/*
 * Holds one ordered item: ids as text, price figures as doubles, and counts and flags as ints, all
 * defaulting to 0 or null until set. It is Serializable and has no derived getters. Totals,
 * discounts and return limits are left to callers, who read num, returnNum and seletedNum side by
 * side.
 */
package app.zalletix.a15656.model.javabean.order;

import java.io.Serializable;

/**
 * 订单中的一件商品
 */
public class OrderGoodsBean implements Serializable {

	private String itemOrderId;
	private String localItemId;
	private int itemType;
	/**
	 * An int here, whereas GuideBean and TmallShopBean keep storeId as a string.
	 */
	private int storeId;
	private String title;
	private String picPath;
	private String productSKU;
	/**
	 * productPrice, originalPrice and the per-item discount are doubles, so sums made from them
	 * carry binary floating-point rounding.
	 */
	private double productPrice;
	private double originalPrice;
	// 每件分摊的优惠金额
	private double avgCouponDiscountFee;
	private String discountTag;
	/**
	 * An int flag, not a boolean, so it reads 0 until set.
	 */
	private int isFreeShipping;
	/**
	 * num, returnNum and seletedNum are separate ints; the class does not check that a selection
	 * stays within num or returnNum.
	 */
	private int num;
	private int returnNum;
	// 申请退货时选择的数量
	private int seletedNum;

	public String getItemOrderId() {
		return itemOrderId;
	}

	public void setItemOrderId(String itemOrderId) {
		this.itemOrderId = itemOrderId;
	}

	public String getLocalItemId() {
		return localItemId;
	}

	public void setLocalItemId(String localItemId) {
		this.localItemId = localItemId;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public int getStoreId() {
		return storeId;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getProductSKU() {
		return productSKU;
	}

	public void setProductSKU(String productSKU) {
		this.productSKU = productSKU;
	}

	public double getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(double productPrice) {
		this.productPrice = productPrice;
	}

	public double getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}

	public double getAvgCouponDiscountFee() {
		return avgCouponDiscountFee;
	}

	public void setAvgCouponDiscountFee(double avgCouponDiscountFee) {
		this.avgCouponDiscountFee = avgCouponDiscountFee;
	}

	public String getDiscountTag() {
		return discountTag;
	}

	public void setDiscountTag(String discountTag) {
		this.discountTag = discountTag;
	}

	public int getIsFreeShipping() {
		return isFreeShipping;
	}

	public void setIsFreeShipping(int isFreeShipping) {
		this.isFreeShipping = isFreeShipping;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getReturnNum() {
		return returnNum;
	}

	public void setReturnNum(int returnNum) {
		this.returnNum = returnNum;
	}

	/**
	 * Returns the count last stored by setSeletedNum, or 0 if none was set.
	 */
	public int getSeletedNum() {
		return seletedNum;
	}

	public void setSeletedNum(int seletedNum) {
		this.seletedNum = seletedNum;
	}
}
