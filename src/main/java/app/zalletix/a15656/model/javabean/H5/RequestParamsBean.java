/*
 * Serializable holder of plain properties with no checks; any field left unset keeps the Java
 * default, so loadType and storeId read 0, the text fields null and both flags false.
 */
package app.zalletix.a15656.model.javabean.H5;

import java.io.Serializable;

/**
 * What the web view screen is asked to load: the page type, its id or url, and the share details.
 */
public class RequestParamsBean implements Serializable {

	/**
	 * Paired with loadUrl: the class stores both and does not choose between them.
	 */
	private String id;
	// 加载类型
	private int loadType;
	private String loadUrl;
	private String keyWord;
	/**
	 * titleString, summary and picUrl are the share details; nothing here ties them to showShare.
	 */
	private String titleString;
	private String summary;
	private String picUrl;
	/**
	 * Numeric store id, separate from the store flag below; setting one does not set the other.
	 */
	private int storeId;
	// 是否门店
	private boolean store;
	// 是否显示分享
	private boolean showShare;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getLoadType() {
		return loadType;
	}

	public void setLoadType(int loadType) {
		this.loadType = loadType;
	}

	public String getLoadUrl() {
		return loadUrl;
	}

	public void setLoadUrl(String loadUrl) {
		this.loadUrl = loadUrl;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public String getTitleString() {
		return titleString;
	}

	public void setTitleString(String titleString) {
		this.titleString = titleString;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public int getStoreId() {
		return storeId;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	public boolean isStore() {
		return store;
	}

	public void setStore(boolean store) {
		this.store = store;
	}

	public boolean isShowShare() {
		return showShare;
	}

	public void setShowShare(boolean showShare) {
		this.showShare = showShare;
	}
}
