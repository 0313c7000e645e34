/* Stand-in for the plug-in SDK's utilities (obfuscated org.tengxin.sv.T; no registry serves it): identification hash, manifest values, time, network type. */
package org.tengxin.sv;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class T {

	/** 请求里的 identification: md5(plugId + identification) 的十六进制 */
	public static String a(String plugId, String identification) throws IOException, NoSuchAlgorithmException {
		return s.hex(MessageDigest.getInstance("MD5").digest((plugId + identification).getBytes(StandardCharsets.UTF_8)));
	}

	/** 清单 <meta-data> 里 key 的值, 没有时为 null */
	public static String a(Context context, String key) throws PackageManager.NameNotFoundException {
		ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		return info.metaData == null ? null : info.metaData.getString(key);
	}

	/** 当前时间, 按 format (null 时为 yyyyMMddHHmmss) */
	public static String b(String format) {
		return new SimpleDateFormat(format == null ? "yyyyMMddHHmmss" : format).format(new Date());
	}

	/** 网络类型 (WIFI / MOBILE ...), 无网络时为 NONE */
	public static String c(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info == null ? "NONE" : info.getTypeName();
	}
}
