/*
 * Plain bean with no logic; coordinates are doubles while the distance stays text, so sorting or
 * arithmetic on distance needs parsing elsewhere.
 */
package app.zalletix.a15656.model.javabean;

/**
 * 商品详情和优惠券适用的门店，距离以米为单位按字符串保存。
 */
public class StoreBean {

	private String storeName;
	private String address;
	// 距离（米）
	private String distance;
	/**
	 * An unset coordinate reads as 0.0, not null.
	 */
	private double lat;
	private double lng;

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

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}
}
