/*
 * CacheManager wraps each stored search term in one of these when it reads the history back.
 */
package app.zalletix.a15656.model.javabean;

import java.io.Serializable;

/**
 * 一条搜索历史，只有搜索的文字。
 */
public class BaseBean implements Serializable {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
