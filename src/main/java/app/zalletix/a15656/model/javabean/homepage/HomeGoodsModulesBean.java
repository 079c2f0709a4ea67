/*
 * Describes one goods module of the newer home page: int id, type and style, title and icon, a
 * show-more flag, an item total, an optional advertisement picture with its height, and the goods
 * as ModularData. Goods prices use BigDecimal here, unlike the double of NewArrivalBean and the
 * String of PromotionGoodsBean, so equal amounts of differing scale should be compared with
 * compareTo rather than equals. Every member is a plain accessor with no logic.
 */
package app.zalletix.a15656.model.javabean.homepage;

import java.math.BigDecimal;
import java.util.List;

/**
 * A goods module of the new home page: its style, title, optional advertisement and goods.
 */
public class HomeGoodsModulesBean {

	private int modularId;
	private int modularType;
	/**
	 * modularType and modularStyle are separate ints that nothing here limits to a set of values,
	 * so a caller choosing a layout must handle unknown numbers.
	 */
	private int modularStyle;
	private String modularTitle;
	private String modularIcon;
	// 是否显示更多：1显示，0不显示
	private int isShowMore;
	/**
	 * itemTotal is stored apart from modularDataList, so it can be larger than the list, for
	 * example 12 beside a list of 4 goods.
	 */
	private int itemTotal;
	/**
	 * The advertisement picture address stays null unless set, and advertisementHeight reads 0
	 * until set.
	 */
	private String advertisementPicUrl;
	private int advertisementHeight;
	private List<ModularData> modularDataList;

	public int getModularId() {
		return modularId;
	}

	public void setModularId(int modularId) {
		this.modularId = modularId;
	}

	public int getModularType() {
		return modularType;
	}

	public void setModularType(int modularType) {
		this.modularType = modularType;
	}

	public int getModularStyle() {
		return modularStyle;
	}

	public void setModularStyle(int modularStyle) {
		this.modularStyle = modularStyle;
	}

	public String getModularTitle() {
		return modularTitle;
	}

	public void setModularTitle(String modularTitle) {
		this.modularTitle = modularTitle;
	}

	public String getModularIcon() {
		return modularIcon;
	}

	public void setModularIcon(String modularIcon) {
		this.modularIcon = modularIcon;
	}

	public int getIsShowMore() {
		return isShowMore;
	}

	public void setIsShowMore(int isShowMore) {
		this.isShowMore = isShowMore;
	}

	public int getItemTotal() {
		return itemTotal;
	}

	public void setItemTotal(int itemTotal) {
		this.itemTotal = itemTotal;
	}

	public String getAdvertisementPicUrl() {
		return advertisementPicUrl;
	}

	public void setAdvertisementPicUrl(String advertisementPicUrl) {
		this.advertisementPicUrl = advertisementPicUrl;
	}

	public int getAdvertisementHeight() {
		return advertisementHeight;
	}

	public void setAdvertisementHeight(int advertisementHeight) {
		this.advertisementHeight = advertisementHeight;
	}

	public List<ModularData> getModularDataList() {
		return modularDataList;
	}

	public void setModularDataList(List<ModularData> modularDataList) {
		this.modularDataList = modularDataList;
	}

	/**
	 * One goods item of a goods module.
	 */
	public static class ModularData {

		private int localItemId;
		private int itemType;
		private String title;
		private String picUrl;
		/**
		 * Unlike the int fields, price and memberPrice are null if never set; new
		 * BigDecimal("9.90").equals(new BigDecimal("9.9")) is false, while compareTo gives 0.
		 */
		private BigDecimal price;
		private BigDecimal memberPrice;
		/**
		 * discount and likeNum are kept as text, so they are shown as given and must be parsed for
		 * arithmetic.
		 */
		private String discount;
		private String likeNum;
		/**
		 * hasLike, isPreSale, itemTradeType and itemStatus are int codes that default to 0 when
		 * not set.
		 */
		private int hasLike;
		private int isPreSale;
		private int itemTradeType;
		private int itemStatus;

		public int getLocalItemId() {
			return localItemId;
		}

		public void setLocalItemId(int localItemId) {
			this.localItemId = localItemId;
		}

		public int getItemType() {
			return itemType;
		}

		public void setItemType(int itemType) {
			this.itemType = itemType;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		public BigDecimal getPrice() {
			return price;
		}

		public void setPrice(BigDecimal price) {
			this.price = price;
		}

		public BigDecimal getMemberPrice() {
			return memberPrice;
		}

		public void setMemberPrice(BigDecimal memberPrice) {
			this.memberPrice = memberPrice;
		}

		public String getDiscount() {
			return discount;
		}

		public void setDiscount(String discount) {
			this.discount = discount;
		}

		public String getLikeNum() {
			return likeNum;
		}

		public void setLikeNum(String likeNum) {
			this.likeNum = likeNum;
		}

		public int getHasLike() {
			return hasLike;
		}

		public void setHasLike(int hasLike) {
			this.hasLike = hasLike;
		}

		public int getIsPreSale() {
			return isPreSale;
		}

		public void setIsPreSale(int isPreSale) {
			this.isPreSale = isPreSale;
		}

		public int getItemTradeType() {
			return itemTradeType;
		}

		public void setItemTradeType(int itemTradeType) {
			this.itemTradeType = itemTradeType;
		}

		public int getItemStatus() {
			return itemStatus;
		}

		public void setItemStatus(int itemStatus) {
			this.itemStatus = itemStatus;
		}
	}
}
