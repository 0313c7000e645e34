/* Stand-in for the plug-in SDK's JSON parser (obfuscated org.tengxin.sv.ag; no registry serves it): hands on to Gson. */
package org.tengxin.sv;

import com.google.gson.Gson;

public class ag {
	private final Gson gson;

	public ag() {
		this(new Gson());
	}

	ag(Gson gson) {
		this.gson = gson;
	}

	public <T> T a(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}
}
