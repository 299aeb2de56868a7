/*
 * Declares the binding for the show-all filter row. It exposes its MaterialCheckBox and holds the
 * ShowAllFilterCheckboxUIModel, which the implementation subclass writes into the checkbox.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.checkbox.MaterialCheckBox;

import de.weldetia.zennolin.calendar.ui.fragments.filter.FilterEntryUIModel;

public abstract class RowEventsShowallFilterBinding extends ViewDataBinding {
    @NonNull
    public final MaterialCheckBox checkBox;
    @Bindable
    protected FilterEntryUIModel.ShowAllFilterCheckboxUIModel mShowAllModel;

    protected RowEventsShowallFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialCheckBox checkBox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
    }
}
