/*
 * Holds a shopping cart calculation result: item count, item total, tax, overall total, trade
 * type, a multi-buy tip and the cart item array. The amounts and the tip are returned exactly as
 * the stored strings, while the item count and trade type are parsed to int on each read.
 */
package app.zalletix.a15656.model.javabean.shoppingCart;

import com.dodola.rocoo.Hack;
import com.sylarix.module.util.NumberParser;

import java.io.Serializable;

public class ShoppingCartCalculateBean implements Serializable {

	/**
	 * 商品总数
	 */
	private String itemNum;

	// 商品总金额
	private String itemTotalAmount;

	/**
	 * 税金
	 */
	private String taxAmount;

	/**
	 * 总价
	 */
	private String totalAmount;

	/**
	 * 订单类型
	 */
	private String itemTradeType;

	/**
	 * 多买多折提示
	 */
	private String buyMultiItemTips;

	/**
	 * Kept as an array, not a List; the getter and setter pass the same array reference, so
	 * changes to its elements show up in this bean.
	 */
	private ShoppingCartGoodsInfoBean[] cartItemList;

	public ShoppingCartCalculateBean() {
		// 热修复插桩引用，永不执行
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Parses with NumberParser.toInt, passing 0 ahead of the text, unlike getItemTradeType, which
	 * passes the text alone.
	 */
	public  int getItemNum() {

		return NumberParser.toInt(0,itemNum);
	}

	public void setItemNum(String itemNum) {

		this.itemNum = itemNum;
	}

	public String getItemTotalAmount() {

		return itemTotalAmount;
	}

	public void setItemTotalAmount(String itemTotalAmount) {

		this.itemTotalAmount = itemTotalAmount;
	}

	public String getTaxAmount() {

		return taxAmount;
	}

	public void setTaxAmount(String taxAmount) {

		this.taxAmount = taxAmount;
	}

	public String getTotalAmount() {

		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {

		this.totalAmount = totalAmount;
	}

	public int getItemTradeType() {

		return NumberParser.toInt(itemTradeType);
	}

	public void setItemTradeType(String itemTradeType) {

		this.itemTradeType = itemTradeType;
	}

	public String getBuyMultiItemTips() {

		return buyMultiItemTips;
	}

	public void setBuyMultiItemTips(String buyMultiItemTips) {

		this.buyMultiItemTips = buyMultiItemTips;
	}

	public ShoppingCartGoodsInfoBean[] getCartItemList() {

		return cartItemList;
	}

	public void setCartItemList(ShoppingCartGoodsInfoBean[] cartItemList) {

		this.cartItemList = cartItemList;
	}

}
