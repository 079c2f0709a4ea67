/*
 * Describes a first-level goods category with its name, id, total count and a list of second-level
 * CategoryModel entries holding a picture URL, name and id. Values are stored as the strings set;
 * only the total is turned into an int, and only when read.
 */
package app.zalletix.a15656.model.javabean.productList;

import com.dodola.rocoo.Hack;
import com.sylarix.module.util.NumberParser;

import java.util.List;

public class GoodsCategoryBean {

	/**
	 * 分类总数
	 */
	private String total;
	/**
	 * 第一级分类名称
	 */
	private String firstLevelName;
	/**
	 * 第一级分类id
	 */
	private String firstLevelId;
	private List<CategoryModel> secondLevelList;

	public GoodsCategoryBean() {
		// 热修复插桩引用，永不执行
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Converts the stored string through NumberParser.toInt on every call, so the setter takes
	 * text such as "12" while this getter gives 12; what comes back for null or non-numeric text
	 * depends on NumberParser.
	 */
	public int getTotal() {

		return NumberParser.toInt(total);
	}

	public void setTotal(String total) {

		this.total = total;
	}

	public String getFirstLevelName() {
		return firstLevelName;
	}
	public void setFirstLevelName(String firstLevelName) {
		this.firstLevelName = firstLevelName;
	}
	public String getFirstLevelId() {
		return firstLevelId;
	}
	public void setFirstLevelId(String firstLevelId) {
		this.firstLevelId = firstLevelId;
	}
	public List<CategoryModel> getSecondLevelList() {
		return secondLevelList;
	}
	public void setSecondLevelList(List<CategoryModel> secondLevelList) {
		this.secondLevelList = secondLevelList;
	}

	/**
	 * A non-static inner class: each instance needs an enclosing GoodsCategoryBean to be created.
	 */
	public class CategoryModel {

		private String picUrl;
		private String secondLevelName;
		private String secondLevelId;

		public CategoryModel() {
			// 热修复插桩引用，永不执行
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		public String getSecondLevelName() {
			return secondLevelName;
		}

		public void setSecondLevelName(String secondLevelName) {
			this.secondLevelName = secondLevelName;
		}

		public String getSecondLevelId() {
			return secondLevelId;
		}

		public void setSecondLevelId(String secondLevelId) {
			this.secondLevelId = secondLevelId;
		}
	}

}
