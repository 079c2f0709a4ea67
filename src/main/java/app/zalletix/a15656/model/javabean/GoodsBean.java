/*
 * Plain bean filled through its setters. The only logic is in getLikeNum and getHasLike, which
 * hand the stored text to NumberParser.toInt on every call, so their setters take a String while
 * their getters return an int.
 */
package app.zalletix.a15656.model.javabean;

import com.sylarix.module.util.NumberParser;

/**
 * 商品列表中的一件商品。点赞数和点赞状态按收到的字符串保存，读取时转为数字。
 */
public class GoodsBean {

	/**
	 * Kept as text even though storeId below is an int.
	 */
	private String localItemId;
	private int itemType;
	private String title;
	private String picUrl;
	/**
	 * price and memberPrice are numbers, while promotionPrice and discount below are kept as text
	 * and never converted here.
	 */
	private double price;
	// 会员价，0表示没有会员价
	private double memberPrice;
	private String promotionPrice;
	private String discount;
	private int saleNum;
	// 点赞数
	private String likeNum;
	// 是否已点赞：1是，0否
	private String hasLike;
	// 是否预售商品：1是
	private int isPreSale;
	// 1已下架，2已售罄
	private int itemStatus;
	// 1保税，2直邮
	private int itemTradeType;
	private int storeId;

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

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getMemberPrice() {
		return memberPrice;
	}

	public void setMemberPrice(double memberPrice) {
		this.memberPrice = memberPrice;
	}

	public String getPromotionPrice() {
		return promotionPrice;
	}

	public void setPromotionPrice(String promotionPrice) {
		this.promotionPrice = promotionPrice;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public int getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(int saleNum) {
		this.saleNum = saleNum;
	}

	public int getIsPreSale() {
		return isPreSale;
	}

	public void setIsPreSale(int isPreSale) {
		this.isPreSale = isPreSale;
	}

	public int getItemStatus() {
		return itemStatus;
	}

	public void setItemStatus(int itemStatus) {
		this.itemStatus = itemStatus;
	}

	public int getItemTradeType() {
		return itemTradeType;
	}

	public void setItemTradeType(int itemTradeType) {
		this.itemTradeType = itemTradeType;
	}

	public int getStoreId() {
		return storeId;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	/**
	 * Parses on each read; what an empty or non-numeric value turns into is decided by
	 * NumberParser.toInt, not by this class.
	 */
	public int getLikeNum() {
		return NumberParser.toInt(likeNum);
	}

	public void setLikeNum(String likeNum) {
		this.likeNum = likeNum;
	}

	/**
	 * Parsed the same way; compare the result with 1 to test whether the item is liked.
	 */
	public int getHasLike() {
		return NumberParser.toInt(hasLike);
	}

	public void setHasLike(String hasLike) {
		this.hasLike = hasLike;
	}
}
