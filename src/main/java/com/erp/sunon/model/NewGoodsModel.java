/*
 * One new-product news item with its title, date, image address and HTML content, all strings. Its
 * date accessors are named Submit_Date, while NewModel uses Submit_date, so the two classes do not
 * match by property name.
 */
package com.erp.sunon.model;

/**
 * 新品资讯Model (HYXK00027)
 */
public class NewGoodsModel extends BaseModel {

	private static final long serialVersionUID = 1L;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 发布日期
	 */
	private String submit_Date;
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

	public String getSubmit_Date() {
		return submit_Date;
	}

	public void setSubmit_Date(String submit_Date) {
		this.submit_Date = submit_Date;
	}

	public String getImg_Url() {
		return img_Url;
	}

	public void setImg_Url(String img_Url) {
		this.img_Url = img_Url;
	}

	/**
	 * content holds HTML as delivered and is not escaped or parsed here.
	 */
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
