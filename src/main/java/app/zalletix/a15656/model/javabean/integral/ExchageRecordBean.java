/*
 * Holds one record of goods exchanged for points: title, picture, the points spent and the
 * exchange time as text; it is a plain holder with no logic.
 */
package app.zalletix.a15656.model.javabean.integral;

/**
 * 积分商品兑换记录
 */
public class ExchageRecordBean {

	private String title;
	private String picUrl;
	// 兑换所用积分
	private int pointNum;
	private String exchangeTime;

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

	public int getPointNum() {
		return pointNum;
	}

	public void setPointNum(int pointNum) {
		this.pointNum = pointNum;
	}

	public String getExchangeTime() {
		return exchangeTime;
	}

	public void setExchangeTime(String exchangeTime) {
		this.exchangeTime = exchangeTime;
	}
}
