/*
 * Holds one store's section of the shopping cart: item count, trade type and its title, item
 * total, tax, total, tax and multi-buy tips, a checked flag and the list of
 * ShoppingCartGoodsInfoBean items. The three amount getters parse their stored strings to double
 * and format them with two decimals, for example "12.5" to "12.50" and "3" to "3.00". The
 * formatter is transient and is rebuilt in readObject, so the formatted getters work on both new
 * and deserialized instances.
 */
package app.zalletix.a15656.model.javabean.shoppingCart;

import com.dodola.rocoo.Hack;
import com.sylarix.module.util.NumberParser;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class ShoppingCartStoreInfoBean implements Serializable {

	private String itemTotalNum;
	private String cartItemTradeType;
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
	// 订单类型
	private String cartItemTradeTypeTitle;
	// 有税金，展示提示
	private String taxTips;
	/*
	 * 多买多折提示
	 */
	private String buyMultiItemTips;

	private List<ShoppingCartGoodsInfoBean> cartItemList;// 具体商品
	private boolean isChecked = false;

	/**
	 * A DecimalFormat built from a pattern uses the default locale's symbols, so the decimal
	 * separator can be a comma in some locales; it rounds half-even by default.
	 */
	private transient DecimalFormat df = new DecimalFormat("0.00");

	public ShoppingCartStoreInfoBean() {
		// 热修复插桩引用，永不执行
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Java deserialization skips transient fields and does not run this class's field initializers
	 * or constructor. Without this method, df would be null after reading and the amount getters
	 * would throw NullPointerException.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		df = new DecimalFormat("0.00");
	}

	public List<ShoppingCartGoodsInfoBean> getCartItemList() {
		return cartItemList;
	}

	public void setCartItemList(List<ShoppingCartGoodsInfoBean> cartItemList) {
		this.cartItemList = cartItemList;
	}

	/**
	 * Returns the checked flag, which starts false and is serialized along with the rest of the
	 * bean.
	 */
	public boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public int getItemTotalNum() {

		return NumberParser.toInt(0, itemTotalNum);
	}

	public void setItemTotalNum(String itemTotalNum) {

		this.itemTotalNum = itemTotalNum;
	}

	public int getCartItemTradeType() {

		return NumberParser.toInt(cartItemTradeType);
	}

	public void setCartItemTradeType(String cartItemTradeType) {

		this.cartItemTradeType = cartItemTradeType;
	}

	public String getItemTotalAmount() {

		return df.format(NumberParser.toDouble(itemTotalAmount));
	}

	public void setItemTotalAmount(String itemTotalAmount) {

		this.itemTotalAmount = itemTotalAmount;
	}

	public String getTaxAmount() {

		return df.format(NumberParser.toDouble(taxAmount));
	}

	public void setTaxAmount(String taxAmount) {

		this.taxAmount = taxAmount;
	}

	public String getTotalAmount() {

		return df.format(NumberParser.toDouble(totalAmount));
	}

	public void setTotalAmount(String totalAmount) {

		this.totalAmount = totalAmount;
	}

	public String getCartItemTradeTypeTitle() {

		return cartItemTradeTypeTitle;
	}

	public void setCartItemTradeTypeTitle(String cartItemTradeTypeTitle) {

		this.cartItemTradeTypeTitle = cartItemTradeTypeTitle;
	}

	public String getTaxTips() {

		return taxTips;
	}

	public void setTaxTips(String taxTips) {

		this.taxTips = taxTips;
	}

	public String getBuyMultiItemTips() {

		return buyMultiItemTips;
	}

	public void setBuyMultiItemTips(String buyMultiItemTips) {

		this.buyMultiItemTips = buyMultiItemTips;
	}

}
