/*
 * Describes one entry of the home page's new-arrival, special-sale or hot-sale sections, holding
 * item fields, a banner picture and advertisement link values together. Prices are doubles, so
 * amounts like 0.1 are held approximately and should be rounded for display.
 */
package app.zalletix.a15656.model.javabean.homepage;

/**
 * A new-arrival, special-sale or hot-sale entry of the home page.
 */
public class NewArrivalBean {

	/**
	 * localItemId is a String here but an int in HomeGoodsModulesBean.ModularData.
	 */
	private String localItemId;
	private int itemType;
	private String title;
	private String picUrl;
	private String bannerUrl;
	private double price;
	private double memberPrice;
	// 3时linkId是url，1、2、5时是数字id，4是特卖
	private int advertisementType;
	/**
	 * Read according to advertisementType: with type 3 linkId holds an address, while with type 2
	 * it should parse as a number.
	 */
	private String linkId;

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

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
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

	public int getAdvertisementType() {
		return advertisementType;
	}

	public void setAdvertisementType(int advertisementType) {
		this.advertisementType = advertisementType;
	}

	public String getLinkId() {
		return linkId;
	}

	public void setLinkId(String linkId) {
		this.linkId = linkId;
	}
}
