/*
 * Stand-in for the plug-in SDK's package merger (obfuscated org.tengxin.sv.g; no registry serves it):
 * applies a bsdiff patch to the old package with jbsdiff (io.sigpipe:jbsdiff), checking both md5s.
 */
package org.tengxin.sv;

import android.content.Context;

import com.zenlavia.libmerge.data.MergeInfo;

import io.sigpipe.jbsdiff.Patch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

public class g {
	/** 是否支持差量合并: jbsdiff 是纯 Java 的, 总是支持 */
	public static boolean a = true;

	public g(Context context) {
	}

	/** 老包 + 差量包 -> 新包, 在调用线程上做完后回调 */
	public void a(MergeInfo info, p callback) {
		try {
			File old = new File(info.getOldFilePath());
			File patch = new File(info.getPatchFilePath());
			if (!old.exists()) {
				callback.onFail("old file not found: " + old);
				return;
			}
			if (!s.a(patch, info.getPatchFileVerifyMd5())) {
				callback.onFail("patch md5 verify fail");
				return;
			}
			File to = new File(info.getNewFilePath());
			try (OutputStream out = new FileOutputStream(to)) {
				Patch.patch(Files.readAllBytes(old.toPath()), Files.readAllBytes(patch.toPath()), out);
			}
			if (!s.a(to, info.getNewFileVerifyMd5())) {
				callback.onFail("new file md5 verify fail");
				return;
			}
		} catch (Exception ex) {
			callback.onFail(ex.toString());
			return;
		}
		callback.onSuccess(info.getNewFilePath());
	}
}
