/* Stand-in for the com.ccw.abase library (not served by any registry): network state from ConnectivityManager on Abase's context. */
package com.ccw.abase.kit.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ccw.abase.core.Abase;

public class NetworkKit {

	public static boolean isConnectingToInternet() {
		ConnectivityManager cm = (ConnectivityManager) Abase.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
