/* Stand-in for the plug-in SDK's response callback (obfuscated org.tengxin.sv.x; no registry serves it): C calls it on its worker thread. */
package org.tengxin.sv;

public abstract class x {
	/** what: HTTP 状态码; obj: 应答; owner: 请求的 url */
	public abstract void onSuccess(int what, y obj, String owner);

	/** owner: 错误说明 (异常或 HTTP 状态) */
	public abstract void onFailure(int what, y obj, String owner);
}
