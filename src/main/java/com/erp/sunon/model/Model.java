/*
 * A pair of strings with public fields, used both for people and for label/value rows.
 */
package com.erp.sunon.model;

/**
 * 人员（姓名 + 编号/电话），也用作报销单主表的"标签/值"行
 */
public class Model extends BaseModel {

	private static final long serialVersionUID = 1L;

	/** 姓名（主表行中为标签） */
	public String name;

	/** 员工编号或电话（主表行中为值） */
	public String tel;

	/**
	 * The only constructor needs both values, so there is no no-argument form.
	 */
	public Model(String name, String tel) {
		this.name = name;
		this.tel = tel;
	}
}
