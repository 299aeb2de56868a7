/*
 * Holds typed references to the views of the change-password layout and the bindable password
 * model, and creates instances by inflating that layout. The abstract type only stores the views
 * handed to its constructor and exposes them as final public fields, so a fragment can reach them
 * without lookups. A concrete subclass supplies setModel and all binding logic. Instances come
 * from the static inflate methods, because ViewDataBinding.inflateInternal picks the concrete
 * class registered for the layout.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.settings.ui.account.password.model.BasePasswordChangeUIModel;

public abstract class FragmentChangePasswordBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton button;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final TextInputEditText currentPasswordInput;
    @NonNull
    public final TextInputEditText newPasswordInput;
    @NonNull
    public final TextInputEditText newPasswordRepeatInput;
    @NonNull
    public final TextInputLayout newPasswordLayout;
    @NonNull
    public final TextInputLayout currentPasswordLayout;
    @NonNull
    public final TextInputLayout newPasswordRepeatLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final TextView policyText;
    @NonNull
    public final TextView subtitle;
    /**
     * The currently bound model, protected so the subclass's listeners and binding pass can read
     * it; it may be null, and then edits and clicks are not forwarded anywhere.
     */
    @Bindable
    protected BasePasswordChangeUIModel passwordModel;

    /**
     * Only stores the views it receives, in the order given; _localFieldCount tells the base class
     * how many observable slots to track, and the subclass passes 1 for the model.
     */
    protected FragmentChangePasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                            MaterialButton button, ConstraintLayout container, TextInputEditText currentPasswordInput,
                                            TextInputEditText newPasswordInput, TextInputEditText newPasswordRepeatInput,
                                            TextInputLayout newPasswordLayout, TextInputLayout currentPasswordLayout,
                                            TextInputLayout newPasswordRepeatLayout, ProgressBar progressBar, TextView errorText,
                                            TextView policyText, TextView subtitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.container = container;
        this.currentPasswordInput = currentPasswordInput;
        this.newPasswordInput = newPasswordInput;
        this.newPasswordRepeatInput = newPasswordRepeatInput;
        this.newPasswordLayout = newPasswordLayout;
        this.currentPasswordLayout = currentPasswordLayout;
        this.newPasswordRepeatLayout = newPasswordRepeatLayout;
        this.progressBar = progressBar;
        this.errorText = errorText;
        this.policyText = policyText;
        this.subtitle = subtitle;
    }

    /**
     * Replaces the bound model; implementations register it for change notifications and schedule
     * a rebind.
     */
    public abstract void setModel(@Nullable BasePasswordChangeUIModel model);

    @NonNull
    public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the application-wide default binding component, so binding adapters set
        // through DataBindingUtil apply.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds because inflateInternal builds the binding class registered for
        // fragment_change_password; with attachToRoot true the inflated tree is also added to
        // root.
        return (FragmentChangePasswordBinding) ViewDataBinding.inflateInternal(inflater,
                de.weldetia.zennolin.R.layout.fragment_change_password, root, attachToRoot, component);
    }
}
