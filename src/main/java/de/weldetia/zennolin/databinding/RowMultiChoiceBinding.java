/*
 * Declares the check box and text view of the row_multi_choice layout and its bindable choice
 * item, leaving setChoiceItem to the subclass. Static factories inflate that layout or bind an
 * existing view. Each overload without a binding component supplies DataBindingUtil's default
 * component and forwards to the overload that calls ViewDataBinding.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.core.ui.components.selection_recycler.ChoiceItem;

public abstract class RowMultiChoiceBinding extends ViewDataBinding
{
    @NonNull
    public final AppCompatCheckBox checkBox;
    @NonNull
    public final MaterialTextView textView;
    @Bindable
    protected ChoiceItem choiceItem;

    /**
     * The local field count tells the base class how many observable objects it may register.
     */
    protected RowMultiChoiceBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatCheckBox checkBox, MaterialTextView textView)
    {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.textView = textView;
    }

    @Nullable
    public ChoiceItem getChoiceItem()
    {
        return choiceItem;
    }

    /**
     * The implementation stores the item, marks it dirty and schedules a rebind.
     */
    public abstract void setChoiceItem(@Nullable ChoiceItem item);

    @NonNull
    public static RowMultiChoiceBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup root, boolean attachToRoot)
    {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RowMultiChoiceBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowMultiChoiceBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent)
    {
        // inflateInternal inflates row_multi_choice and returns the binding created for it, cast
        // to this type.
        return (RowMultiChoiceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_multi_choice,
                root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static RowMultiChoiceBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable Object bindingComponent)
    {
        // Null and false inflate without a parent, so the caller attaches the returned root
        // itself.
        return (RowMultiChoiceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_multi_choice,
                null, false, bindingComponent);
    }

    public static RowMultiChoiceBinding bind(@NonNull View view)
    {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowMultiChoiceBinding bind(@NonNull View view, @Nullable Object bindingComponent)
    {
        // Binds a view that was already inflated from row_multi_choice.
        return (RowMultiChoiceBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.row_multi_choice);
    }
}
