/*
 * Models one order, or a refund or return record built from it, as a flat Serializable bag of
 * strings, numbers, flags and nested arrays. Most accessors store and return values untouched.
 * getOrderStatus and getReturnGoodsStatus parse their stored text with NumberParser.toInt, and
 * isGroupOrder derives its answer from groupDetailId. Money amounts are mixed: productAmount,
 * transportAmount, payment, couponValue, refundMoney and backMoney are strings, while
 * totalTariffAmount and accountAmount are doubles, so callers handle them differently. The item,
 * coupon and picture arrays are held by reference and may be null.
 */
package app.zalletix.a15656.model.javabean.order;

import com.sylarix.module.util.NumberParser;

import java.io.Serializable;

/**
 * 订单，也用于退款单、退货单
 */
public class OrderBean implements Serializable {

	// 订单号
	private String tid;
	// 订单编号
	private String taobaoTradeId;
	/**
	 * Kept as text but exposed as an int through getOrderStatus. setOrderStatus takes the raw
	 * string, so callers write text and read numbers.
	 */
	private String orderStatus;
	// 服务端给出的状态文字
	private String status;
	private String createDate;
	private String sendTime;
	/**
	 * serverTime and endPayTime are both plain text; the class never compares or parses them.
	 */
	private String serverTime;
	private String endPayTime;
	private String cancleRemark;
	/**
	 * A primitive boolean, false until set. Its getter is isOrderCancleByPayAccountFail, and the
	 * matching text lives in isOrderCancleByPayAccountFailTips.
	 */
	private boolean orderCancleByPayAccountFail;
	/**
	 * The tips text is stored apart from the boolean above, so it can be set while the flag is
	 * false.
	 */
	private String isOrderCancleByPayAccountFailTips;
	// 是否支持原路返回
	private boolean enabledReturnBack;
	/**
	 * excessPayment and integralOrder are primitives, so an unset value reads false, not null.
	 */
	private boolean excessPayment;
	private boolean integralOrder;
	// 获得积分
	private int integralNum;
	// 积分订单所用积分
	private int integralOrderNum;
	// 大于0为拼团订单
	private int groupDetailId;
	/**
	 * Read only through its accessors; isGroupOrder ignores it and looks at groupDetailId alone.
	 */
	private int groupStatus;
	private String groupEndTime;
	// 拼团还差人数
	private int surplusNum;
	/**
	 * tmallShopId and tmallShopName are kept as given; nothing here links them to a TmallShopBean.
	 */
	private String tmallShopId;
	private String tmallShopName;
	// 到店自提
	private boolean storePicked;
	/**
	 * storeName, storeAddress and storeTelephone are text that is kept even when storePicked is
	 * false; the class never clears them.
	 */
	private String storeName;
	private String storeAddress;
	private String storeTelephone;
	/**
	 * latitude and longitude are primitive doubles, so an unset position reads 0.0 for both rather
	 * than null. A caller cannot tell a missing store position from one at 0,0 by these fields
	 * alone.
	 */
	private double latitude;
	private double longitude;
	private String storePickedUpCode;
	private String pickedUpTime;
	/**
	 * The receiver fields are text and independent of storePicked; the class sets no rule that
	 * only one of the two delivery modes is filled.
	 */
	private String receiverName;
	private String receiverMobile;
	private String receiverAddress;
	private String buyerMessage;
	private String realName;
	/**
	 * cardNo and the two card picture fields are plain strings with no format check in this class.
	 */
	private String cardNo;
	private String cardPositivePic;
	private String cardNativePic;
	/**
	 * Plain text shown as is; the class never builds it from the other cross-border fields.
	 */
	private String crossBorderTips;
	private String expressName;
	private String expressNo;
	/**
	 * The array is stored and returned by reference, so a caller that changes an element changes
	 * this order too. It is null when never set.
	 */
	private OrderGoodsBean[] itemList;
	/**
	 * Kept separately from itemList and never recomputed from the array, so it can differ from
	 * itemList.length if set that way.
	 */
	private int totalItemNum;
	/**
	 * productAmount and transportAmount are strings, unlike totalTariffAmount and accountAmount
	 * below, which are doubles; summing them needs parsing first.
	 */
	private String productAmount;
	private String transportAmount;
	private double totalTariffAmount;
	// 余额支付金额
	private double accountAmount;
	// 实付款
	private String payment;
	/**
	 * hasUseCoupon, couponType and couponValue are independent fields; nothing here clears the
	 * coupon values when the flag is false.
	 */
	private boolean hasUseCoupon;
	private int couponType;
	private String couponValue;
	// 下单获得的券
	private OrderCouponBean[] couponList;
	/**
	 * Kept as a string here, while CustomerBean exposes its own customerId as an int.
	 */
	private String customerId;
	// 退款单id
	private String moneyId;
	/**
	 * refundStatus is a plain int, while returnGoodsStatus below is text parsed on each read.
	 */
	private int refundStatus;
	/**
	 * refundMoney, refundReason and refundRemark sit beside moneyId; none of them is checked
	 * against payment.
	 */
	private String refundMoney;
	private String refundReason;
	private String refundRemark;
	// 退货单id
	private String goodsId;
	/**
	 * Stored as text and returned as an int by getReturnGoodsStatus through NumberParser.toInt on
	 * every call.
	 */
	private String returnGoodsStatus;
	/**
	 * backMoney, backReason and backRemark sit beside goodsId, separate from the refund fields
	 * above.
	 */
	private String backMoney;
	private String backReason;
	private String backRemark;
	private String refundRejectReason;
	// 退货凭证图片
	private String[] picInfoList;
	private String applyTime;
	/**
	 * A primitive int, so an unset reason reads 0.
	 */
	private int reasonId;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTaobaoTradeId() {
		return taobaoTradeId;
	}

	public void setTaobaoTradeId(String taobaoTradeId) {
		this.taobaoTradeId = taobaoTradeId;
	}

	/**
	 * Parses orderStatus again on each call; the parsed value is not stored.
	 */
	public int getOrderStatus() {
		return NumberParser.toInt(orderStatus);
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getServerTime() {
		return serverTime;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	public String getEndPayTime() {
		return endPayTime;
	}

	public void setEndPayTime(String endPayTime) {
		this.endPayTime = endPayTime;
	}

	public String getCancleRemark() {
		return cancleRemark;
	}

	public void setCancleRemark(String cancleRemark) {
		this.cancleRemark = cancleRemark;
	}

	public boolean isOrderCancleByPayAccountFail() {
		return orderCancleByPayAccountFail;
	}

	public void setOrderCancleByPayAccountFail(boolean orderCancleByPayAccountFail) {
		this.orderCancleByPayAccountFail = orderCancleByPayAccountFail;
	}

	public String getIsOrderCancleByPayAccountFailTips() {
		return isOrderCancleByPayAccountFailTips;
	}

	public void setIsOrderCancleByPayAccountFailTips(String isOrderCancleByPayAccountFailTips) {
		this.isOrderCancleByPayAccountFailTips = isOrderCancleByPayAccountFailTips;
	}

	public boolean isEnabledReturnBack() {
		return enabledReturnBack;
	}

	public void setEnabledReturnBack(boolean enabledReturnBack) {
		this.enabledReturnBack = enabledReturnBack;
	}

	public boolean isExcessPayment() {
		return excessPayment;
	}

	public void setExcessPayment(boolean excessPayment) {
		this.excessPayment = excessPayment;
	}

	public boolean isIntegralOrder() {
		return integralOrder;
	}

	public void setIntegralOrder(boolean integralOrder) {
		this.integralOrder = integralOrder;
	}

	public int getIntegralNum() {
		return integralNum;
	}

	public void setIntegralNum(int integralNum) {
		this.integralNum = integralNum;
	}

	public int getIntegralOrderNum() {
		return integralOrderNum;
	}

	public void setIntegralOrderNum(int integralOrderNum) {
		this.integralOrderNum = integralOrderNum;
	}

	public int getGroupDetailId() {
		return groupDetailId;
	}

	public void setGroupDetailId(int groupDetailId) {
		this.groupDetailId = groupDetailId;
	}

	public int getGroupStatus() {
		return groupStatus;
	}

	public void setGroupStatus(int groupStatus) {
		this.groupStatus = groupStatus;
	}

	public String getGroupEndTime() {
		return groupEndTime;
	}

	public void setGroupEndTime(String groupEndTime) {
		this.groupEndTime = groupEndTime;
	}

	public int getSurplusNum() {
		return surplusNum;
	}

	public void setSurplusNum(int surplusNum) {
		this.surplusNum = surplusNum;
	}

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

	public boolean isStorePicked() {
		return storePicked;
	}

	public void setStorePicked(boolean storePicked) {
		this.storePicked = storePicked;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getStoreAddress() {
		return storeAddress;
	}

	public void setStoreAddress(String storeAddress) {
		this.storeAddress = storeAddress;
	}

	public String getStoreTelephone() {
		return storeTelephone;
	}

	public void setStoreTelephone(String storeTelephone) {
		this.storeTelephone = storeTelephone;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getStorePickedUpCode() {
		return storePickedUpCode;
	}

	public void setStorePickedUpCode(String storePickedUpCode) {
		this.storePickedUpCode = storePickedUpCode;
	}

	public String getPickedUpTime() {
		return pickedUpTime;
	}

	public void setPickedUpTime(String pickedUpTime) {
		this.pickedUpTime = pickedUpTime;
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

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
	}

	public String getBuyerMessage() {
		return buyerMessage;
	}

	public void setBuyerMessage(String buyerMessage) {
		this.buyerMessage = buyerMessage;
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

	public String getCrossBorderTips() {
		return crossBorderTips;
	}

	public void setCrossBorderTips(String crossBorderTips) {
		this.crossBorderTips = crossBorderTips;
	}

	public String getExpressName() {
		return expressName;
	}

	public void setExpressName(String expressName) {
		this.expressName = expressName;
	}

	public String getExpressNo() {
		return expressNo;
	}

	public void setExpressNo(String expressNo) {
		this.expressNo = expressNo;
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public OrderGoodsBean[] getItemList() {
		return itemList;
	}

	public void setItemList(OrderGoodsBean[] itemList) {
		this.itemList = itemList;
	}

	public int getTotalItemNum() {
		return totalItemNum;
	}

	public void setTotalItemNum(int totalItemNum) {
		this.totalItemNum = totalItemNum;
	}

	public String getProductAmount() {
		return productAmount;
	}

	public void setProductAmount(String productAmount) {
		this.productAmount = productAmount;
	}

	public String getTransportAmount() {
		return transportAmount;
	}

	public void setTransportAmount(String transportAmount) {
		this.transportAmount = transportAmount;
	}

	public double getTotalTariffAmount() {
		return totalTariffAmount;
	}

	public void setTotalTariffAmount(double totalTariffAmount) {
		this.totalTariffAmount = totalTariffAmount;
	}

	public double getAccountAmount() {
		return accountAmount;
	}

	public void setAccountAmount(double accountAmount) {
		this.accountAmount = accountAmount;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public boolean hasUseCoupon() {
		return hasUseCoupon;
	}

	public void setHasUseCoupon(boolean hasUseCoupon) {
		this.hasUseCoupon = hasUseCoupon;
	}

	public int getCouponType() {
		return couponType;
	}

	public void setCouponType(int couponType) {
		this.couponType = couponType;
	}

	public String getCouponValue() {
		return couponValue;
	}

	public void setCouponValue(String couponValue) {
		this.couponValue = couponValue;
	}

	public OrderCouponBean[] getCouponList() {
		return couponList;
	}

	public void setCouponList(OrderCouponBean[] couponList) {
		this.couponList = couponList;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getMoneyId() {
		return moneyId;
	}

	public void setMoneyId(String moneyId) {
		this.moneyId = moneyId;
	}

	public int getRefundStatus() {
		return refundStatus;
	}

	public void setRefundStatus(int refundStatus) {
		this.refundStatus = refundStatus;
	}

	public String getRefundMoney() {
		return refundMoney;
	}

	public void setRefundMoney(String refundMoney) {
		this.refundMoney = refundMoney;
	}

	public String getRefundReason() {
		return refundReason;
	}

	public void setRefundReason(String refundReason) {
		this.refundReason = refundReason;
	}

	public String getRefundRemark() {
		return refundRemark;
	}

	public void setRefundRemark(String refundRemark) {
		this.refundRemark = refundRemark;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	/**
	 * Uses NumberParser.toInt, so callers switch on an int even though setReturnGoodsStatus takes
	 * a string.
	 */
	public int getReturnGoodsStatus() {
		return NumberParser.toInt(returnGoodsStatus);
	}

	public void setReturnGoodsStatus(String returnGoodsStatus) {
		this.returnGoodsStatus = returnGoodsStatus;
	}

	public String getBackMoney() {
		return backMoney;
	}

	public void setBackMoney(String backMoney) {
		this.backMoney = backMoney;
	}

	public String getBackReason() {
		return backReason;
	}

	public void setBackReason(String backReason) {
		this.backReason = backReason;
	}

	public String getBackRemark() {
		return backRemark;
	}

	public void setBackRemark(String backRemark) {
		this.backRemark = backRemark;
	}

	public String getRefundRejectReason() {
		return refundRejectReason;
	}

	public void setRefundRejectReason(String refundRejectReason) {
		this.refundRejectReason = refundRejectReason;
	}

	/**
	 * Returns the stored array of picture strings by reference; it is null when no pictures were
	 * set.
	 */
	public String[] getPicInfoList() {
		return picInfoList;
	}

	public void setPicInfoList(String[] picInfoList) {
		this.picInfoList = picInfoList;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public int getReasonId() {
		return reasonId;
	}

	public void setReasonId(int reasonId) {
		this.reasonId = reasonId;
	}

	/**
	 * 与订单详情页一致：有拼团id即为拼团订单
	 */
	public boolean isGroupOrder() {
		// Example: groupDetailId 37 gives true, while 0 (the value of an unset int) and any
		// negative id give false.
		return groupDetailId > 0;
	}
}
