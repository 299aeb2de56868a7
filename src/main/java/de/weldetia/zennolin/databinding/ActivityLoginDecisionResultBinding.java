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

/**
 * This class holds all variables from the layout {@code activity_login_decision_result.xml}
 */
public abstract class ActivityLoginDecisionResultBinding extends ViewDataBinding {

    /**
     * all Views, that will be bound to this class
     */
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBar;

    /**
     * Bottom bar holding the accept and decline buttons.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout bottomBar;

    @NonNull
    public final com.google.android.material.button.MaterialButton acceptButton;

    @NonNull
    public final com.google.android.material.button.MaterialButton declineButton;

    @NonNull
    public final android.widget.FrameLayout fragmentContainer;

    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar toolbar;

    /**
     * the layout variable
     */
    @Bindable
    protected de.zennolin.messenger.ui_models.AppBarModel appBarModel;

    /**
     * The view arguments are only stored, never null-checked. The subclass passes them from fixed
     * binding slots.
     */
    protected ActivityLoginDecisionResultBinding(Object bindingComponent, View root, int localFieldCount, com.google.android.material.appbar.AppBarLayout appBar, androidx.constraintlayout.widget.ConstraintLayout bottomBar, com.google.android.material.button.MaterialButton acceptButton, com.google.android.material.button.MaterialButton declineButton, android.widget.FrameLayout fragmentContainer, com.google.android.material.appbar.MaterialToolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.bottomBar = bottomBar;
        this.acceptButton = acceptButton;
        this.declineButton = declineButton;
        this.fragmentContainer = fragmentContainer;
        this.toolbar = toolbar;
    }
    /**
     * Returns the last model set, which may be null.
     */
    @androidx.annotation.Nullable
    public de.zennolin.messenger.ui_models.AppBarModel getAppBarModel() {
        return appBarModel;
    }

    /**
     * Sets the app bar model of the layout.
     *
     * @param appBarModel the new model value to set
     */
    public abstract void setAppBarModel(@androidx.annotation.Nullable de.zennolin.messenger.ui_models.AppBarModel appBarModel);

    /**
     * Inflates the layout activity_login_decision_result.xml.
     *
     * @param inflater the inflater to use
     * @return ActivityLoginDecisionResultBinding
     */
    @NonNull
    public static ActivityLoginDecisionResultBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default binding component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout activity_login_decision_result.xml.
     *
     * @param inflater     the inflater to use
     * @param root         the optional parent view
     * @param attachToRoot whether to attach the inflated layout to the parent
     * @return ActivityLoginDecisionResultBinding
     */
    @NonNull
    public static ActivityLoginDecisionResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout activity_login_decision_result.xml.
     *
     * @param inflater     the inflater to use
     * @param root         the optional parent view
     * @param attachToRoot whether to attach the inflated layout to the parent
     * @param component    the binding component to use
     * @return ActivityLoginDecisionResultBinding
     */
    @NonNull
    @Deprecated
    public static ActivityLoginDecisionResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only if this layout's generated binding subclasses this type.
        return (ActivityLoginDecisionResultBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_login_decision_result, root, attachToRoot, component);
    }

    /**
     * Inflates the layout activity_login_decision_result.xml.
     *
     * @param inflater  the inflater to use
     * @param component the binding component to use
     * @return ActivityLoginDecisionResultBinding
     */
    @NonNull
    @Deprecated
    public static ActivityLoginDecisionResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Does not attach to any parent.
        return (ActivityLoginDecisionResultBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_login_decision_result, null, false, component);
    }

    /**
     * Binds the layout activity_login_decision_result.xml to an existing view.
     *
     * @param view the view that holds this layout
     * @return ActivityLoginDecisionResultBinding
     */
    public static ActivityLoginDecisionResultBinding bind(@NonNull View view) {
        // Uses the default binding component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds the layout activity_login_decision_result.xml to an existing view.
     *
     * @param view      the view that holds this layout
     * @param component the binding component to use
     * @return ActivityLoginDecisionResultBinding
     */
    @Deprecated
    public static ActivityLoginDecisionResultBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must hold this layout. Otherwise the cast or the bind call fails.
        return (ActivityLoginDecisionResultBinding) ViewDataBinding.bind(component, view, R.layout.activity_login_decision_result);
    }
}
