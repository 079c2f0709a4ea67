/*
 * Holds one shop entry as five strings plus an int isAdd flag, and passes between Android
 * components as a Parcelable whose write and read orders mirror each other.
 */
package app.zalletix.a15656.model.javabean.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shop the customer can add, handed to the join screen.
 */
public class TmallShopBean implements Parcelable {

	private String tmallShopId;
	private String tmallShopName;
	private String tmallShopLogo;
	private String tmallShopSignature;
	private String storeId;
	// 1表示已添加
	private int isAdd;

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

	public String getTmallShopSignature() {
		return tmallShopSignature;
	}

	public void setTmallShopSignature(String tmallShopSignature) {
		this.tmallShopSignature = tmallShopSignature;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public int getIsAdd() {
		return isAdd;
	}

	public void setIsAdd(int isAdd) {
		this.isAdd = isAdd;
	}

	public TmallShopBean() {
	}

	/**
	 * Reads the five strings, then isAdd with readInt, matching writeToParcel step for step.
	 * Changing the order or the type in one method without the other misreads the Parcel.
	 */
	protected TmallShopBean(Parcel in) {
		tmallShopId = in.readString();
		tmallShopName = in.readString();
		tmallShopLogo = in.readString();
		tmallShopSignature = in.readString();
		storeId = in.readString();
		isAdd = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(tmallShopId);
		dest.writeString(tmallShopName);
		dest.writeString(tmallShopLogo);
		dest.writeString(tmallShopSignature);
		dest.writeString(storeId);
		dest.writeInt(isAdd);
	}

	/**
	 * Looked up by name when unparceling, so the field must stay public static and named CREATOR.
	 */
	public static final Creator<TmallShopBean> CREATOR = new Creator<TmallShopBean>() {
		@Override
		public TmallShopBean createFromParcel(Parcel in) {
			return new TmallShopBean(in);
		}

		@Override
		public TmallShopBean[] newArray(int size) {
			return new TmallShopBean[size];
		}
	};
}
