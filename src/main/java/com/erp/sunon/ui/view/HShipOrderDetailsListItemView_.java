/*
 * Binds HShipOrderDetailsListItemView to its layout at runtime. The constructor registers the
 * instance with its own OnViewChangedNotifier. build then calls onFinishInflate, which inflates
 * R.layout.hshiporderdetails_list_item into the view once and fires the notifier. That makes
 * onViewChanged look up each of the eight TextView fields by id. Instances should come from build
 * so the fields are assigned before any code reads them.
 */
package com.erp.sunon.ui.view;

import android.content.Context;
import android.widget.TextView;

import com.erp.sunon.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HShipOrderDetailsListItemView_ extends HShipOrderDetailsListItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Becomes true after the first inflation. If onFinishInflate runs again, the layout is not
     * added a second time.
     */
    private boolean alreadyInflated_;
    /**
     * Per-instance notifier whose only listener is this view, so notifyViewChanged reaches this
     * object's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HShipOrderDetailsListItemView_(Context context)
    {
        super(context);
        alreadyInflated_ = false;
        init_();
    }

    /**
     * A view constructed in code does not get onFinishInflate from the framework, so it is called
     * here. Without it the layout is never inflated and the fields stay null.
     */
    public static HShipOrderDetailsListItemView build(Context context)
    {
        HShipOrderDetailsListItemView_ instance = new HShipOrderDetailsListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate()
    {
        if (!alreadyInflated_)
        {
            alreadyInflated_ = true;
            // Inflation must come before the notify call, because onViewChanged finds children by
            // id and would get null otherwise.
            inflate(getContext(), R.layout.hshiporderdetails_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        // Installs this instance's notifier as the current one so the registration attaches to it.
        // The previous notifier is then restored so other views are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        // Unchecked cast, so a mismatch between the requested type and the real view shows up as a
        // ClassCastException at the caller's assignment.
        return (T) findViewById(id);
    }

    public void onViewChanged(HasViews hasViews)
    {
        // findViewById returns null for an id missing from the inflated layout, so such a field is
        // left null.
        hshiporderdetails_item_xsdd = (TextView)hasViews.internalFindViewById(R.id.hshiporderdetails_item_xsdd);
        hshiporderdetails_item_cpxh = (TextView)hasViews.internalFindViewById(R.id.hshiporderdetails_item_cpxh);
        hshiporderdetails_item_js = (TextView)hasViews.internalFindViewById(R.id.hshiporderdetails_item_js);
        hshiporderdetails_item_cpmc = (TextView)hasViews.internalFindViewById(R.id.hshiporderdetails_item_cpmc);
        hshiporderdetails_item_zydd = (TextView)hasViews.internalFindViewById(R.id.hshiporderdetails_item_zydd);
        hshiporderdetails_item_sl = (TextView)hasViews.internalFindViewById(R.id.hshiporderdetails_item_sl);
        hshiporderdetails_item_cpdm = (TextView)hasViews.internalFindViewById(R.id.hshiporderdetails_item_cpdm);
        hshiporderdetails_item_dw = (TextView)hasViews.internalFindViewById(R.id.hshiporderdetails_item_dw);
    }
}
