/*
 * Carries one line of an offline order: title, SKU, image path, unit price and quantity. The image
 * path is stored raw and only turned into a URL when read. The price is formatted to text on
 * demand.
 */
package app.zalletix.a15656.model.javabean.order;

import app.zalletix.a15656.core.App;

import com.sylarix.module.image.ImageUrlUtil;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * 线下订单中的一件商品
 */
public class OrderOffLineGoodsBean implements Serializable {

	private String title;
	private String productSKU;
	private String picPath;
	private double productPrice;
	private int num;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getProductSKU() {
		return productSKU;
	}

	public void setProductSKU(String productSKU) {
		this.productSKU = productSKU;
	}

	/**
	 * The size argument and the application context go to ImageUrlUtil on every call, so the
	 * stored picPath never changes and each size can give its own URL.
	 */
	public String getPicPath(int size) {
		return ImageUrlUtil.getImageUrl(App.getContext(), picPath, size);
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public double getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(double productPrice) {
		this.productPrice = productPrice;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * 两位小数，如 9.9 为 "9.90"
	 */
	public String getProductPriceText() {
		// A new DecimalFormat is built on each call. The pattern has no grouping, so 1234.5 gives
		// "1234.50". The default half-even rounding turns 0.125 into "0.12".
		return new DecimalFormat("0.00").format(productPrice);
	}
}
