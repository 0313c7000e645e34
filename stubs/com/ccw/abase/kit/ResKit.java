/* Stand-in for the com.ccw.abase library (not served by any registry): resource ids looked up by name on Abase's context. */
package com.ccw.abase.kit;

import android.content.Context;

import com.ccw.abase.core.Abase;

public class ResKit {

	public int getResId(String name, String defType) {
		Context ctx = Abase.getContext();
		return ctx.getResources().getIdentifier(name, defType, ctx.getPackageName());
	}
}
