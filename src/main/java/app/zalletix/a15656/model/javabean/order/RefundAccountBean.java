/*
 * Describes where refund money goes and how it is split: an amount back to balance, an extra
 * amount to another account, the original-route flag, and Alipay or bank details for the receiving
 * account. Every field is a plain property except the account type. It is stored as the text
 * received and converted to int on each read through NumberParser.toInt. The class implements
 * Serializable, and every field here is a boolean, double or String, so all of them serialize.
 */
package app.zalletix.a15656.model.javabean.order;

import com.sylarix.module.util.NumberParser;

import java.io.Serializable;

/**
 * 退款账户：退回余额、原路返回或退到支付宝、银行卡
 */
public class RefundAccountBean implements Serializable {

	// 是否原路返回
	private boolean enableReturnBack;
	/**
	 * Kept as a String, so setAccountType and getAccountType differ in type: callers write text
	 * and read an int.
	 */
	private String accountType;
	// 退回余额的金额
	private double accountAmount;
	// 退回其他账户的金额
	private double extraAmount;
	/**
	 * refundMoney and returnMoney are independent values. Nothing in this class derives either one
	 * from the other or from accountAmount plus extraAmount.
	 */
	private double refundMoney;
	private double returnMoney;
	/**
	 * The three tips fields are free text, stored and returned unchanged.
	 */
	private String retundByAccountAmountTips;
	private String refundMethodTips;
	private String receiveAccountMoneyTips;
	/**
	 * The Alipay fields and the bank fields are separate groups. This class does not check that
	 * only one group is filled.
	 */
	private String alipayAccount;
	private String alipayRealName;
	private String bankName;
	private String bankRealName;
	private String bankCardNo;

	public boolean isEnableReturnBack() {
		return enableReturnBack;
	}

	public void setEnableReturnBack(boolean enableReturnBack) {
		this.enableReturnBack = enableReturnBack;
	}

	/**
	 * The raw string is handed to NumberParser.toInt on every call rather than once, so a later
	 * setAccountType shows up on the next read.
	 */
	public int getAccountType() {
		return NumberParser.toInt(accountType);
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public double getAccountAmount() {
		return accountAmount;
	}

	public void setAccountAmount(double accountAmount) {
		this.accountAmount = accountAmount;
	}

	public double getExtraAmount() {
		return extraAmount;
	}

	public void setExtraAmount(double extraAmount) {
		this.extraAmount = extraAmount;
	}

	public double getRefundMoney() {
		return refundMoney;
	}

	public void setRefundMoney(double refundMoney) {
		this.refundMoney = refundMoney;
	}

	public double getReturnMoney() {
		return returnMoney;
	}

	public void setReturnMoney(double returnMoney) {
		this.returnMoney = returnMoney;
	}

	public String getRetundByAccountAmountTips() {
		return retundByAccountAmountTips;
	}

	public void setRetundByAccountAmountTips(String retundByAccountAmountTips) {
		this.retundByAccountAmountTips = retundByAccountAmountTips;
	}

	public String getRefundMethodTips() {
		return refundMethodTips;
	}

	public void setRefundMethodTips(String refundMethodTips) {
		this.refundMethodTips = refundMethodTips;
	}

	public String getReceiveAccountMoneyTips() {
		return receiveAccountMoneyTips;
	}

	public void setReceiveAccountMoneyTips(String receiveAccountMoneyTips) {
		this.receiveAccountMoneyTips = receiveAccountMoneyTips;
	}

	public String getAlipayAccount() {
		return alipayAccount;
	}

	public void setAlipayAccount(String alipayAccount) {
		this.alipayAccount = alipayAccount;
	}

	public String getAlipayRealName() {
		return alipayRealName;
	}

	public void setAlipayRealName(String alipayRealName) {
		this.alipayRealName = alipayRealName;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankRealName() {
		return bankRealName;
	}

	public void setBankRealName(String bankRealName) {
		this.bankRealName = bankRealName;
	}

	public String getBankCardNo() {
		return bankCardNo;
	}

	public void setBankCardNo(String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}
}
