/*
 * Declares the binding for a filter section divider row. It exposes the toggle button, the divider
 * view and the title text as final fields, and holds the FilterDividerUIModel. The implementation
 * subclass copies that model into the button and the title.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.calendar.ui.fragments.filter.FilterEntryUIModel;

public abstract class RowEventsFilterDividerBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.button.MaterialButton button;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView title;
    @Bindable
    protected FilterEntryUIModel.FilterDividerUIModel mDividerModel;

    protected RowEventsFilterDividerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.google.android.material.button.MaterialButton button, View divider, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.divider = divider;
        this.title = title;
    }
}
