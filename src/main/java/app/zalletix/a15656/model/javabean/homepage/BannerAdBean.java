/*
 * Carries one banner advertisement: an int id and type, a picture address, title, text, a link
 * value and a price. linkId is a String so it can hold either an address or a numeric id, and
 * nothing here ties its form to advertisementType.
 */
package app.zalletix.a15656.model.javabean.homepage;

/**
 * One banner of a home banner module. linkId holds either a url or a numeric id.
 */
public class BannerAdBean {

	private int advertisementId;
	private int advertisementType;
	private String bannerUrl;
	private String title;
	private String content;
	private String linkId;
	/**
	 * The price is text, so it can be shown as received but must be parsed before any arithmetic.
	 */
	private String price;

	public int getAdvertisementId() {
		return advertisementId;
	}

	public void setAdvertisementId(int advertisementId) {
		this.advertisementId = advertisementId;
	}

	public int getAdvertisementType() {
		return advertisementType;
	}

	public void setAdvertisementType(int advertisementType) {
		this.advertisementType = advertisementType;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLinkId() {
		return linkId;
	}

	public void setLinkId(String linkId) {
		this.linkId = linkId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
