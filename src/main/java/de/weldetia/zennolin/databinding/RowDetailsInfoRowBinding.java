/*
 * Declares the label and value text views of an info row, plus the bindable label and value
 * strings. The abstract setters let callers set both strings through this type without knowing the
 * subclass.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class RowDetailsInfoRowBinding extends ViewDataBinding {

    @Bindable
    protected String label;
    @Bindable
    protected String value;
    @NonNull
    public final TextView labelView;
    @NonNull
    public final TextView valueView;

    /**
     * The first TextView parameter becomes labelView and the second becomes valueView.
     */
    protected RowDetailsInfoRowBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView labelView, TextView valueView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelView = labelView;
        this.valueView = valueView;
    }


    public abstract void setLabel(@Nullable String Label);

    public abstract void setValue(@Nullable String Value);
}
