/* Stand-in for the plug-in SDK's download-state store (obfuscated org.tengxin.sv.J; no registry serves it): keeps the states in memory. */
package org.tengxin.sv;

import com.zenlavia.trust.data.PlugDownloadState;

import java.util.ArrayList;
import java.util.List;

public class J {
	private static final J INSTANCE = new J();
	private final List<PlugDownloadState> states = new ArrayList<PlugDownloadState>();

	public static J e() {
		return INSTANCE;
	}

	/** 记下一次下载的状态 */
	public synchronized void a(PlugDownloadState state) {
		states.add(state);
	}
}
