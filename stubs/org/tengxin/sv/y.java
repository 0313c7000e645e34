/* Stand-in for the plug-in SDK's response holder (obfuscated org.tengxin.sv.y; no registry serves it): the answer's body. */
package org.tengxin.sv;

public class y {
	private final String result;

	public y(String result) {
		this.result = result;
	}

	public String getResult() {
		return result;
	}
}
