/*
 * Models the province, city and district tree used for region picking: each ProvinceBean holds its
 * CityBean list, and each CityBean holds its RegionBean list. The nested classes are static, so
 * they can be built without a province instance, and every level pairs a name with a code.
 */
package app.zalletix.a15656.model.javabean.customer;

import java.util.List;

/**
 * 省市区选择的省份，含其城市及区县
 */
public class ProvinceBean {

	private String provinceName;
	private String provinceCode;
	/**
	 * Null until set; a caller walking the tree must check each level, as cityList and regionList
	 * both default to null.
	 */
	private List<CityBean> cityList;

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public List<CityBean> getCityList() {
		return cityList;
	}

	public void setCityList(List<CityBean> cityList) {
		this.cityList = cityList;
	}

	/**
	 * 城市
	 */
	public static class CityBean {

		private String cityName;
		private String cityCode;
		private List<RegionBean> regionList;

		public String getCityName() {
			return cityName;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

		public String getCityCode() {
			return cityCode;
		}

		public void setCityCode(String cityCode) {
			this.cityCode = cityCode;
		}

		public List<RegionBean> getRegionList() {
			return regionList;
		}

		public void setRegionList(List<RegionBean> regionList) {
			this.regionList = regionList;
		}
	}

	/**
	 * 区县
	 */
	public static class RegionBean {

		/**
		 * The leaf level of the tree, with no further list below it.
		 */
		private String regionName;
		private String regionCode;

		public String getRegionName() {
			return regionName;
		}

		public void setRegionName(String regionName) {
			this.regionName = regionName;
		}

		public String getRegionCode() {
			return regionCode;
		}

		public void setRegionCode(String regionCode) {
			this.regionCode = regionCode;
		}
	}
}
