/*
 * Plain mutable holder of one display entry's fields, each read and written through its own getter
 * and setter with no checks or conversion.
 */
package com.sylarix.module.model;

/**
 * 广告、轮播图等通用条目：类型决定点击后打开的页面，linkId/url 为其目标。
 */
public class BaseModel {
    private int id;
    /**
     * type and linkId are ints, so an entry whose value was never set reads 0; the String fields
     * read null instead.
     */
    private int type;
    private int linkId;
    private String title;
    private String picUrl;
    private String url;
    private String content;
    private String linkValue;
    /**
     * The price is kept as a String, so any number parsing or formatting is up to the caller.
     */
    private String price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLinkId() {
        return linkId;
    }

    public void setLinkId(int linkId) {
        this.linkId = linkId;
    }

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkValue() {
        return linkValue;
    }

    public void setLinkValue(String linkValue) {
        this.linkValue = linkValue;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
