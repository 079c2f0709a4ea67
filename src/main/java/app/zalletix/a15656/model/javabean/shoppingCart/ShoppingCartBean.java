/*
 * Top-level cart data: an array of ShoppingCartStoreInfoBean entries plus the merchant name and
 * cross-border settings, serializable as a whole.
 */
package app.zalletix.a15656.model.javabean.shoppingCart;

import java.io.Serializable;

/**
 * 购物车：按订单类型分组的商品与跨境信息
 */
public class ShoppingCartBean implements Serializable {

	/**
	 * The getter hands back this array itself, not a copy.
	 */
	private ShoppingCartStoreInfoBean[] shoppingCartList;
	private String businessName;
	/**
	 * An int flag that reads 0 when unset.
	 */
	private int isCrossBorderBusiness;
	// 税费不超过此金额免征
	private String exemptionAmount;
	/**
	 * Both amount fields are text, so comparing either with a cart total needs the caller to parse
	 * it first.
	 */
	private String maxCrossBorderProductAmount;

	public ShoppingCartStoreInfoBean[] getShoppingCartList() {
		return shoppingCartList;
	}

	public void setShoppingCartList(ShoppingCartStoreInfoBean[] shoppingCartList) {
		this.shoppingCartList = shoppingCartList;
	}

	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public int getIsCrossBorderBusiness() {
		return isCrossBorderBusiness;
	}

	public void setIsCrossBorderBusiness(int isCrossBorderBusiness) {
		this.isCrossBorderBusiness = isCrossBorderBusiness;
	}

	public String getExemptionAmount() {
		return exemptionAmount;
	}

	public void setExemptionAmount(String exemptionAmount) {
		this.exemptionAmount = exemptionAmount;
	}

	public String getMaxCrossBorderProductAmount() {
		return maxCrossBorderProductAmount;
	}

	public void setMaxCrossBorderProductAmount(String maxCrossBorderProductAmount) {
		this.maxCrossBorderProductAmount = maxCrossBorderProductAmount;
	}
}
