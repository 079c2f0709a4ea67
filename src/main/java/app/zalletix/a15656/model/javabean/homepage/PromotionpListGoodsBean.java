/*
 * Holds one promotion with its name, status, picture, business, server and end times, module
 * title, show-more flag and goods list. serverTime and endTime are both strings, so remaining time
 * needs both parsed, for example a server time of 10:00 and an end time of 12:30 leave 2 hours 30
 * minutes.
 */
package app.zalletix.a15656.model.javabean.homepage;

import java.util.List;

/**
 * A promotion with its goods, as a home module or as the promotion screen's data.
 */
public class PromotionpListGoodsBean {

	private String promotionId;
	private String promotionName;
	// 1未开始，2进行中，4已结束
	private int promotionStatus;
	/**
	 * promotionStatusInfo is text set apart from promotionStatus, so the two are not kept in step;
	 * an unset status reads 0, which is none of 1, 2 or 4.
	 */
	private String promotionStatusInfo;
	private String picUrl;
	private String businessName;
	private String businessLogo;
	private String serverTime;
	private String endTime;
	private String modularTitle;
	/**
	 * An int flag that reads 0 until set.
	 */
	private int isShowMore;
	/**
	 * Goods of the promotion, null until set.
	 */
	private List<PromotionGoodsBean> itemList;

	public String getPromotionId() {
		return promotionId;
	}

	public void setPromotionId(String promotionId) {
		this.promotionId = promotionId;
	}

	public String getPromotionName() {
		return promotionName;
	}

	public void setPromotionName(String promotionName) {
		this.promotionName = promotionName;
	}

	public int getPromotionStatus() {
		return promotionStatus;
	}

	public void setPromotionStatus(int promotionStatus) {
		this.promotionStatus = promotionStatus;
	}

	public String getPromotionStatusInfo() {
		return promotionStatusInfo;
	}

	public void setPromotionStatusInfo(String promotionStatusInfo) {
		this.promotionStatusInfo = promotionStatusInfo;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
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

	public String getServerTime() {
		return serverTime;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getModularTitle() {
		return modularTitle;
	}

	public void setModularTitle(String modularTitle) {
		this.modularTitle = modularTitle;
	}

	public int getIsShowMore() {
		return isShowMore;
	}

	public void setIsShowMore(int isShowMore) {
		this.isShowMore = isShowMore;
	}

	public List<PromotionGoodsBean> getItemList() {
		return itemList;
	}

	public void setItemList(List<PromotionGoodsBean> itemList) {
		this.itemList = itemList;
	}
}
