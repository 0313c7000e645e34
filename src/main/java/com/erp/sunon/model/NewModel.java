/*
 * One news item with its title, date, image address and HTML content, stored as strings exactly as
 * given. It mirrors NewGoodsModel, except that its date field and accessors spell the name
 * submit_date in lower case.
 */
package com.erp.sunon.model;

/**
 * 新闻资讯Model (HYXK00003)
 */
public class NewModel extends BaseModel {

	private static final long serialVersionUID = 1L;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 发布日期
	 */
	private String submit_date;
	/**
	 * 图片地址
	 */
	private String img_Url;
	/**
	 * 内容(HTML)
	 */
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubmit_date() {
		return submit_date;
	}

	public void setSubmit_date(String submit_date) {
		this.submit_date = submit_date;
	}

	public String getImg_Url() {
		return img_Url;
	}

	public void setImg_Url(String img_Url) {
		this.img_Url = img_Url;
	}

	/**
	 * The HTML content is returned unchanged, with no escaping or parsing here.
	 */
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
