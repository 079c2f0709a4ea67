/*
 * Holds the full product-detail response: item identity and pictures, prices, specification
 * options, sale status, merchant and brand, store stock, pre-sale and promotion timing, coupons,
 * shipping and cross-border tax, group-buy state and reviews. Most members are plain getter/setter
 * pairs. The exceptions are proStatus and hasLike, which are stored as the received text and
 * turned into int by NumberParser.toInt on each read, and skuList, which has only a getter. Two
 * nested types carry per-entry data: GroupItem for each open group in groupList, and SkuBean for
 * each specification combination in skuList.
 */
package app.zalletix.a15656.model.javabean.productDetail;

import app.zalletix.a15656.model.javabean.StoreBean;
import app.zalletix.a15656.model.javabean.evaluate.ProEvaluationBean;

import com.sylarix.module.util.NumberParser;

import java.util.List;

/**
 * 商品详情
 */
public class ProDetailBean {

	private String localItemId;
	private int itemType;
	private String title;
	private String picUrl;
	/**
	 * The getter returns this array itself, not a copy, so element changes made by a caller are
	 * seen by every later reader. skuProps, storeList, couponList, freeShippingRegionList and
	 * evaluationList behave the same way.
	 */
	private String[] picsPathList;
	// 原价，可为区间如"9.9~19"
	private String price;
	/**
	 * Also text like price, so any price arithmetic needs the caller to parse it first.
	 */
	private String memberPrice;
	private String[] skuProps;
	// 可选的规格组合
	private SkuBean[] skuList;
	// 0在架 1下架 2售罄 3预售结束
	private String proStatus;
	// 1已收藏
	private String hasLike;
	/**
	 * saleNum is an int count, while every price value in this class is a string.
	 */
	private int saleNum;
	private String sellPointTips;
	/**
	 * The merchant fields (businessId to businessShopNotice) and the brand fields (brandId to
	 * brandItemNum) are independent groups, with no checks between them.
	 */
	private int businessId;
	private String businessName;
	private String businessLogo;
	private String businessShopNotice;
	private int brandId;
	private String brandName;
	private String brandLogo;
	private int brandItemNum;
	private String storeNo;
	// 在售门店库存
	private int storeCount;
	/**
	 * A separate int beside storeCount. Neither value is derived from storeList or from the
	 * storeCount of each SkuBean.
	 */
	private int totalStoreCount;
	private StoreBean[] storeList;
	/**
	 * isPreSale and isPreSaleEnd are int flags, not booleans, so an unset value reads 0.
	 */
	private int isPreSale;
	private int isPreSaleEnd;
	private String preSaleTips;
	private int isPromotion;
	private int isPromotionPage;
	// 2进行中
	private int promotionStatus;
	/**
	 * promotionEndTime and serverTime are kept as strings, so any comparison between them needs
	 * parsing outside this class.
	 */
	private String promotionEndTime;
	private String serverTime;
	private String levelName;
	private ProDetailCouponBean[] couponList;
	/**
	 * isFreeShipping and isFreeShippingByItem are separate int flags. No rule here ties either one
	 * to freeShippingRegionList.
	 */
	private int isFreeShipping;
	// 满件包邮
	private int isFreeShippingByItem;
	private String freeShippingMemo;
	private String freeShippingTips;
	private String[] freeShippingRegionList;
	/**
	 * The merchant and item cross-border flags are held apart as ints, while taxFee and
	 * itemTaxTips stay as text.
	 */
	private int isCrossBorderBusiness;
	private int isCrossBorderProduct;
	private String country;
	private String flagIconUrl;
	private String itemTaxTips;
	private String taxFee;
	// 非空为拼团商品
	private String groupActivityId;
	// 我参加的团
	private String groupDetailId;
	// 3拼团结束
	private int groupStauts;
	/**
	 * Text like price, not a number.
	 */
	private String groupPrice;
	// 成团人数
	private int groupNum;
	/**
	 * groupLimitQuantity and groupNum are plain ints; no bound between them is enforced here.
	 */
	private int groupLimitQuantity;
	// 还差人数
	private int surplusNum;
	private String groupEndTime;
	private String groupTips;
	// 正在拼的团
	private List<GroupItem> groupList;
	/**
	 * Held as its own count, not computed from the length of evaluationList.
	 */
	private int evaluationTotal;
	private ProEvaluationBean[] evaluationList;
	private String evaluationTips;

	public String getLocalItemId() {
		return localItemId;
	}

	public void setLocalItemId(String localItemId) {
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

	public String[] getPicsPathList() {
		return picsPathList;
	}

	public void setPicsPathList(String[] picsPathList) {
		this.picsPathList = picsPathList;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMemberPrice() {
		return memberPrice;
	}

	public void setMemberPrice(String memberPrice) {
		this.memberPrice = memberPrice;
	}

	public String[] getSkuProps() {
		return skuProps;
	}

	public void setSkuProps(String[] skuProps) {
		this.skuProps = skuProps;
	}

	public SkuBean[] getSkuList() {
		return skuList;
	}

	/**
	 * Parses proStatus on every call. With the codes listed on the field, a stored "2" maps to 2,
	 * sold out. If the field was never set, the value returned is whatever NumberParser.toInt
	 * gives for null.
	 */
	public int getProStatus() {
		return NumberParser.toInt(proStatus);
	}

	public void setProStatus(String proStatus) {
		this.proStatus = proStatus;
	}

	/**
	 * Same conversion as getProStatus, so callers compare the int with 1 rather than comparing the
	 * text.
	 */
	public int getHasLike() {
		return NumberParser.toInt(hasLike);
	}

	public void setHasLike(String hasLike) {
		this.hasLike = hasLike;
	}

	public int getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(int saleNum) {
		this.saleNum = saleNum;
	}

	public String getSellPointTips() {
		return sellPointTips;
	}

	public void setSellPointTips(String sellPointTips) {
		this.sellPointTips = sellPointTips;
	}

	public int getBusinessId() {
		return businessId;
	}

	public void setBusinessId(int businessId) {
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

	public String getBusinessShopNotice() {
		return businessShopNotice;
	}

	public void setBusinessShopNotice(String businessShopNotice) {
		this.businessShopNotice = businessShopNotice;
	}

	public int getBrandId() {
		return brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getBrandLogo() {
		return brandLogo;
	}

	public void setBrandLogo(String brandLogo) {
		this.brandLogo = brandLogo;
	}

	public int getBrandItemNum() {
		return brandItemNum;
	}

	public void setBrandItemNum(int brandItemNum) {
		this.brandItemNum = brandItemNum;
	}

	public String getStoreNo() {
		return storeNo;
	}

	public void setStoreNo(String storeNo) {
		this.storeNo = storeNo;
	}

	public int getStoreCount() {
		return storeCount;
	}

	public void setStoreCount(int storeCount) {
		this.storeCount = storeCount;
	}

	public int getTotalStoreCount() {
		return totalStoreCount;
	}

	public void setTotalStoreCount(int totalStoreCount) {
		this.totalStoreCount = totalStoreCount;
	}

	public StoreBean[] getStoreList() {
		return storeList;
	}

	public void setStoreList(StoreBean[] storeList) {
		this.storeList = storeList;
	}

	public int getIsPreSale() {
		return isPreSale;
	}

	public void setIsPreSale(int isPreSale) {
		this.isPreSale = isPreSale;
	}

	public int getIsPreSaleEnd() {
		return isPreSaleEnd;
	}

	public void setIsPreSaleEnd(int isPreSaleEnd) {
		this.isPreSaleEnd = isPreSaleEnd;
	}

	public String getPreSaleTips() {
		return preSaleTips;
	}

	public void setPreSaleTips(String preSaleTips) {
		this.preSaleTips = preSaleTips;
	}

	public int getIsPromotion() {
		return isPromotion;
	}

	public void setIsPromotion(int isPromotion) {
		this.isPromotion = isPromotion;
	}

	public int getIsPromotionPage() {
		return isPromotionPage;
	}

	public void setIsPromotionPage(int isPromotionPage) {
		this.isPromotionPage = isPromotionPage;
	}

	public int getPromotionStatus() {
		return promotionStatus;
	}

	public void setPromotionStatus(int promotionStatus) {
		this.promotionStatus = promotionStatus;
	}

	public String getPromotionEndTime() {
		return promotionEndTime;
	}

	public void setPromotionEndTime(String promotionEndTime) {
		this.promotionEndTime = promotionEndTime;
	}

	public String getServerTime() {
		return serverTime;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public ProDetailCouponBean[] getCouponList() {
		return couponList;
	}

	public void setCouponList(ProDetailCouponBean[] couponList) {
		this.couponList = couponList;
	}

	public int getIsFreeShipping() {
		return isFreeShipping;
	}

	public void setIsFreeShipping(int isFreeShipping) {
		this.isFreeShipping = isFreeShipping;
	}

	public int getIsFreeShippingByItem() {
		return isFreeShippingByItem;
	}

	public void setIsFreeShippingByItem(int isFreeShippingByItem) {
		this.isFreeShippingByItem = isFreeShippingByItem;
	}

	public String getFreeShippingMemo() {
		return freeShippingMemo;
	}

	public void setFreeShippingMemo(String freeShippingMemo) {
		this.freeShippingMemo = freeShippingMemo;
	}

	public String getFreeShippingTips() {
		return freeShippingTips;
	}

	public void setFreeShippingTips(String freeShippingTips) {
		this.freeShippingTips = freeShippingTips;
	}

	public String[] getFreeShippingRegionList() {
		return freeShippingRegionList;
	}

	public void setFreeShippingRegionList(String[] freeShippingRegionList) {
		this.freeShippingRegionList = freeShippingRegionList;
	}

	public int getIsCrossBorderBusiness() {
		return isCrossBorderBusiness;
	}

	public void setIsCrossBorderBusiness(int isCrossBorderBusiness) {
		this.isCrossBorderBusiness = isCrossBorderBusiness;
	}

	public int getIsCrossBorderProduct() {
		return isCrossBorderProduct;
	}

	public void setIsCrossBorderProduct(int isCrossBorderProduct) {
		this.isCrossBorderProduct = isCrossBorderProduct;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getFlagIconUrl() {
		return flagIconUrl;
	}

	public void setFlagIconUrl(String flagIconUrl) {
		this.flagIconUrl = flagIconUrl;
	}

	public String getItemTaxTips() {
		return itemTaxTips;
	}

	public void setItemTaxTips(String itemTaxTips) {
		this.itemTaxTips = itemTaxTips;
	}

	public String getTaxFee() {
		return taxFee;
	}

	public void setTaxFee(String taxFee) {
		this.taxFee = taxFee;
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

	/**
	 * An int, so an unset value reads 0, which is not the code 3 for an ended group.
	 */
	public int getGroupStauts() {
		return groupStauts;
	}

	public void setGroupStauts(int groupStauts) {
		this.groupStauts = groupStauts;
	}

	public String getGroupPrice() {
		return groupPrice;
	}

	public void setGroupPrice(String groupPrice) {
		this.groupPrice = groupPrice;
	}

	public int getGroupNum() {
		return groupNum;
	}

	public void setGroupNum(int groupNum) {
		this.groupNum = groupNum;
	}

	public int getGroupLimitQuantity() {
		return groupLimitQuantity;
	}

	public void setGroupLimitQuantity(int groupLimitQuantity) {
		this.groupLimitQuantity = groupLimitQuantity;
	}

	/**
	 * An int here, while the same count in PaySuccessBean is a String.
	 */
	public int getSurplusNum() {
		return surplusNum;
	}

	public void setSurplusNum(int surplusNum) {
		this.surplusNum = surplusNum;
	}

	public String getGroupEndTime() {
		return groupEndTime;
	}

	public void setGroupEndTime(String groupEndTime) {
		this.groupEndTime = groupEndTime;
	}

	public String getGroupTips() {
		return groupTips;
	}

	public void setGroupTips(String groupTips) {
		this.groupTips = groupTips;
	}

	/**
	 * Returns the held list itself; it stays null until setGroupList is called.
	 */
	public List<GroupItem> getGroupList() {
		return groupList;
	}

	public void setGroupList(List<GroupItem> groupList) {
		this.groupList = groupList;
	}

	public int getEvaluationTotal() {
		return evaluationTotal;
	}

	public void setEvaluationTotal(int evaluationTotal) {
		this.evaluationTotal = evaluationTotal;
	}

	public ProEvaluationBean[] getEvaluationList() {
		return evaluationList;
	}

	public void setEvaluationList(ProEvaluationBean[] evaluationList) {
		this.evaluationList = evaluationList;
	}

	public String getEvaluationTips() {
		return evaluationTips;
	}

	public void setEvaluationTips(String evaluationTips) {
		this.evaluationTips = evaluationTips;
	}

	/**
	 * 正在拼的一个团
	 */
	public static class GroupItem {

		/**
		 * Only groupId has a setter in this nested type; customerName, surplusNum and endTime are
		 * exposed through getters only.
		 */
		private String groupId;
		// 团长
		private String customerName;
		// 还差人数
		private int surplusNum;
		/**
		 * A string, like groupEndTime on the outer class.
		 */
		private String endTime;

		public String getGroupId() {
			return groupId;
		}

		public void setGroupId(String groupId) {
			this.groupId = groupId;
		}

		public String getCustomerName() {
			return customerName;
		}

		public int getSurplusNum() {
			return surplusNum;
		}

		public String getEndTime() {
			return endTime;
		}
	}

	/**
	 * 一个规格组合，如“红色 M”
	 */
	public static class SkuBean {

		/**
		 * SkuBean exposes only getters. Each combination carries its own id, display name, price
		 * text and stock, separate from the outer class's price and storeCount.
		 */
		private String skuId;
		private String skuName;
		private String price;
		/**
		 * Stock for this one combination, as an int.
		 */
		private int storeCount;

		public String getSkuId() {
			return skuId;
		}

		public String getSkuName() {
			return skuName;
		}

		public String getPrice() {
			return price;
		}

		public int getStoreCount() {
			return storeCount;
		}
	}
}
