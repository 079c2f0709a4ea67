/*
 * Holds what the pay-success screen receives for an order: identifiers, amount paid, points
 * earned, pickup code and refund-related values, plus the liked-goods list. A second block of
 * fields, from groupActivityId down, applies to group-buy orders. Every member is a plain field
 * with a getter and setter. Nothing is computed, and both lists are stored and returned as the
 * same references.
 */
package app.zalletix.a15656.model.javabean.pay;

import app.zalletix.a15656.model.javabean.GoodsBean;

import java.util.List;

/**
 * 支付成功页信息，拼团订单另有拼团状态与分享所需的信息
 */
public class PaySuccessBean {

	private String orderId;
	private String orderNo;
	/**
	 * Amount paid, held as a double; any display rounding is left to the caller.
	 */
	private double payment;
	// 购物积分
	private int pointNum;
	// 门店自提码
	private String storePickedUpCode;
	/**
	 * An int flag rather than a boolean, so it reads 0 until set.
	 */
	private int isExcessPayment;
	// 退款id
	private int moneyId;
	/**
	 * An int code that is not checked against any range here, and this class does not link it to
	 * moneyId.
	 */
	private int refundMethod;
	// 点赞商品
	private List<GoodsBean> favorItemList;
	// 非空为拼团订单
	private String groupActivityId;
	private String groupDetailId;
	// 1拼团中
	private int groupStatus;
	/**
	 * Text shown alongside groupStatus. The two are set separately, and this class does not keep
	 * them in step.
	 */
	private String groupStatusTips;
	// 还差人数
	private String surplusNum;
	private String customerRoleTypeLabel;
	/**
	 * Goods for the group order, held apart from favorItemList. Either list stays null until its
	 * setter is called.
	 */
	private List<GoodsBean> groupItemList;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public double getPayment() {
		return payment;
	}

	public void setPayment(double payment) {
		this.payment = payment;
	}

	public int getPointNum() {
		return pointNum;
	}

	public void setPointNum(int pointNum) {
		this.pointNum = pointNum;
	}

	public String getStorePickedUpCode() {
		return storePickedUpCode;
	}

	public void setStorePickedUpCode(String storePickedUpCode) {
		this.storePickedUpCode = storePickedUpCode;
	}

	public int getIsExcessPayment() {
		return isExcessPayment;
	}

	public void setIsExcessPayment(int isExcessPayment) {
		this.isExcessPayment = isExcessPayment;
	}

	public int getMoneyId() {
		return moneyId;
	}

	public void setMoneyId(int moneyId) {
		this.moneyId = moneyId;
	}

	public int getRefundMethod() {
		return refundMethod;
	}

	public void setRefundMethod(int refundMethod) {
		this.refundMethod = refundMethod;
	}

	public List<GoodsBean> getFavorItemList() {
		return favorItemList;
	}

	public void setFavorItemList(List<GoodsBean> favorItemList) {
		this.favorItemList = favorItemList;
	}

	public String getGroupActivityId() {
		return groupActivityId;
	}

	public void setGroupActivityId(String groupActivityId) {
		this.groupActivityId = groupActivityId;
	}

	public String getGroupDetailId() {
		return groupDetailId;
	}

	public void setGroupDetailId(String groupDetailId) {
		this.groupDetailId = groupDetailId;
	}

	public int getGroupStatus() {
		return groupStatus;
	}

	public void setGroupStatus(int groupStatus) {
		this.groupStatus = groupStatus;
	}

	public String getGroupStatusTips() {
		return groupStatusTips;
	}

	public void setGroupStatusTips(String groupStatusTips) {
		this.groupStatusTips = groupStatusTips;
	}

	public String getSurplusNum() {
		return surplusNum;
	}

	public void setSurplusNum(String surplusNum) {
		this.surplusNum = surplusNum;
	}

	public String getCustomerRoleTypeLabel() {
		return customerRoleTypeLabel;
	}

	public void setCustomerRoleTypeLabel(String customerRoleTypeLabel) {
		this.customerRoleTypeLabel = customerRoleTypeLabel;
	}

	public List<GoodsBean> getGroupItemList() {
		return groupItemList;
	}

	public void setGroupItemList(List<GoodsBean> groupItemList) {
		this.groupItemList = groupItemList;
	}
}
