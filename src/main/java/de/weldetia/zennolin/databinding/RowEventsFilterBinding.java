/*
 * Declares the binding for a filter checkbox row. It exposes the MaterialCheckBox and holds the
 * FilterCheckboxUIModel, which is protected so the implementation subclass can read it while
 * binding.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.checkbox.MaterialCheckBox;

import de.weldetia.zennolin.calendar.ui.fragments.filter.FilterEntryUIModel;

public abstract class RowEventsFilterBinding extends ViewDataBinding {
    @NonNull
    public final MaterialCheckBox checkBox;
    @Bindable
    protected FilterEntryUIModel.FilterCheckboxUIModel mCheckboxModel;

    protected RowEventsFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialCheckBox checkBox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
    }
}
