/* Stand-in for the plug-in SDK's device id source (obfuscated org.tengxin.sv.F; no registry serves it): takes the ANDROID_ID, or a random id when there is none. */
package org.tengxin.sv;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class F {

	/** 取设备号存入 H.D (publicKey 替身里不用) */
	public static String d(Context context, String publicKey) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		H.D = id != null ? id : UUID.randomUUID().toString();
		return H.D;
	}
}
