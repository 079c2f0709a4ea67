/*
 * Serializable address holder with no checks; the only conversion is getIsDefault, which parses
 * the stored isDefault text with NumberParser.toInt, so its setter takes a String and its getter
 * returns an int. Province, city and region each carry a name and a code, and the receiver fields
 * sit beside fields for a real name, card number and two card pictures.
 */
package app.zalletix.a15656.model.javabean.customer;

import com.sylarix.module.util.NumberParser;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressBean implements Serializable {

	// 新增地址为"0"
	private String deliveryId;
	private String receiverName;
	private String receiverMobile;
	/**
	 * Name and code are set separately; changing one never updates the other, and the same holds
	 * for city and region.
	 */
	private String provinceName;
	private String provinceCode;
	private String cityName;
	private String cityCode;
	private String regionName;
	private String regionCode;
	private String detailAdress;
	// 1默认地址
	private String isDefault;
	/**
	 * An int flag, unlike isDefault, which is stored as text.
	 */
	private int isCrossBorderBusiness;
	private String realName;
	private String cardNo;
	private String cardPositivePic;
	private String cardNativePic;

	/**
	 * Compare with the string "0" using equals to tell a new address from a saved one.
	 */
	public String getDeliveryId() {
		return deliveryId;
	}

	public void setDeliveryId(String deliveryId) {
		this.deliveryId = deliveryId;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getReceiverMobile() {
		return receiverMobile;
	}

	public void setReceiverMobile(String receiverMobile) {
		this.receiverMobile = receiverMobile;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getRegionCode() {
		return regionCode;
	}

	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	public String getDetailAdress() {
		return detailAdress;
	}

	public void setDetailAdress(String detailAdress) {
		this.detailAdress = detailAdress;
	}

	/**
	 * Parses on every call; test the result against 1 for the default address, and rely on
	 * NumberParser.toInt for missing or odd text.
	 */
	public int getIsDefault() {
		return NumberParser.toInt(isDefault);
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public int getIsCrossBorderBusiness() {
		return isCrossBorderBusiness;
	}

	public void setIsCrossBorderBusiness(int isCrossBorderBusiness) {
		this.isCrossBorderBusiness = isCrossBorderBusiness;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardPositivePic() {
		return cardPositivePic;
	}

	public void setCardPositivePic(String cardPositivePic) {
		this.cardPositivePic = cardPositivePic;
	}

	public String getCardNativePic() {
		return cardNativePic;
	}

	public void setCardNativePic(String cardNativePic) {
		this.cardNativePic = cardNativePic;
	}
}
