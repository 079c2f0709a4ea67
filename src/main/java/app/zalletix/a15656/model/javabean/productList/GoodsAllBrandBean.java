/*
 * One brand in the full brand list: id, name and logo as text, the grouping letter, and a
 * selection flag.
 */
package app.zalletix.a15656.model.javabean.productList;

/**
 * 全部品牌列表中的一个品牌，sortLetters 为拼音首字母（非字母为"#"）
 */
public class GoodsAllBrandBean {

	/**
	 * brandId is a String here, while ProDetailBean keeps brandId as an int.
	 */
	private String brandId;
	private String brandName;
	private String brandLogo;
	private String sortLetters;
	/**
	 * Starts false and is reached through isChecked and setChecked; no other field sets it.
	 */
	private boolean isChecked;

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

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
