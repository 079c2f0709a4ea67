/*
 * Holds the head of the home page: the business, the shop guide, the current store with its
 * distance, activity and coupon counts, the sign-in value and a list of articles. It is a plain
 * holder whose fields are read and written only through accessors.
 */
package app.zalletix.a15656.model.javabean.homepage;

import java.util.ArrayList;

/**
 * The head of the home page: the shop guide, the store and the customer's counters.
 */
public class HomeHeadBean {

	private String businessId;
	private String businessName;
	private String businessLogo;
	private int guiderId;
	private String guiderNick;
	private String guiderLogo;
	private String guiderBack;
	/**
	 * storeId is an int here, while SubbranchInfoBean keeps storeId as a String.
	 */
	private int storeId;
	private String storeName;
	/**
	 * distance is a String here, whereas the store beans keep it as a double, so it is shown as
	 * given and not converted.
	 */
	private String distance;
	private int shopActiveNum;
	// -1表示已签到
	private int signPointNum;
	// 代金券数量
	private int couponNum;
	// 动态数量
	private int dynmaicNum;
	/**
	 * Declared as ArrayList rather than List, so the setter accepts only ArrayList instances; it
	 * stays null until set.
	 */
	private ArrayList<ArticleInfoBean> hotStoreActiveList;

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public String getBusinessLogo() {
		return businessLogo;
	}

	public void setBusinessLogo(String businessLogo) {
		this.businessLogo = businessLogo;
	}

	public int getGuiderId() {
		return guiderId;
	}

	public void setGuiderId(int guiderId) {
		this.guiderId = guiderId;
	}

	public String getGuiderNick() {
		return guiderNick;
	}

	public void setGuiderNick(String guiderNick) {
		this.guiderNick = guiderNick;
	}

	public String getGuiderLogo() {
		return guiderLogo;
	}

	public void setGuiderLogo(String guiderLogo) {
		this.guiderLogo = guiderLogo;
	}

	public String getGuiderBack() {
		return guiderBack;
	}

	public void setGuiderBack(String guiderBack) {
		this.guiderBack = guiderBack;
	}

	public int getStoreId() {
		return storeId;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public int getShopActiveNum() {
		return shopActiveNum;
	}

	public void setShopActiveNum(int shopActiveNum) {
		this.shopActiveNum = shopActiveNum;
	}

	/**
	 * signPointNum reads 0 until set, which is not the -1 marker, so an unset bean looks like a
	 * day not yet signed.
	 */
	public int getSignPointNum() {
		return signPointNum;
	}

	public void setSignPointNum(int signPointNum) {
		this.signPointNum = signPointNum;
	}

	public int getCouponNum() {
		return couponNum;
	}

	public void setCouponNum(int couponNum) {
		this.couponNum = couponNum;
	}

	public int getDynmaicNum() {
		return dynmaicNum;
	}

	public void setDynmaicNum(int dynmaicNum) {
		this.dynmaicNum = dynmaicNum;
	}

	public ArrayList<ArticleInfoBean> getHotStoreActiveList() {
		return hotStoreActiveList;
	}

	public void setHotStoreActiveList(ArrayList<ArticleInfoBean> hotStoreActiveList) {
		this.hotStoreActiveList = hotStoreActiveList;
	}
}
