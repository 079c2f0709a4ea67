/*
 * Plain bean for the detail screen; its two nested classes describe the elements of the applicable
 * item and category lists, while the applicable stores reuse StoreBean in an array. Several values
 * that read as numbers, such as couponValue and the two increment counts, are stored as text here,
 * unlike in CashAddValueCouponBean. No getter supplies a default, so any list, array or text never
 * set is returned as null.
 */
package app.zalletix.a15656.model.javabean.coupon;

import app.zalletix.a15656.model.javabean.StoreBean;

import java.util.List;

/**
 * 券详情
 */
public class CouponDetailBean {

	/**
	 * Text id; this class has no recordId, unlike the list beans.
	 */
	private String couponId;
	private String couponCode;
	/**
	 * Text here, while both list beans hold couponValue as a double.
	 */
	private String couponValue;
	// 来源文字
	private String couponFrom;
	private String couponMemo;
	private String title;
	private String subTitle;
	private String backPic;
	private String startTime;
	private String endTime;
	// 1线上 2线下 3均可
	private int useCouponTerminal;
	/**
	 * Text that sits beside the numeric useCouponTerminal code; the two are not kept in step by
	 * this class.
	 */
	private String useCouponTerminalTips;
	private String useRangeTips;
	// 适用商品
	private List<ApplicableItem> applicableItemList;
	// 适用分类
	private List<ApplicableCategory> applicableCategoryList;
	/**
	 * Stored separately from storeList, so it can differ from the array length; neither is checked
	 * against the other.
	 */
	private int totalStoreNum;
	// 适用门店，由近及远
	private StoreBean[] storeList;
	// 已增值次数
	private String alreadyIncrementCoupon;
	// 可增值总次数
	private String totalIncrementCoupon;
	// 已增值金额
	private int totalIncrementValue;
	// 每次分享增值金额
	private String shareAddValue;

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public String getCouponValue() {
		return couponValue;
	}

	public void setCouponValue(String couponValue) {
		this.couponValue = couponValue;
	}

	public String getCouponFrom() {
		return couponFrom;
	}

	public void setCouponFrom(String couponFrom) {
		this.couponFrom = couponFrom;
	}

	public String getCouponMemo() {
		return couponMemo;
	}

	public void setCouponMemo(String couponMemo) {
		this.couponMemo = couponMemo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getBackPic() {
		return backPic;
	}

	public void setBackPic(String backPic) {
		this.backPic = backPic;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getUseCouponTerminal() {
		return useCouponTerminal;
	}

	public void setUseCouponTerminal(int useCouponTerminal) {
		this.useCouponTerminal = useCouponTerminal;
	}

	public String getUseCouponTerminalTips() {
		return useCouponTerminalTips;
	}

	public void setUseCouponTerminalTips(String useCouponTerminalTips) {
		this.useCouponTerminalTips = useCouponTerminalTips;
	}

	public String getUseRangeTips() {
		return useRangeTips;
	}

	public void setUseRangeTips(String useRangeTips) {
		this.useRangeTips = useRangeTips;
	}

	/**
	 * May be null as well as empty, since nothing here creates a list.
	 */
	public List<ApplicableItem> getApplicableItemList() {
		return applicableItemList;
	}

	public void setApplicableItemList(List<ApplicableItem> applicableItemList) {
		this.applicableItemList = applicableItemList;
	}

	public List<ApplicableCategory> getApplicableCategoryList() {
		return applicableCategoryList;
	}

	public void setApplicableCategoryList(List<ApplicableCategory> applicableCategoryList) {
		this.applicableCategoryList = applicableCategoryList;
	}

	public int getTotalStoreNum() {
		return totalStoreNum;
	}

	public void setTotalStoreNum(int totalStoreNum) {
		this.totalStoreNum = totalStoreNum;
	}

	/**
	 * Returns the array itself, so changes made through it change this bean; the near-to-far order
	 * is kept only as received.
	 */
	public StoreBean[] getStoreList() {
		return storeList;
	}

	public void setStoreList(StoreBean[] storeList) {
		this.storeList = storeList;
	}

	/**
	 * Returned as text; parse before comparing with totalIncrementCoupon, since string comparison
	 * would put "10" before "9".
	 */
	public String getAlreadyIncrementCoupon() {
		return alreadyIncrementCoupon;
	}

	public void setAlreadyIncrementCoupon(String alreadyIncrementCoupon) {
		this.alreadyIncrementCoupon = alreadyIncrementCoupon;
	}

	public String getTotalIncrementCoupon() {
		return totalIncrementCoupon;
	}

	public void setTotalIncrementCoupon(String totalIncrementCoupon) {
		this.totalIncrementCoupon = totalIncrementCoupon;
	}

	public int getTotalIncrementValue() {
		return totalIncrementValue;
	}

	public void setTotalIncrementValue(int totalIncrementValue) {
		this.totalIncrementValue = totalIncrementValue;
	}

	public String getShareAddValue() {
		return shareAddValue;
	}

	public void setShareAddValue(String shareAddValue) {
		this.shareAddValue = shareAddValue;
	}

	/**
	 * 适用商品
	 */
	public static class ApplicableItem {

		private String title;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}

	/**
	 * 适用的二级分类
	 */
	public static class ApplicableCategory {

		/**
		 * Ids are strings, so compare them with equals, not ==.
		 */
		private String firstLevelId;
		private String secondLevelId;
		private String secondLevelName;

		public String getFirstLevelId() {
			return firstLevelId;
		}

		public void setFirstLevelId(String firstLevelId) {
			this.firstLevelId = firstLevelId;
		}

		public String getSecondLevelId() {
			return secondLevelId;
		}

		public void setSecondLevelId(String secondLevelId) {
			this.secondLevelId = secondLevelId;
		}

		public String getSecondLevelName() {
			return secondLevelName;
		}

		public void setSecondLevelName(String secondLevelName) {
			this.secondLevelName = secondLevelName;
		}
	}
}
