/*
 * Completes HistoryDetailsListItemView by inflating R.layout.historydetails_item_view into the
 * instance and filling its six TextView fields. The constructor registers the view with a private
 * notifier, and build calls onFinishInflate. That inflates the layout once and triggers
 * onViewChanged, where each field is fetched by id. setItemView in the parent dereferences the
 * fields without null checks, so it can only run after this sequence.
 */
package com.erp.sunon.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.erp.sunon.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HistoryDetailsListItemView_ extends HistoryDetailsListItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a repeated onFinishInflate adding a second copy of the layout's children.
     */
    private boolean alreadyInflated_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HistoryDetailsListItemView_(Context context)
    {
        super(context);
        alreadyInflated_ = false;
        init_();
    }

    /**
     * Calls onFinishInflate right after construction because views created in code are not
     * inflated by the framework. The return type is the parent class.
     */
    public static HistoryDetailsListItemView build(Context context)
    {
        HistoryDetailsListItemView_ instance = new HistoryDetailsListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate()
    {
        // The first call inflates and notifies. Later calls only pass through to the parent's
        // onFinishInflate.
        if (!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.historydetails_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        // Swaps in this view's notifier just long enough to register the listener, then puts the
        // previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id)
    {
        // The result is cast to whatever type the caller assigns it to. A wrong type fails there
        // with ClassCastException.
        return (T) findViewById(id);
    }

    public void onViewChanged(HasViews hasViews)
    {
        // Each lookup is independent, so their order does not matter. A missing id leaves that
        // field null.
        quahistorydetails_ssstv = (TextView)hasViews.internalFindViewById(R.id.quahistorydetails_ssstv);
        quahistorydetails_htdhtv = (TextView)hasViews.internalFindViewById(R.id.quahistorydetails_htdhtv);
        quahistorydetails_blfktv = (TextView)hasViews.internalFindViewById(R.id.quahistorydetails_blfktv);
        quahistorydetails_fknrtv = (TextView)hasViews.internalFindViewById(R.id.quahistorydetails_fknrtv);
        quahistorydetails_cpxhtv = (TextView)hasViews.internalFindViewById(R.id.quahistorydetails_cpxhtv);
        quahistorydetails_blstv = (TextView)hasViews.internalFindViewById(R.id.quahistorydetails_blstv);
    }
}
