/*
 * Subclass that inflates hexpense_item_jsr into the row and fills its view fields. The constructor
 * registers the row as a view-change listener. build, or the framework's own onFinishInflate call,
 * then inflates the layout once and sends a notification, which reaches onViewChanged.
 * onViewChanged looks up each view by id and stores it in the parent's fields, so setItemView must
 * not run before this. No click handlers are attached here.
 */
package com.erp.sunon.ui.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.sunon.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HExpenseChooseJSRView_ extends HExpenseChooseJSRView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice when both build and the framework call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HExpenseChooseJSRView_(Context context) {
        super(context);
        init_();
    }

    public static HExpenseChooseJSRView build(Context context) {
        HExpenseChooseJSRView_ instance = new HExpenseChooseJSRView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.hexpense_item_jsr, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this row's notifier just long enough to register the listener, then restores
        // the previous one so other views keep their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        // Unchecked cast; a view of another type fails with ClassCastException at the assignment
        // that uses it.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null, and the setters in the parent
        // would then throw.
        item_sort_tel = ((TextView) hasViews.internalFindViewById(R.id.item_sort_tel));
        item_sort_ygbm = ((TextView) hasViews.internalFindViewById(R.id.item_sort_ygbm));
        catalog = ((TextView) hasViews.internalFindViewById(R.id.catalog));
        rellayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rellayout));
        item_sort_name = ((TextView) hasViews.internalFindViewById(R.id.item_sort_name));
        item_sort_dept = ((TextView) hasViews.internalFindViewById(R.id.item_sort_dept));
        view_choose = ((ImageView) hasViews.internalFindViewById(R.id.view_choose));
    }

}
