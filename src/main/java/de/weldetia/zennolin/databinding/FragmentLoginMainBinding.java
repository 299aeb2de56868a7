/*
 * Declares the binding for the fragment_login_main layout. It holds final references to the
 * layout's buttons, input layout and text views, plus four bindable variables (action handler,
 * header model, view model, main model) that drive them. The setters are abstract.
 * FragmentLoginMainBindingImpl implements them, records which variables changed and writes the
 * values into the views on its next binding pass. Every static inflate and bind method ends in
 * ViewDataBinding with R.layout.fragment_login_main and casts the result to this type; they differ
 * only in parent, attach flag and binding component.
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

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.start.login.main_page.models.LoginMainActionHandlerInterface;
import de.weldetia.zennolin.start.login.main_page.models.LoginMainUIModel;
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;
import de.weldetia.zennolin.start.login.models.LoginViewModel;
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout;

/**
 * Callers work against this abstract type, and the concrete instance always comes from the
 * factories below.
 */
public abstract class FragmentLoginMainBinding extends ViewDataBinding {
    /**
     * The four protected variables are read back by the getters and written only by the subclass
     * setters, which also set dirty bits; assigning a field directly would leave the views
     * unrefreshed.
     */
    @Bindable
    protected LoginMainActionHandlerInterface mActionHandler;
    @Bindable
    protected LoginHeaderUIModel mHeaderModel;

    @Bindable
    protected LoginViewModel mViewModel;
    @Bindable
    protected LoginMainUIModel mMainModel;
    /**
     * Each view reference is filled once in the constructor and never reassigned.
     */
    @NonNull
    public final MaterialButton btnPrimary;
    @NonNull
    public final MaterialButton btnSecondary;
    @NonNull
    public final MaterialButton btnTertiary;
    @NonNull
    public final MaterialButton btnQuaternary;
    @NonNull
    public final MaterialButton btnQuinary;
    @NonNull
    public final SCTextInputLayout inputLayout;
    @NonNull
    public final TextView infoText;
    @NonNull
    public final TextView identificationLabel;

    /**
     * _localFieldCount sizes the observed slots that ViewDataBinding keeps; the subclass passes 3,
     * one each for the main model, the header model and the info-text LiveData.
     */
    protected FragmentLoginMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       MaterialButton btnPrimary, MaterialButton btnSecondary, MaterialButton btnTertiary, MaterialButton btnQuaternary, MaterialButton btnQuinary, SCTextInputLayout inputLayout, TextView infoText, TextView identificationLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnPrimary = btnPrimary;
        this.btnSecondary = btnSecondary;
        this.btnTertiary = btnTertiary;
        this.btnQuaternary = btnQuaternary;
        this.btnQuinary = btnQuinary;
        this.inputLayout = inputLayout;
        this.infoText = infoText;
        this.identificationLabel = identificationLabel;
    }

    public abstract void setActionHandler(@Nullable LoginMainActionHandlerInterface actionHandler);

    public abstract void setHeaderModel(@Nullable LoginHeaderUIModel headerModel);

    public abstract void setViewModel(@Nullable LoginViewModel mViewModel);

    /**
     * Returns the last value given to setMainModel, or null before any call.
     */
    @Nullable
    public LoginMainUIModel getMainModel() {
        return mMainModel;
    }

    public abstract void setMainModel(@Nullable LoginMainUIModel mainModel);

    /**
     * Inflates with no parent and without attaching, using the default binding component, so the
     * caller must add the root view itself.
     */
    @NonNull
    public static FragmentLoginMainBinding inflate(@NonNull
                                                   LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * These variants take an explicit binding component, and a null component is passed straight
     * on to ViewDataBinding.
     */
    @Deprecated
    @NonNull
    public static FragmentLoginMainBinding inflateWithComponent(@NonNull
                                                                LayoutInflater inflater, @Nullable
                                                                Object component) {
        return (FragmentLoginMainBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_main, null, false, component);
    }

    /**
     * A non-null root supplies the layout params, and attachToRoot decides whether the inflated
     * tree is added to it right away.
     */
    @NonNull
    public static FragmentLoginMainBinding inflate(@NonNull
                                                   LayoutInflater inflater, @Nullable
                                                   ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentLoginMainBinding inflateWithComponent(@NonNull
                                                                LayoutInflater inflater, @Nullable
                                                                ViewGroup root, boolean attachToRoot, @Nullable
                                                                Object component) {
        return (FragmentLoginMainBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_main, root, attachToRoot, component);
    }

    /**
     * Wraps a view tree already inflated from fragment_login_main instead of inflating a new one.
     */
    public static FragmentLoginMainBinding bind(@NonNull
                                                View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentLoginMainBinding bindWithComponent(@NonNull
                                                             View view, @Nullable
                                                             Object component) {
        return (FragmentLoginMainBinding) ViewDataBinding.bind(component, view, R.layout.fragment_login_main);
    }

    @Nullable
    public LoginMainActionHandlerInterface getActionHandler() {
        return mActionHandler;
    }

    @Nullable
    public LoginHeaderUIModel getHeaderModel() {
        return mHeaderModel;
    }

    @Nullable
    public LoginViewModel getViewModel() {
        return mViewModel;
    }
}
