/*
 * One cart line: identity, title, picture, SKU text, member price and quantity, plus stock, sale
 * state, tax rate, purchase limit, attached coupons, the reason the line is disabled, and whether
 * it is selected. Numbers that arrive as text stay strings. Limits, flags and the disabled reason
 * are ints, the tax rate is a double, and oldNum holds a quantity from before editing.
 */
package app.zalletix.a15656.model.javabean.shoppingCart;

import java.io.Serializable;

/**
 * 购物车中的一件商品。数量、库存、价格保留收到的字符串
 */
public class ShoppingCartGoodsInfoBean implements Serializable {

	private String itemCartId;
	private String localItemId;
	private String itemType;
	private String title;
	private String picUrl;
	private String skuProperty;
	private String memberPrice;
	/**
	 * itemNum is text while oldNum is an int, so comparing the two needs parsing.
	 */
	private String itemNum;
	// 编辑前的数量
	private int oldNum;
	// 每件节省金额
	private String itemSaveAmount;
	// 库存
	private String storeCount;
	// 0已下架
	private String onSale;
	/**
	 * A double with no range check here.
	 */
	private double taxRate;
	// 限购数量，0为不限
	private int limitItemNum;
	private int isPromotion;
	/**
	 * An int flag set separately from limitItemNum; this class never compares itemNum with the
	 * limit.
	 */
	private int isOverLimitItemNum;
	private ShoppingCartCouponBean[] couponList;
	// 失效原因：1库存不足 2已下架 3超出限购
	private int disabledType;
	/**
	 * Selection state, which starts false.
	 */
	private boolean isChecked;

	public String getItemCartId() {
		return itemCartId;
	}

	public void setItemCartId(String itemCartId) {
		this.itemCartId = itemCartId;
	}

	public String getLocalItemId() {
		return localItemId;
	}

	public void setLocalItemId(String localItemId) {
		this.localItemId = localItemId;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getSkuProperty() {
		return skuProperty;
	}

	public void setSkuProperty(String skuProperty) {
		this.skuProperty = skuProperty;
	}

	public String getMemberPrice() {
		return memberPrice;
	}

	public void setMemberPrice(String memberPrice) {
		this.memberPrice = memberPrice;
	}

	public String getItemNum() {
		return itemNum;
	}

	public void setItemNum(String itemNum) {
		this.itemNum = itemNum;
	}

	/**
	 * Records the pre-edit quantity as an int, separate from the text itemNum.
	 */
	public void setOldNum(int oldNum) {
		this.oldNum = oldNum;
	}

	public String getItemSaveAmount() {
		return itemSaveAmount;
	}

	public void setItemSaveAmount(String itemSaveAmount) {
		this.itemSaveAmount = itemSaveAmount;
	}

	public String getStoreCount() {
		return storeCount;
	}

	public void setStoreCount(String storeCount) {
		this.storeCount = storeCount;
	}

	public String getOnSale() {
		return onSale;
	}

	public void setOnSale(String onSale) {
		this.onSale = onSale;
	}

	public double getTaxRate() {
		return taxRate;
	}

	public void setTaxRate(double taxRate) {
		this.taxRate = taxRate;
	}

	public int getLimitItemNum() {
		return limitItemNum;
	}

	public void setLimitItemNum(int limitItemNum) {
		this.limitItemNum = limitItemNum;
	}

	public int getIsPromotion() {
		return isPromotion;
	}

	/**
	 * The setter for isPromotion is named setisPromotion, so code that sets it must use that exact
	 * name.
	 */
	public void setisPromotion(int isPromotion) {
		this.isPromotion = isPromotion;
	}

	public int getIsOverLimitItemNum() {
		return isOverLimitItemNum;
	}

	public void setIsOverLimitItemNum(int isOverLimitItemNum) {
		this.isOverLimitItemNum = isOverLimitItemNum;
	}

	public ShoppingCartCouponBean[] getCouponList() {
		return couponList;
	}

	public void setCouponList(ShoppingCartCouponBean[] couponList) {
		this.couponList = couponList;
	}

	public int getDisabledType() {
		return disabledType;
	}

	public void setDisabledType(int disabledType) {
		this.disabledType = disabledType;
	}

	/**
	 * Read through getIsChecked rather than isChecked, so callers must use this name.
	 */
	public boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
