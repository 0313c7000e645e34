/*
 * Builds instances of the log adapter through two getInstance_ factories, and the second one
 * ignores rootFragment. Its context_ field is not the parent's context field, so setContext must
 * still supply the activity; rebind only replaces context_.
 */
package com.erp.sunon.ui.adapter;

import android.content.Context;

public final class HExpenseDetailQtListViewAdapter_
    extends HExpenseDetailQtListViewAdapter
{

    private Context context_;

    private HExpenseDetailQtListViewAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static HExpenseDetailQtListViewAdapter_ getInstance_(Context context) {
        return new HExpenseDetailQtListViewAdapter_(context);
    }

    public static HExpenseDetailQtListViewAdapter_ getInstance_(Context context, Object rootFragment) {
        return new HExpenseDetailQtListViewAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
