/*
 * Holds one FAQ entry: a plain-text question plus reason and solution strings that carry HTML
 * markup, so a screen must render those two as HTML and not set them as text. The underscore
 * accessor names define the bean property names.
 */
package com.erp.sunon.model;

/**
 * 常见问题Model (HYXK00006)
 */
public class ProblemModel extends BaseModel {

	private static final long serialVersionUID = 1L;
	/**
	 * 问题
	 */
	private String faq_question;
	/**
	 * 原因(HTML)
	 */
	private String faq_reason;
	/**
	 * 解决方法(HTML)
	 */
	private String faq_solution;

	public String getFaq_question() {
		return faq_question;
	}

	public void setFaq_question(String faq_question) {
		this.faq_question = faq_question;
	}

	public String getFaq_reason() {
		return faq_reason;
	}

	public void setFaq_reason(String faq_reason) {
		this.faq_reason = faq_reason;
	}

	public String getFaq_solution() {
		return faq_solution;
	}

	public void setFaq_solution(String faq_solution) {
		this.faq_solution = faq_solution;
	}
}
