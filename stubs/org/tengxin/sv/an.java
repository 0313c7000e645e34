/* Stand-in for the plug-in SDK's JSON parser builder (obfuscated org.tengxin.sv.an; no registry serves it): hands on to GsonBuilder. */
package org.tengxin.sv;

import com.google.gson.GsonBuilder;

public class an {
	private final GsonBuilder builder = new GsonBuilder();

	/** 宽松解析 */
	public an g() {
		builder.setLenient();
		return this;
	}

	public ag h() {
		return new ag(builder.create());
	}
}
