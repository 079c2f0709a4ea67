/*
 * Groups the three store lists of the found page with the count of favoured stores; myStoreTotal
 * is a separate field, so it need not equal the length of either array.
 */
package app.zalletix.a15656.model.javabean.found;

/**
 * The found page: all stores, the customer's own stores and the favoured stores.
 */
public class FoundBean {

	// 全部门店
	private SubbranchInfoBean[] storeList;
	// 收藏的门店
	private SubbranchInfoBean[] myAddStoreList;
	// 推荐门店
	private RecommendStoreBean[] myFavorStoreList;
	// 收藏门店总数
	private int myStoreTotal;

	public SubbranchInfoBean[] getStoreList() {
		return storeList;
	}

	public void setStoreList(SubbranchInfoBean[] storeList) {
		this.storeList = storeList;
	}

	public SubbranchInfoBean[] getMyAddStoreList() {
		return myAddStoreList;
	}

	public void setMyAddStoreList(SubbranchInfoBean[] myAddStoreList) {
		this.myAddStoreList = myAddStoreList;
	}

	/**
	 * The only list typed RecommendStoreBean, so its entries carry goods pictures and an int
	 * storeId instead of the branch details.
	 */
	public RecommendStoreBean[] getMyFavorStoreList() {
		return myFavorStoreList;
	}

	public void setMyFavorStoreList(RecommendStoreBean[] myFavorStoreList) {
		this.myFavorStoreList = myFavorStoreList;
	}

	public int getMyStoreTotal() {
		return myStoreTotal;
	}

	public void setMyStoreTotal(int myStoreTotal) {
		this.myStoreTotal = myStoreTotal;
	}
}
