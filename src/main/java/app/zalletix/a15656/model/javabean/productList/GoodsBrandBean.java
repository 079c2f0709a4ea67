/*
 * Holds a brand listing: a brand class's id, name, count and show-more flag, all kept as strings,
 * plus a list of BrandList entries with each brand's id, name, logo and extra tag fields. Nothing
 * here parses or checks values; getters return exactly what setters stored, and fields stay null
 * until set.
 */
package app.zalletix.a15656.model.javabean.productList;

import com.dodola.rocoo.Hack;

import java.util.List;

public class GoodsBrandBean {

	/**
	 * Stays null until setBrandList is called, so callers that iterate it must handle that case.
	 */
	private List<BrandList> brandList;
	/**
	 * 品牌总数
	 */
	private String brandTotal;
	/**
	 * 品牌id
	 */
	private String brandClassId;
	/**
	 * 品牌名称
	 */
	private String brandClassName;
	/*
	 *是否显示查看更多
	 */
	private String isShowMore;

	public GoodsBrandBean() {
		// 热修复插桩引用，永不执行
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public List<BrandList> getBrandList() {
		return brandList;
	}
	public void setBrandList(List<BrandList> brandList) {
		this.brandList = brandList;
	}
	public String getBrandTotal() {
		return brandTotal;
	}
	public void setBrandTotal(String brandTotal) {
		this.brandTotal = brandTotal;
	}

	public String getBrandClassId() {
		return brandClassId;
	}

	public void setBrandClassId(String brandClassId) {
		this.brandClassId = brandClassId;
	}

	public String getBrandClassName() {
		return brandClassName;
	}

	public void setBrandClassName(String brandClassName) {
		this.brandClassName = brandClassName;
	}

	public String getIsShowMore() {
		return isShowMore;
	}

	public void setIsShowMore(String isShowMore) {
		this.isShowMore = isShowMore;
	}

	/**
	 * A non-static inner class, so each instance is tied to an enclosing GoodsBrandBean; code
	 * outside that class needs an outer instance to create one, as in outer.new BrandList().
	 */
	public class BrandList {
		private String brandId;
		private String brandName;
		private String brandLogo;

		/*
		* 是否是查看更多标签
		* */
		private String showMore;

		public BrandList() {
			// 热修复插桩引用，永不执行
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		public String getShowMore() {
			return showMore;
		}

		public void setShowMore(String showMore) {
			this.showMore = showMore;
		}

		//第一类ID
		private String firstClassId;

		public String getFirstClassId() {
			return firstClassId;
		}

		public void setFirstClassId(String firstClassId) {
			this.firstClassId = firstClassId;
		}

		public String getOtherTag() {
			return otherTag;
		}

		public void setOtherTag(String otherTag) {
			this.otherTag = otherTag;
		}

		//其他标示
		private String otherTag;

		//记录它的position
		private  int position;

		/**
		 * position is a plain int, so it reads 0 until setPosition is called; nothing in this bean
		 * keeps it in step with the entry's place in brandList.
		 */
		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public String getBrandId() {
			return brandId;
		}
		public void setBrandId(String brandId) {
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
	}

}
