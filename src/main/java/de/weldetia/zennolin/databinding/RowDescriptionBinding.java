/*
 * Declares the single description text view of a row and two bindable inputs, a click listener and
 * the text, which a subclass pushes into the views.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class RowDescriptionBinding extends ViewDataBinding {

    @Bindable
    protected View.OnClickListener clickListener;
    @Bindable
    protected String text;
    @NonNull
    public final TextView descriptionText;

    protected RowDescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView descriptionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.descriptionText = descriptionText;
    }
}
