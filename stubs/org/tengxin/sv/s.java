/* Stand-in for the plug-in SDK's md5 check (obfuscated org.tengxin.sv.s; no registry serves it): reads the file and compares its md5. */
package org.tengxin.sv;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class s {

	/** 文件的 md5 是否等于 md5 (不分大小写) */
	public static boolean a(File file, String md5) throws IOException, NoSuchAlgorithmException {
		return hex(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))).equalsIgnoreCase(md5);
	}

	static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
