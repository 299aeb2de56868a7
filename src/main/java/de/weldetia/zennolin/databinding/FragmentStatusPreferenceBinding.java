/*
 * Declares the view references and the two bindable variables, a Handler and a UIModel, for the
 * fragment_status_preference layout, and leaves the setters abstract for a subclass that turns
 * them into view updates. The static inflate and bind methods are the entry points: they inflate
 * or attach the layout and return it cast to this type, using the default binding component unless
 * one is passed in.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.weldetia.zennolin.contacts.details.StatusPreferenceFragment;

public abstract class FragmentStatusPreferenceBinding extends ViewDataBinding {

    /**
     * Read when the click listeners are applied; replaced only through setHandler.
     */
    @Bindable
    protected StatusPreferenceFragment.Handler mHandler;

    /**
     * Source of the status text and visibilities; replaced only through setUiModel.
     */
    @Bindable
    protected StatusPreferenceFragment.UIModel mUiModel;

    @NonNull
    public final MaterialButton btnReset;

    @NonNull
    public final View dividerAccount;

    @NonNull
    public final View dividerCurrentStatus;

    @NonNull
    public final FloatingActionButton fabAddStatus;

    @NonNull
    public final RecyclerView rvStatusList;

    @NonNull
    public final TextView tvCurrentStatus;

    @NonNull
    public final TextView tvHeaderCurrentStatus;

    @NonNull
    public final TextView tvHeaderStatus;

    /**
     * The local field count is passed to the base class as the number of observable slots; each
     * view argument is stored unchanged in the field of the same name.
     */
    protected FragmentStatusPreferenceBinding(Object _bindingComponent, View _root,
                                              int _localFieldCount,MaterialButton btnReset, View dividerAccount,
                                              View dividerCurrentStatus, FloatingActionButton fabAddStatus,
                                              RecyclerView rvStatusList, TextView tvCurrentStatus,
                                              TextView tvHeaderCurrentStatus, TextView tvHeaderStatus) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnReset = btnReset;
        this.dividerAccount = dividerAccount;
        this.dividerCurrentStatus = dividerCurrentStatus;
        this.fabAddStatus = fabAddStatus;
        this.rvStatusList = rvStatusList;
        this.tvCurrentStatus = tvCurrentStatus;
        this.tvHeaderCurrentStatus = tvHeaderCurrentStatus;
        this.tvHeaderStatus = tvHeaderStatus;
    }

    @Nullable
    public StatusPreferenceFragment.Handler getHandler() {
        return mHandler;
    }

    /**
     * The subclass stores the handler and schedules a rebind; the getter above only returns the
     * stored value.
     */
    public abstract void setHandler(@Nullable StatusPreferenceFragment.Handler Handler);

    @Nullable
    public StatusPreferenceFragment.UIModel getUiModel() {
        return mUiModel;
    }

    /**
     * The subclass registers the model for change observation before storing it.
     */
    public abstract void setUiModel(@Nullable StatusPreferenceFragment.UIModel UiModel);

    //Static Section
    @Deprecated
    @NonNull
    public static FragmentStatusPreferenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With a null root and attachToRoot false the view tree comes back unattached; with a root
        // and true it is added to that root.
        return (FragmentStatusPreferenceBinding) ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_status_preference, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentStatusPreferenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the deprecated overload, but always with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentStatusPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentStatusPreferenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (FragmentStatusPreferenceBinding) ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_status_preference, null, false, component);
    }
    public static FragmentStatusPreferenceBinding bind(@NonNull View view) {
        // Attaches to a view already inflated from this layout instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentStatusPreferenceBinding bind(@NonNull View view, @Nullable Object component) {
        // The result is cast to this type, so the view must come from fragment_status_preference.
        return (FragmentStatusPreferenceBinding)ViewDataBinding.bind(component, view, de.weldetia.zennolin.R.layout.fragment_status_preference);
    }
    //End Static Section
}
