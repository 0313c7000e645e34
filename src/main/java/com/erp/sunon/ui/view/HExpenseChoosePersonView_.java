/*
 * Subclass that inflates hexpense_choose_person_item and binds the row's view fields and its
 * click. The constructor registers the row as a view-change listener. onFinishInflate inflates the
 * layout once, then the notification reaches onViewChanged. onViewChanged looks up each view by id
 * and, when rellayout exists, makes tapping it call the parent's rellayout() handler.
 */
package com.erp.sunon.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.sunon.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HExpenseChoosePersonView_ extends HExpenseChoosePersonView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second inflation when build and the framework both call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HExpenseChoosePersonView_(Context context) {
        super(context);
        init_();
    }

    public static HExpenseChoosePersonView build(Context context) {
        HExpenseChoosePersonView_ instance = new HExpenseChoosePersonView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.hexpense_choose_person_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this row's notifier current so the listener is registered with it,
        // then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        // Unchecked cast; a wrong view type surfaces as ClassCastException where the result is
        // assigned.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        item_sort_tel = ((TextView) hasViews.internalFindViewById(R.id.item_sort_tel));
        item_sort_name = ((TextView) hasViews.internalFindViewById(R.id.item_sort_name));
        item_sort_ygbm = ((TextView) hasViews.internalFindViewById(R.id.item_sort_ygbm));
        catalog = ((TextView) hasViews.internalFindViewById(R.id.catalog));
        rellayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rellayout));
        item_sort_dept = ((TextView) hasViews.internalFindViewById(R.id.item_sort_dept));
        // If the layout has no rellayout, the row gets no click handler and tapping it returns
        // nothing.
        if (rellayout!= null) {
            rellayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HExpenseChoosePersonView_.this.rellayout();
                }

            }
            )
            ;
        }
    }

}
