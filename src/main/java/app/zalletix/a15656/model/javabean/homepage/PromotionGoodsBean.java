/*
 * Holds one goods entry of a promotion with id, title, picture, price, member price and two int
 * codes. Since prices are kept as strings, an empty or non-numeric value does not fail here but
 * would fail when a caller parses it.
 */
package app.zalletix.a15656.model.javabean.homepage;

/**
 * One goods item of a promotion; prices stay as the strings received.
 */
public class PromotionGoodsBean {

	private String localItemId;
	private String title;
	private String picUrl;
	private String price;
	private String memberPrice;
	/**
	 * itemTradeType and itemStatus are int codes that read 0 until set.
	 */
	private int itemTradeType;
	private int itemStatus;

	public String getLocalItemId() {
		return localItemId;
	}

	public void setLocalItemId(String localItemId) {
		this.localItemId = localItemId;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMemberPrice() {
		return memberPrice;
	}

	public void setMemberPrice(String memberPrice) {
		this.memberPrice = memberPrice;
	}

	public int getItemTradeType() {
		return itemTradeType;
	}

	public void setItemTradeType(int itemTradeType) {
		this.itemTradeType = itemTradeType;
	}

	public int getItemStatus() {
		return itemStatus;
	}

	public void setItemStatus(int itemStatus) {
		this.itemStatus = itemStatus;
	}
}
