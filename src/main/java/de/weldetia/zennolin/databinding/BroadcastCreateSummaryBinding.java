/*
 * Declares the four views of the broadcast creation summary layout and a bindable field holding a
 * BroadcastsViewModel.Creation; a subclass supplies the views through the constructor.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class BroadcastCreateSummaryBinding extends ViewDataBinding {

    @NonNull
    public final com.google.android.material.textfield.TextInputEditText descriptionInput;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView summaryList;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout inputLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView summaryTitle;
    @Bindable
    protected de.weldetia.zennolin.broadcasts.data.BroadcastsViewModel.Creation creation;

    /**
     * Parameters run summaryTitle, descriptionInput, summaryList, inputLayout, which differs from
     * the field order, so callers must pass the views in this order.
     */
    protected BroadcastCreateSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.appcompat.widget.AppCompatTextView summaryTitle
            , com.google.android.material.textfield.TextInputEditText descriptionInput
            , androidx.recyclerview.widget.RecyclerView summaryList
            , com.google.android.material.textfield.TextInputLayout inputLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.summaryTitle = summaryTitle;
        this.descriptionInput = descriptionInput;
        this.summaryList = summaryList;
        this.inputLayout = inputLayout;
    }

}
