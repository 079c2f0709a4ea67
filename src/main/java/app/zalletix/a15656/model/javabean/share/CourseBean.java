/*
 * A share-panel entry whose constructor sets the icon id, label and Umeng SHARE_MEDIA target. Only
 * getters follow, so the shown code never changes these values after construction.
 */
package app.zalletix.a15656.model.javabean.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享面板上的一个平台：图标、名称和对应的分享平台
 */
public class CourseBean {

	private int imageId;
	private String name;
	private SHARE_MEDIA shareMedia;

	public CourseBean(int imageId, String name, SHARE_MEDIA shareMedia) {
		this.imageId = imageId;
		this.name = name;
		this.shareMedia = shareMedia;
	}

	public int getImageId() {
		return imageId;
	}

	public String getName() {
		return name;
	}

	public SHARE_MEDIA getShareMedia() {
		return shareMedia;
	}
}
