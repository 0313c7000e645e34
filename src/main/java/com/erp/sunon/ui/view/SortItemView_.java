/*
 * Completes SortItemView by inflating R.layout.list_item_sort, assigning its seven view fields and
 * attaching its listeners. The constructor registers the view with its own notifier. build then
 * calls onFinishInflate, which inflates the layout once and fires onViewChanged, where the fields
 * are found by id. That step also connects a click on ibtn_tel to ibtn_tel(), a row click to
 * rellayout1() and a row long press to rellayout(). Until that runs, no click handling exists and
 * setItemView would hit null fields.
 */
package com.erp.sunon.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.sunon.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SortItemView_ extends SortItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first inflation so that a second onFinishInflate neither inflates again nor
     * re-runs onViewChanged.
     */
    private boolean alreadyInflated_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SortItemView_(Context context)
    {
        super(context);
        alreadyInflated_ = false;
        init_();
    }

    /**
     * Views created in code get no onFinishInflate from the framework, so build calls it to
     * inflate the layout and attach listeners before returning.
     */
    public static SortItemView build(Context context)
    {
        SortItemView_ instance = new SortItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate()
    {
        // The notification inside this branch is what assigns the fields and listeners, so it
        // happens exactly once for each instance.
        if (!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.list_item_sort, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        // Registration goes through the static current notifier, so this instance's notifier is
        // swapped in for the call and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id)
    {
        // Unchecked cast to the caller's expected type. A wrong type fails with ClassCastException
        // at the assignment.
        return (T) findViewById(id);
    }

    public void onViewChanged(HasViews hasViews)
    {
        item_sort_tel = (TextView)hasViews.internalFindViewById(R.id.item_sort_tel);
        item_sort_name = (TextView)hasViews.internalFindViewById(R.id.item_sort_name);
        item_sort_dept = (TextView)hasViews.internalFindViewById(R.id.item_sort_dept);
        catalog = (TextView)hasViews.internalFindViewById(R.id.catalog);
        ibtn_tel = (ImageButton)hasViews.internalFindViewById(R.id.ibtn_tel);
        item_sort_ygbm = (TextView)hasViews.internalFindViewById(R.id.item_sort_ygbm);
        rellayout = (RelativeLayout)hasViews.internalFindViewById(R.id.rellayout);
        // Listeners are attached only when the view exists. A layout without ibtn_tel leaves the
        // button with no click handling instead of failing.
        if (ibtn_tel != null)
            ibtn_tel.setOnClickListener(new android.view.View.OnClickListener() {

                // Delegates to the annotated ibtn_tel method, which reads the number from
                // item_sort_tel at click time.
                public void onClick(View view)
                {
                    ibtn_tel();
                }
                
            });
        // Both row listeners depend on rellayout being found. Without it, neither the tap nor the
        // long press does anything.
        if(rellayout != null){
        	rellayout.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    rellayout1();
                }
                
            });
        	// Returning true marks the long press as handled, so the row's click listener does not
        	// also fire and open the detail screen.
        	rellayout.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View view) {
					rellayout();
					return true;
				}
			});
        }
    }
}
