/*
 * Describes one recommended store card: a shop id, name and logo, the int store id, its city, the
 * distance and picture addresses for goods. It is a plain holder with getters and setters and no
 * logic.
 */
package app.zalletix.a15656.model.javabean.found;

/**
 * A store recommended on the found page, with up to three goods pictures.
 */
public class RecommendStoreBean {

	private String tmallShopId;
	private String tmallShopName;
	private String tmallShopLogo;
	private int storeId;
	private String city;
	// 距离（米）
	private double distance;
	/**
	 * An array of picture addresses whose length is not limited here, so any cap on how many
	 * pictures appear must be applied by the caller.
	 */
	private String[] localItemUrl;

	public String getTmallShopId() {
		return tmallShopId;
	}

	public void setTmallShopId(String tmallShopId) {
		this.tmallShopId = tmallShopId;
	}

	public String getTmallShopName() {
		return tmallShopName;
	}

	public void setTmallShopName(String tmallShopName) {
		this.tmallShopName = tmallShopName;
	}

	public String getTmallShopLogo() {
		return tmallShopLogo;
	}

	public void setTmallShopLogo(String tmallShopLogo) {
		this.tmallShopLogo = tmallShopLogo;
	}

	public int getStoreId() {
		return storeId;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String[] getLocalItemUrl() {
		return localItemUrl;
	}

	public void setLocalItemUrl(String[] localItemUrl) {
		this.localItemUrl = localItemUrl;
	}
}
