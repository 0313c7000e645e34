/*
 * Creates HExpenseDetailDt1ListViewAdapter instances through the static getInstance_ factories,
 * keeping the given Context in context_. Both factories ignore rootFragment and init_ does
 * nothing. getView still needs setContext.
 */
package com.erp.sunon.ui.adapter;

import android.content.Context;

public final class HExpenseDetailDt1ListViewAdapter_
    extends HExpenseDetailDt1ListViewAdapter
{

    private Context context_;

    private HExpenseDetailDt1ListViewAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static HExpenseDetailDt1ListViewAdapter_ getInstance_(Context context) {
        return new HExpenseDetailDt1ListViewAdapter_(context);
    }

    public static HExpenseDetailDt1ListViewAdapter_ getInstance_(Context context, Object rootFragment) {
        return new HExpenseDetailDt1ListViewAdapter_(context);
    }

    private void init_() {
    }

    /**
     * Only replaces context_; it does not touch the activity used by getView.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
