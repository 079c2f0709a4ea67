/*
 * Holds the signed-in customer's profile, account flags and attached GuideBean as plain strings
 * set one by one, and turns customerId and the two active flags into ints only when they are read.
 * Setters take text and the getters for those three return NumberParser.toInt of it, so nothing
 * checks the value when it is set. Whatever toInt yields for null or non-numeric text is what
 * callers see.
 */
package app.zalletix.a15656.model.javabean.login;

import com.sylarix.module.util.NumberParser;

/**
 * The signed-in customer as the session keeps it, with the shop guide. customerId and the active
 * flags are kept as strings and read back as numbers.
 */
public class CustomerBean {

	/**
	 * Stored as text, but only getCustomerId reads it, through NumberParser.toInt, so no accessor
	 * hands the raw string back.
	 */
	private String customerId;
	private String customerName;
	private String name;
	private String userNick;
	private String customerLogo;
	// 淘宝头像
	private String logourl;
	private String appLogo;
	private String mobile;
	private String password;
	// 淘宝店铺认证状态：AUTHENTICATED / UNAUTHENTICATED
	private String authenticated;
	private String isBusinessActive;
	// 0未注册店主，1已注册店主
	private String isGuiderActive;
	// 1时分享后提示
	private String isShareTips = "0";
	private String registerTime;
	private String shopId;
	/**
	 * Held by reference: setGuideBean stores the given object and getGuideBean returns that same
	 * object, and it stays null until set.
	 */
	private GuideBean guideBean;

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserNick() {
		return userNick;
	}

	public void setUserNick(String userNick) {
		this.userNick = userNick;
	}

	public String getCustomerLogo() {
		return customerLogo;
	}

	public void setCustomerLogo(String customerLogo) {
		this.customerLogo = customerLogo;
	}

	public String getLogourl() {
		return logourl;
	}

	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}

	public String getAppLogo() {
		return appLogo;
	}

	public void setAppLogo(String appLogo) {
		this.appLogo = appLogo;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAuthenticated() {
		return authenticated;
	}

	public void setAuthenticated(String authenticated) {
		this.authenticated = authenticated;
	}

	public String getIsShareTips() {
		return isShareTips;
	}

	public void setIsShareTips(String isShareTips) {
		this.isShareTips = isShareTips;
	}

	public String getRegisterTime() {
		return registerTime;
	}

	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public GuideBean getGuideBean() {
		return guideBean;
	}

	public void setGuideBean(GuideBean guideBean) {
		this.guideBean = guideBean;
	}

	/**
	 * Parses the stored string on every call and caches nothing, so a later setCustomerId changes
	 * the next result.
	 */
	public int getCustomerId() {
		return NumberParser.toInt(customerId);
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	/**
	 * The flag is text inside the bean and an int to callers, so compare the result with numbers,
	 * not strings.
	 */
	public int getIsBusinessActive() {
		return NumberParser.toInt(isBusinessActive);
	}

	public void setIsBusinessActive(String isBusinessActive) {
		this.isBusinessActive = isBusinessActive;
	}

	public int getIsGuiderActive() {
		return NumberParser.toInt(isGuiderActive);
	}

	public void setIsGuiderActive(String isGuiderActive) {
		this.isGuiderActive = isGuiderActive;
	}
}
