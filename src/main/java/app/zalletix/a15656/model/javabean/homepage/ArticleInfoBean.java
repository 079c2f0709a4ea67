/*
 * Holds one article entry with its id, title, summary and a single picture address, all strings;
 * HomeHeadBean keeps a list of these for the head of the home page.
 */
package app.zalletix.a15656.model.javabean.homepage;

/**
 * An article (hot activity) of the shop.
 */
public class ArticleInfoBean {

	private String articleId;
	private String title;
	private String summary;
	private String picUrl;

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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
}
