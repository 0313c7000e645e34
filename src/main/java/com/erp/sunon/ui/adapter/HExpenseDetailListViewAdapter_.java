/*
 * Creates adapter instances through two getInstance_ factories, and the second one ignores its
 * rootFragment argument. The stored context_ is separate from the parent's context field, so
 * setContext is still required before rows bind; rebind only swaps context_.
 */
package com.erp.sunon.ui.adapter;

import android.content.Context;

public final class HExpenseDetailListViewAdapter_
    extends HExpenseDetailListViewAdapter
{

    private Context context_;

    private HExpenseDetailListViewAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static HExpenseDetailListViewAdapter_ getInstance_(Context context) {
        return new HExpenseDetailListViewAdapter_(context);
    }

    public static HExpenseDetailListViewAdapter_ getInstance_(Context context, Object rootFragment) {
        return new HExpenseDetailListViewAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
