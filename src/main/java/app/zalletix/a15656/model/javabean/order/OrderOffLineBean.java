/*
 * Holds an offline order with its items, amounts, coupons and refund link, and adds display
 * helpers on top of the plain accessors. Each of the five amount doubles has a Text getter that
 * runs it through the private format method. getItemListCount guards a null itemList, and
 * getMoneyIdInLong turns the moneyId string into a long through NumberParser.parseLong.
 */
package app.zalletix.a15656.model.javabean.order;

import com.sylarix.module.util.NumberParser;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * 线下（门店）订单。金额的 Text 取法保留两位小数，如 12.5 为 "12.50"
 */
public class OrderOffLineBean implements Serializable {

	private String orderNo;
	private String taobaoTradeId;
	private String status;
	private String tmallShopName;
	private String storeName;
	// 列表显示的日期
	private String timeShort;
	// 下单时间
	private String timeLong;
	private String expressName;
	private String expressNo;
	/**
	 * May be null; read its size through getItemListCount rather than itemList.length to avoid a
	 * NullPointerException.
	 */
	private OrderOffLineGoodsBean[] itemList;
	// 消费金额
	private double consumpMoney;
	private double discountAmount;
	private double transportAmount;
	private double totalTariffAmount;
	// 余额支付金额
	private double accountAmount;
	/**
	 * Stored as an int, and unlike the double amounts it has no Text helper.
	 */
	private int integralNum;
	private String useCouponInfo;
	// 消费获得的券
	private OrderOffLineCouponBean[] couponList;
	// 退款单id
	private String moneyId;
	// 退款进度文字
	private String refundStatus;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getTaobaoTradeId() {
		return taobaoTradeId;
	}

	public void setTaobaoTradeId(String taobaoTradeId) {
		this.taobaoTradeId = taobaoTradeId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTmallShopName() {
		return tmallShopName;
	}

	public void setTmallShopName(String tmallShopName) {
		this.tmallShopName = tmallShopName;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getTimeShort() {
		return timeShort;
	}

	public void setTimeShort(String timeShort) {
		this.timeShort = timeShort;
	}

	public String getTimeLong() {
		return timeLong;
	}

	public void setTimeLong(String timeLong) {
		this.timeLong = timeLong;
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

	public OrderOffLineGoodsBean[] getItemList() {
		return itemList;
	}

	public void setItemList(OrderOffLineGoodsBean[] itemList) {
		this.itemList = itemList;
	}

	public double getConsumpMoney() {
		return consumpMoney;
	}

	public void setConsumpMoney(double consumpMoney) {
		this.consumpMoney = consumpMoney;
	}

	public double getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(double discountAmount) {
		this.discountAmount = discountAmount;
	}

	public double getTransportAmount() {
		return transportAmount;
	}

	public void setTransportAmount(double transportAmount) {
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

	public int getIntegralNum() {
		return integralNum;
	}

	public void setIntegralNum(int integralNum) {
		this.integralNum = integralNum;
	}

	public String getUseCouponInfo() {
		return useCouponInfo;
	}

	public void setUseCouponInfo(String useCouponInfo) {
		this.useCouponInfo = useCouponInfo;
	}

	public OrderOffLineCouponBean[] getCouponList() {
		return couponList;
	}

	public void setCouponList(OrderOffLineCouponBean[] couponList) {
		this.couponList = couponList;
	}

	public String getMoneyId() {
		return moneyId;
	}

	public void setMoneyId(String moneyId) {
		this.moneyId = moneyId;
	}

	public String getRefundStatus() {
		return refundStatus;
	}

	public void setRefundStatus(String refundStatus) {
		this.refundStatus = refundStatus;
	}

	/**
	 * 无退款单（空或非数字）为 0
	 */
	public long getMoneyIdInLong() {
		// Parses moneyId on each call; the string itself stays available through getMoneyId.
		return NumberParser.parseLong(moneyId);
	}

	public int getItemListCount() {
		// Example: a list of three items gives 3, an empty array gives 0, and a null list also
		// gives 0.
		return itemList == null ? 0 : itemList.length;
	}

	/**
	 * Example: consumpMoney 0.0 gives "0.00" and 1234.5 gives "1234.50". The pattern has no
	 * grouping, so no thousands separator appears.
	 */
	public String getConsumpMoneyText() {
		return format(consumpMoney);
	}

	public String getDiscountAmountText() {
		return format(discountAmount);
	}

	public String getTransportAmountText() {
		return format(transportAmount);
	}

	public String getTotalTariffAmountText() {
		return format(totalTariffAmount);
	}

	public String getAccountAmountText() {
		return format(accountAmount);
	}

	/**
	 * Shared by all five Text getters, so changing the pattern here changes every amount string at
	 * once.
	 */
	private static String format(double amount) {
		// The pattern keeps exactly two decimals and at least one integer digit, and DecimalFormat
		// rounds half-even, so 0.125 becomes "0.12" and 0.375 becomes "0.38". The decimal
		// separator comes from the default locale's symbols. Creating a new formatter per call
		// means no DecimalFormat instance, which is not thread-safe, is shared.
		return new DecimalFormat("0.00").format(amount);
	}
}
