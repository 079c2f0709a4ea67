/*
 * Describes one branch store with its contact details, position, distance, pictures and optional
 * sales activity. transferToOldModel fills the picture array from bannerUrl when the array is
 * empty, so code that reads only picUrl still gets an image; it does nothing while bannerUrl is
 * unset, so it must run after the fields are filled.
 */
package app.zalletix.a15656.model.javabean.found;

import java.io.Serializable;

/**
 * A branch store. The list of all stores gives a single banner picture, which
 * transferToOldModel turns into the picture list the store screens show.
 */
public class SubbranchInfoBean implements Serializable {

	private String storeId;
	/**
	 * storeName, address, lat and lng are public as well as having accessors, so code can change
	 * them without going through the setters.
	 */
	public String storeName;
	public String address;
	private String telephone;
	private String city;
	/**
	 * Latitude and longitude are strings and need parsing before any distance arithmetic.
	 */
	public String lat;
	public String lng;
	// 距离（米）
	private double distance;
	// 门店图片
	private String[] picUrl;
	private String bannerUrl;
	// 门店活动，没有时为null
	private SaleActivityBean saleActivity;

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String[] getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String[] picUrl) {
		this.picUrl = picUrl;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public SaleActivityBean getSaleActivity() {
		return saleActivity;
	}

	public void setSaleActivity(SaleActivityBean saleActivity) {
		this.saleActivity = saleActivity;
	}

	/**
	 * Example: picUrl null and bannerUrl "a.jpg" give picUrl {"a.jpg"}; a non-empty picUrl, or a
	 * null or empty bannerUrl, leaves picUrl as it was. A second call changes nothing, since the
	 * array is no longer empty.
	 */
	public void transferToOldModel() {
		if ((picUrl == null || picUrl.length == 0) && bannerUrl != null && bannerUrl.length() > 0) {
			picUrl = new String[]{bannerUrl};
		}
	}
}
