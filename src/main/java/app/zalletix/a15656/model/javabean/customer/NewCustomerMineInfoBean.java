/*
 * Carries the figures shown on the customer's own page: wallet flag and balance, VIP level,
 * points, coupon counts by kind, order counts by stage, unread messages, the shop guide, the
 * store, the business and the code image addresses. Every member is a private field with a
 * matching getter and setter and no logic between them, so a value reads back exactly as it was
 * set.
 */
package app.zalletix.a15656.model.javabean.customer;

/**
 * "我的"页面信息
 */
public class NewCustomerMineInfoBean {

	/**
	 * Kept as an int flag rather than a boolean, so callers compare it with a number; it reads 0
	 * until set.
	 */
	private int isOpenWallet;
	// 账户余额
	private double accountAmount;
	/**
	 * The level number and its text label are set separately, so nothing here keeps the label in
	 * step with the number.
	 */
	private int currentVIPLevel;
	private String currentVIPLevelRemark;
	private String nickName;
	/**
	 * Unlike the other counters, the point total is a String, so it holds whatever text was set
	 * and must be parsed before any arithmetic.
	 */
	private String pointNum;
	private int favorCount;
	/**
	 * Another int flag like isOpenWallet, reading 0 until set.
	 */
	private int isOpenSendPoint;
	// 邀请新用户下载获得的积分
	private int downLoadPointNum;
	/**
	 * The four coupon counts are kept per kind and never summed in this class; a total must be
	 * added up by the caller, for example 2 cash, 1 gift, 0 discount and 3 welfare give 6.
	 */
	private int cashCouponNum;
	private int giftCouponNum;
	private int disCountCouponNum;
	private int welfareCouponNum;
	/**
	 * The order counters run from waiting for payment, through waiting for dispatch and for
	 * receipt, to items not yet evaluated and returns; each is independent and defaults to 0.
	 */
	private int waitBuyerPayNum;
	private int waitSellerSendGoodsNum;
	private int waitBuyerConfirmGoodsNum;
	private int unEvaluationItemNum;
	private int returnGoodsNum;
	/**
	 * Reads 0 both when no system message is unread and when it was never set.
	 */
	private int unReadSystemMsg;
	/**
	 * guiderId is an int while businessId is a String, so the two ids cannot be stored or compared
	 * the same way.
	 */
	private int guiderId;
	private String guiderLogo;
	private String guiderNick;
	private String guiderBack;
	/**
	 * storeId is an int here, whereas SubbranchInfoBean keeps its storeId as a String, so matching
	 * the two needs a conversion.
	 */
	private int storeId;
	private String businessId;
	private String businessName;
	private String businessLogo;
	/**
	 * Image addresses for the QR code and bar code, stored as given with no check of their form.
	 */
	private String qrCodeUrl;
	private String barCodeUrl;

	public int getIsOpenWallet() {
		return isOpenWallet;
	}

	public void setIsOpenWallet(int isOpenWallet) {
		this.isOpenWallet = isOpenWallet;
	}

	public double getAccountAmount() {
		return accountAmount;
	}

	public void setAccountAmount(double accountAmount) {
		this.accountAmount = accountAmount;
	}

	public int getCurrentVIPLevel() {
		return currentVIPLevel;
	}

	public void setCurrentVIPLevel(int currentVIPLevel) {
		this.currentVIPLevel = currentVIPLevel;
	}

	public String getCurrentVIPLevelRemark() {
		return currentVIPLevelRemark;
	}

	public void setCurrentVIPLevelRemark(String currentVIPLevelRemark) {
		this.currentVIPLevelRemark = currentVIPLevelRemark;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPointNum() {
		return pointNum;
	}

	public void setPointNum(String pointNum) {
		this.pointNum = pointNum;
	}

	public int getFavorCount() {
		return favorCount;
	}

	public void setFavorCount(int favorCount) {
		this.favorCount = favorCount;
	}

	public int getIsOpenSendPoint() {
		return isOpenSendPoint;
	}

	public void setIsOpenSendPoint(int isOpenSendPoint) {
		this.isOpenSendPoint = isOpenSendPoint;
	}

	public int getDownLoadPointNum() {
		return downLoadPointNum;
	}

	public void setDownLoadPointNum(int downLoadPointNum) {
		this.downLoadPointNum = downLoadPointNum;
	}

	public int getCashCouponNum() {
		return cashCouponNum;
	}

	public void setCashCouponNum(int cashCouponNum) {
		this.cashCouponNum = cashCouponNum;
	}

	public int getGiftCouponNum() {
		return giftCouponNum;
	}

	public void setGiftCouponNum(int giftCouponNum) {
		this.giftCouponNum = giftCouponNum;
	}

	public int getDisCountCouponNum() {
		return disCountCouponNum;
	}

	public void setDisCountCouponNum(int disCountCouponNum) {
		this.disCountCouponNum = disCountCouponNum;
	}

	public int getWelfareCouponNum() {
		return welfareCouponNum;
	}

	public void setWelfareCouponNum(int welfareCouponNum) {
		this.welfareCouponNum = welfareCouponNum;
	}

	public int getWaitBuyerPayNum() {
		return waitBuyerPayNum;
	}

	public void setWaitBuyerPayNum(int waitBuyerPayNum) {
		this.waitBuyerPayNum = waitBuyerPayNum;
	}

	public int getWaitSellerSendGoodsNum() {
		return waitSellerSendGoodsNum;
	}

	public void setWaitSellerSendGoodsNum(int waitSellerSendGoodsNum) {
		this.waitSellerSendGoodsNum = waitSellerSendGoodsNum;
	}

	public int getWaitBuyerConfirmGoodsNum() {
		return waitBuyerConfirmGoodsNum;
	}

	public void setWaitBuyerConfirmGoodsNum(int waitBuyerConfirmGoodsNum) {
		this.waitBuyerConfirmGoodsNum = waitBuyerConfirmGoodsNum;
	}

	public int getUnEvaluationItemNum() {
		return unEvaluationItemNum;
	}

	public void setUnEvaluationItemNum(int unEvaluationItemNum) {
		this.unEvaluationItemNum = unEvaluationItemNum;
	}

	public int getReturnGoodsNum() {
		return returnGoodsNum;
	}

	public void setReturnGoodsNum(int returnGoodsNum) {
		this.returnGoodsNum = returnGoodsNum;
	}

	public int getUnReadSystemMsg() {
		return unReadSystemMsg;
	}

	public void setUnReadSystemMsg(int unReadSystemMsg) {
		this.unReadSystemMsg = unReadSystemMsg;
	}

	public int getGuiderId() {
		return guiderId;
	}

	public void setGuiderId(int guiderId) {
		this.guiderId = guiderId;
	}

	public String getGuiderLogo() {
		return guiderLogo;
	}

	public void setGuiderLogo(String guiderLogo) {
		this.guiderLogo = guiderLogo;
	}

	public String getGuiderNick() {
		return guiderNick;
	}

	public void setGuiderNick(String guiderNick) {
		this.guiderNick = guiderNick;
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

	public String getQrCodeUrl() {
		return qrCodeUrl;
	}

	public void setQrCodeUrl(String qrCodeUrl) {
		this.qrCodeUrl = qrCodeUrl;
	}

	public String getBarCodeUrl() {
		return barCodeUrl;
	}

	public void setBarCodeUrl(String barCodeUrl) {
		this.barCodeUrl = barCodeUrl;
	}
}
