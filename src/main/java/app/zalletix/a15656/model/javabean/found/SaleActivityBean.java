/*
 * Holds one sales activity of a store: its id, title, link address and start and end times, all as
 * strings. It implements Serializable because SubbranchInfoBean, itself Serializable, holds one in
 * its saleActivity field, and Java serialization of a store fails on any non-serializable member.
 */
package app.zalletix.a15656.model.javabean.found;

import java.io.Serializable;

/**
 * One sale activity (an item wikipedia entry) of a branch store.
 */
public class SaleActivityBean implements Serializable {

	private String itemWikipediaId;
	private String itemWikipediaTitle;
	private String itemWikipediaUrl;
	/**
	 * Times are kept as text, so comparing them with the current time needs parsing by the caller;
	 * an activity whose start is after its end is not rejected here.
	 */
	private String startTime;
	private String endTime;

	public String getItemWikipediaId() {
		return itemWikipediaId;
	}

	public void setItemWikipediaId(String itemWikipediaId) {
		this.itemWikipediaId = itemWikipediaId;
	}

	public String getItemWikipediaTitle() {
		return itemWikipediaTitle;
	}

	public void setItemWikipediaTitle(String itemWikipediaTitle) {
		this.itemWikipediaTitle = itemWikipediaTitle;
	}

	public String getItemWikipediaUrl() {
		return itemWikipediaUrl;
	}

	public void setItemWikipediaUrl(String itemWikipediaUrl) {
		this.itemWikipediaUrl = itemWikipediaUrl;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
