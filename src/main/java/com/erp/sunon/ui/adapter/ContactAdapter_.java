/*
 * Subclass of ContactAdapter built through getInstance_, which makes a new instance on every call;
 * rebind replaces only context_, while the inflater keeps the context given at construction.
 */
package com.erp.sunon.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("InflateParams")
public final class ContactAdapter_
    extends ContactAdapter
{

    private Context context_;

    private ContactAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static ContactAdapter_ getInstance_(Context context) {
        return new ContactAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
