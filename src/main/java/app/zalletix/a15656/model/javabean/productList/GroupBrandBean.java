/*
 * Pairs a first-letters string with the list of GoodsAllBrandBean entries filed under it. Both
 * fields stay null until set, and toString prints the list through each entry's own toString.
 */
package app.zalletix.a15656.model.javabean.productList;

import com.dodola.rocoo.Hack;

import java.util.List;

public class GroupBrandBean {

	/**
	 * 第一个字母
	 */
	private String firstLetters;

	private List<GoodsAllBrandBean> sortModels;

	public GroupBrandBean() {
		// 热修复插桩引用，永不执行
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public String getFirstLetters() {
		return firstLetters;
	}

	public void setFirstLetters(String firstLetters) {
		this.firstLetters = firstLetters;
	}

	public List<GoodsAllBrandBean> getSortModels() {
		return sortModels;
	}

	public void setSortModels(List<GoodsAllBrandBean> sortModels) {
		this.sortModels = sortModels;
	}

	@Override
	public String toString() {
		return "GroupBrandBean{" +
				"firstLetters='" + firstLetters + '\'' +
				", sortModels=" + sortModels +
				'}';
	}
}
