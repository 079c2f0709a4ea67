/*
 * Gathers the goods sections of the older home page: new arrivals, special-sale banners and hot
 * sales as NewArrivalBean lists, and recommended goods as GoodsBean. The two totals are stored
 * apart from the lists, so they need not equal the list sizes.
 */
package app.zalletix.a15656.model.javabean.homepage;

import app.zalletix.a15656.model.javabean.GoodsBean;
import java.util.List;

/**
 * The goods part of the older home page.
 */
public class HomeContentBean {

	/**
	 * An int flag that reads 0 until set; it is kept apart from newLocalItems, so the flag and the
	 * list can disagree.
	 */
	private int isNewProduct;
	// 新品上架
	private List<NewArrivalBean> newLocalItems;
	// 特卖活动
	private List<NewArrivalBean> bannerUrlList;
	/**
	 * Nothing ties this total to hotSaleProductList, so a total of 20 can sit beside a list of 10
	 * entries.
	 */
	private int totalhotSaleProduct;
	// 热销商品
	private List<NewArrivalBean> hotSaleProductList;
	// 精品推荐
	private List<GoodsBean> localItems;
	private int localItemsTotal;

	public int getIsNewProduct() {
		return isNewProduct;
	}

	public void setIsNewProduct(int isNewProduct) {
		this.isNewProduct = isNewProduct;
	}

	public List<NewArrivalBean> getNewLocalItems() {
		return newLocalItems;
	}

	public void setNewLocalItems(List<NewArrivalBean> newLocalItems) {
		this.newLocalItems = newLocalItems;
	}

	public List<NewArrivalBean> getBannerUrlList() {
		return bannerUrlList;
	}

	public void setBannerUrlList(List<NewArrivalBean> bannerUrlList) {
		this.bannerUrlList = bannerUrlList;
	}

	public int getTotalhotSaleProduct() {
		return totalhotSaleProduct;
	}

	public void setTotalhotSaleProduct(int totalhotSaleProduct) {
		this.totalhotSaleProduct = totalhotSaleProduct;
	}

	public List<NewArrivalBean> getHotSaleProductList() {
		return hotSaleProductList;
	}

	public void setHotSaleProductList(List<NewArrivalBean> hotSaleProductList) {
		this.hotSaleProductList = hotSaleProductList;
	}

	public List<GoodsBean> getLocalItems() {
		return localItems;
	}

	public void setLocalItems(List<GoodsBean> localItems) {
		this.localItems = localItems;
	}

	public int getLocalItemsTotal() {
		return localItemsTotal;
	}

	public void setLocalItemsTotal(int localItemsTotal) {
		this.localItemsTotal = localItemsTotal;
	}
}
