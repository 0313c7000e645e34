/* Stand-in for the plug-in SDK's libnetwork (no registry serves it): the base of the requests that org.tengxin.sv.C posts as JSON. */
package com.zenlavia.libnetwork;

public class BaseRequest {
	/** SDK 的公钥 (R.S), 只保存; transient: 不随请求的 JSON 发送 */
	private transient String publicKey;

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}
}
