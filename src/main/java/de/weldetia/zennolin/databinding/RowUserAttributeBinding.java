/*
 * Declares the binding for the row_user_attribute layout: the row's ConstraintLayout, its
 * SCRowIcon, one UserAttribute variable, and static factories that inflate or wrap that layout. A
 * concrete subclass implements setUserAttribute and must store the value in mUserAttribute for
 * getUserAttribute to return it. The constructor only keeps the two views it receives.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.contacts.details.model.ContactDetailsUIModel;

public abstract class RowUserAttributeBinding extends ViewDataBinding {
    /**
     * This field is kept apart from the _root passed to the superclass; the subclass supplies
     * both.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    @NonNull
    public final de.zennolin.messenger.core.ui.row.SCRowIcon icon;
    @Bindable
    protected ContactDetailsUIModel.UserAttribute mUserAttribute;

    protected RowUserAttributeBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      androidx.constraintlayout.widget.ConstraintLayout root,
                                      de.zennolin.messenger.core.ui.row.SCRowIcon icon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.icon = icon;
    }

    @Nullable
    public ContactDetailsUIModel.UserAttribute getUserAttribute() {
        return mUserAttribute;
    }

    public abstract void setUserAttribute(@Nullable ContactDetailsUIModel.UserAttribute userAttribute);

    /**
     * Uses the default component; attachToRoot decides whether the new row is added to root or
     * only takes its layout parameters.
     */
    @NonNull
    public static RowUserAttributeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching.
     */
    @NonNull
    public static RowUserAttributeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowUserAttributeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (RowUserAttributeBinding) inflateInternal(inflater, R.layout.row_user_attribute, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static RowUserAttributeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (RowUserAttributeBinding) inflateInternal(inflater, R.layout.row_user_attribute,
                null, false, component);
    }

    /**
     * Binds an existing view of this layout instead of inflating a new one.
     */
    public static RowUserAttributeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast relies on the view having been built from row_user_attribute.
     */
    @Deprecated
    public static RowUserAttributeBinding bind(@NonNull View view, @Nullable Object component) {
        return (RowUserAttributeBinding) ViewDataBinding.bind(component, view, R.layout.row_user_attribute);
    }
}
