/*
 * Plain bean for one list entry with no logic; codes such as couponType, status and
 * useCouponTerminal are ints, while shareAddValue and the dates are text that this class never
 * parses.
 */
package app.zalletix.a15656.model.javabean.coupon;

/**
 * 券列表中的一张券（代金券、优惠券、礼品券、福利券）
 */
public class CashAddValueCouponBean {

	// 1代金券 3优惠券 4礼品券 5福利券
	private int couponType;
	/**
	 * Text here, while CashCouponBean keeps its recordId as an int, so moving a value between them
	 * needs conversion.
	 */
	private String recordId;
	private String couponCode;
	// 1线上 2线下 3均可
	private int useCouponTerminal;
	/**
	 * Stored beside the numeric useCouponTerminal code; the class does not derive one from the
	 * other.
	 */
	private String useCouponTerminalTips;
	/**
	 * A double here, whereas CouponDetailBean keeps couponValue as text.
	 */
	private double couponValue;
	private String title;
	private String subTitle;
	/**
	 * Start and end times are kept exactly as received; no date parsing or comparison happens
	 * here.
	 */
	private String startTime;
	private String endTime;
	private String backPic;
	// 1已使用 2已过期 3已失效
	private int status;
	// 4生日券 6、7导购券
	private int couponFrom;
	// 已增值次数
	private int alreadyIncrementCoupon;
	// 可增值总次数
	private int totalIncrementCoupon;
	// 已增值金额
	private int totalIncrementValue;
	// 每次分享增值金额
	private String shareAddValue;
	private String useRangeTips;
	/**
	 * Plain text; CouponDetailBean carries the categories as a structured list instead.
	 */
	private String applicableCategory;

	public int getCouponType() {
		return couponType;
	}

	public void setCouponType(int couponType) {
		this.couponType = couponType;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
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

	public double getCouponValue() {
		return couponValue;
	}

	public void setCouponValue(double couponValue) {
		this.couponValue = couponValue;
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

	public String getBackPic() {
		return backPic;
	}

	public void setBackPic(String backPic) {
		this.backPic = backPic;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getCouponFrom() {
		return couponFrom;
	}

	public void setCouponFrom(int couponFrom) {
		this.couponFrom = couponFrom;
	}

	public int getAlreadyIncrementCoupon() {
		return alreadyIncrementCoupon;
	}

	public void setAlreadyIncrementCoupon(int alreadyIncrementCoupon) {
		this.alreadyIncrementCoupon = alreadyIncrementCoupon;
	}

	public int getTotalIncrementCoupon() {
		return totalIncrementCoupon;
	}

	public void setTotalIncrementCoupon(int totalIncrementCoupon) {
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

	public String getUseRangeTips() {
		return useRangeTips;
	}

	public void setUseRangeTips(String useRangeTips) {
		this.useRangeTips = useRangeTips;
	}

	public String getApplicableCategory() {
		return applicableCategory;
	}

	public void setApplicableCategory(String applicableCategory) {
		this.applicableCategory = applicableCategory;
	}
}
