/*
 * Carries the guide, the guide's shop, the business and the store as seventeen strings, and can
 * cross Android component boundaries as a Parcelable. writeToParcel writes every field as a string
 * in one fixed order, and the Parcel constructor, reached through CREATOR, reads them back in the
 * same order. The two lists must stay in step or values land in the wrong fields. Only getGuiderId
 * converts anything, turning the stored text into an int with NumberParser.toInt.
 */
package app.zalletix.a15656.model.javabean.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylarix.module.util.NumberParser;

/**
 * The signed-in customer's shop guide and the shop (business) and store behind it. The ids are
 * kept as strings; getGuiderId reads the guide id as a number.
 */
public class GuideBean implements Parcelable {

	/**
	 * Kept as text so it parcels with writeString like the rest; getGuiderId parses it on each
	 * call.
	 */
	private String guiderId;
	private String guiderCode;
	private String guiderNick;
	private String guiderLogo;
	private String guiderBack;
	private String guiderNotice;
	private String guiderShopId;
	private String guiderShopName;
	private String guiderShopLogo;
	private String guiderShopBack;
	private String guiderShopNotice;
	private String businessId;
	private String businessName;
	private String businessLogo;
	private String businessCode;
	private String storeId;
	private String storeName;

	public String getGuiderCode() {
		return guiderCode;
	}

	public void setGuiderCode(String guiderCode) {
		this.guiderCode = guiderCode;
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

	public String getGuiderNotice() {
		return guiderNotice;
	}

	public void setGuiderNotice(String guiderNotice) {
		this.guiderNotice = guiderNotice;
	}

	public String getGuiderShopName() {
		return guiderShopName;
	}

	public void setGuiderShopName(String guiderShopName) {
		this.guiderShopName = guiderShopName;
	}

	public String getGuiderShopLogo() {
		return guiderShopLogo;
	}

	public void setGuiderShopLogo(String guiderShopLogo) {
		this.guiderShopLogo = guiderShopLogo;
	}

	public String getGuiderShopBack() {
		return guiderShopBack;
	}

	public void setGuiderShopBack(String guiderShopBack) {
		this.guiderShopBack = guiderShopBack;
	}

	public String getGuiderShopNotice() {
		return guiderShopNotice;
	}

	public void setGuiderShopNotice(String guiderShopNotice) {
		this.guiderShopNotice = guiderShopNotice;
	}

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

	public String getBusinessCode() {
		return businessCode;
	}

	public void setBusinessCode(String businessCode) {
		this.businessCode = businessCode;
	}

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

	/**
	 * Parses on every call. The string form is what goes into the Parcel; the int form is only
	 * produced here.
	 */
	public int getGuiderId() {
		return NumberParser.toInt(guiderId);
	}

	public void setGuiderId(String guiderId) {
		this.guiderId = guiderId;
	}

	public String getGuiderShopId() {
		return guiderShopId;
	}

	public void setGuiderShopID(String guiderShopId) {
		this.guiderShopId = guiderShopId;
	}

	/**
	 * Empty constructor for building the bean field by field; every field starts null.
	 */
	public GuideBean() {
	}

	/**
	 * Reads the seventeen strings in exactly the order writeToParcel writes them, guiderId first
	 * and storeName last. Adding a field means adding it at the same position in both methods.
	 * readString gives back null where null was written.
	 */
	protected GuideBean(Parcel in) {
		guiderId = in.readString();
		guiderCode = in.readString();
		guiderNick = in.readString();
		guiderLogo = in.readString();
		guiderBack = in.readString();
		guiderNotice = in.readString();
		guiderShopId = in.readString();
		guiderShopName = in.readString();
		guiderShopLogo = in.readString();
		guiderShopBack = in.readString();
		guiderShopNotice = in.readString();
		businessId = in.readString();
		businessName = in.readString();
		businessLogo = in.readString();
		businessCode = in.readString();
		storeId = in.readString();
		storeName = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(guiderId);
		dest.writeString(guiderCode);
		dest.writeString(guiderNick);
		dest.writeString(guiderLogo);
		dest.writeString(guiderBack);
		dest.writeString(guiderNotice);
		dest.writeString(guiderShopId);
		dest.writeString(guiderShopName);
		dest.writeString(guiderShopLogo);
		dest.writeString(guiderShopBack);
		dest.writeString(guiderShopNotice);
		dest.writeString(businessId);
		dest.writeString(businessName);
		dest.writeString(businessLogo);
		dest.writeString(businessCode);
		dest.writeString(storeId);
		dest.writeString(storeName);
	}

	/**
	 * Android finds this public static field by name when it rebuilds the object from a Parcel, so
	 * it must keep the name CREATOR.
	 */
	public static final Creator<GuideBean> CREATOR = new Creator<GuideBean>() {
		@Override
		public GuideBean createFromParcel(Parcel in) {
			return new GuideBean(in);
		}

		@Override
		public GuideBean[] newArray(int size) {
			return new GuideBean[size];
		}
	};
}
