/*
 * Holds one system message as four strings (its id, title, content and created time), with plain
 * getters and setters and Java serialization through Serializable.
 */
package app.zalletix.a15656.model.javabean.message;

import java.io.Serializable;

/**
 * A system message.
 */
public class MySysmessageInfoBean implements Serializable {

	private String messageId;
	private String title;
	private String content;
	/**
	 * Kept as the text received; no date parsing happens in this class.
	 */
	private String created;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}
}
