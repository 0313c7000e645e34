/*
 * Subclass of FBGridAdapter created through getInstance_, a new instance per call; rebind swaps
 * only context_, while mContext keeps the constructor's context.
 */
package com.erp.sunon.ui.adapter;

import android.content.Context;

public final class FBGridAdapter_
    extends FBGridAdapter
{

    private Context context_;

    private FBGridAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static FBGridAdapter_ getInstance_(Context context) {
        return new FBGridAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
