/* Stand-in for the plug-in SDK's merge callback (obfuscated org.tengxin.sv.p; no registry serves it). */
package org.tengxin.sv;

public interface p {
	void onSuccess(String toPath);

	void onFail(String msg);
}
