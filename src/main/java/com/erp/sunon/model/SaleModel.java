/*
 * Holds one marketing-activity item: title, publish date, image address and HTML content, plus a
 * showtype string that chooses between a detail page and a PDF, together with the PDF's download
 * address and file name. Every field is stored whatever showtype says, so the reader decides which
 * ones apply. Because showtype is a string, compare it with equals against "1" or "2", not as a
 * number.
 */
package com.erp.sunon.model;

/**
 * 营销活动Model (HYXK00028)
 */
public class SaleModel extends BaseModel {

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
	/**
	 * 显示方式: "1" 详情页, "2" PDF
	 */
	private String showtype;
	/**
	 * PDF下载地址
	 */
	private String pdf_path;
	/**
	 * PDF文件名
	 */
	private String pdf_name;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getShowtype() {
		return showtype;
	}

	public void setShowtype(String showtype) {
		this.showtype = showtype;
	}

	public String getPdf_path() {
		return pdf_path;
	}

	public void setPdf_path(String pdf_path) {
		this.pdf_path = pdf_path;
	}

	public String getPdf_name() {
		return pdf_name;
	}

	public void setPdf_name(String pdf_name) {
		this.pdf_name = pdf_name;
	}
}
