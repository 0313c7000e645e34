/*
 * The logged-in user's data as returned by login, held as strings with plain accessors and
 * serializable through BaseModel so it can be cached. The type field is compared as text, so a
 * check for "1" depends on the exact string sent.
 */
package com.erp.sunon.model;

/**
 * 登录用户 (SUNON00001 的应答数据, 缓存为 HUserData)
 */
public class LoginModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	/** 用户类型, "1" 业务员 */
	private String type;

	/**
	 * These fields carry no comments, and their values are neither validated nor transformed here.
	 */
	private String loginName;
	private String ygbm;
	private String name;
	private String ygxm;
	private String xzzj;
	private String dl_cydm;
	private String ecologyid;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getYgbm() {
		return ygbm;
	}

	public void setYgbm(String ygbm) {
		this.ygbm = ygbm;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getYgxm() {
		return ygxm;
	}

	public void setYgxm(String ygxm) {
		this.ygxm = ygxm;
	}

	public String getXzzj() {
		return xzzj;
	}

	public void setXzzj(String xzzj) {
		this.xzzj = xzzj;
	}

	public String getDl_cydm() {
		return dl_cydm;
	}

	public void setDl_cydm(String dl_cydm) {
		this.dl_cydm = dl_cydm;
	}

	public String getEcologyid() {
		return ecologyid;
	}

	public void setEcologyid(String ecologyid) {
		this.ecologyid = ecologyid;
	}
}
