/*
 * Exposes the views of the activity_topbar_progress layout as typed final fields and holds one
 * bindable AppBarModel. Callers get an instance from one of the inflate or bind factories. Each
 * factory ends in a ViewDataBinding call keyed by R.layout.activity_topbar_progress, and the
 * overloads without a component argument fill in DataBindingUtil.getDefaultComponent(). The model
 * is read through getAppBarModel and written only through the abstract setAppBarModel, so a
 * subclass decides how a new model reaches the views.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.views.ToolDotProgress;
import de.zennolin.messenger.ui_models.AppBarModel;

public abstract class ActivityTopbarProgressBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final MaterialButton btnProgressBack;
    @NonNull
    public final MaterialButton btnProgressContinue;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final View dividerBottom;
    @NonNull
    public final ToolDotProgress progressIndicator;
    @NonNull
    public final MaterialToolbar toolbar;
    @Bindable
    protected AppBarModel mAppBarModel;

    /**
     * Receives view references that were already resolved from the inflated tree and stores them.
     * _localFieldCount tells the base class how many observable objects the subclass will
     * register.
     */
    protected ActivityTopbarProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                            AppBarLayout appBar, MaterialButton btnProgressBack, MaterialButton btnProgressContinue,
                                            FrameLayout container, View dividerBottom, ToolDotProgress progressIndicator,
                                            MaterialToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.btnProgressBack = btnProgressBack;
        this.btnProgressContinue = btnProgressContinue;
        this.container = container;
        this.dividerBottom = dividerBottom;
        this.progressIndicator = progressIndicator;
        this.toolbar = toolbar;
    }

    @Nullable
    public AppBarModel getAppBarModel() {
        return mAppBarModel;
    }

    /**
     * Implementations store the model and schedule the toolbar views to be refreshed from it. A
     * null model is accepted.
     */
    public abstract void setAppBarModel(@Nullable AppBarModel appBarModel);

    /**
     * Inflates without a parent, so the returned root is unattached and has no parent layout
     * parameters until the caller adds it to a container.
     */
    @NonNull
    public static ActivityTopbarProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityTopbarProgressBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable Object _bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_topbar_progress, null,
                        false, _bindingComponent);
    }

    /**
     * With attachToRoot true the inflated tree is added to root; with false, root only supplies
     * layout parameters.
     */
    @NonNull
    public static ActivityTopbarProgressBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityTopbarProgressBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_topbar_progress, root, attachToRoot, _bindingComponent);
    }

    /**
     * Binds to a view tree that was already inflated from this layout instead of inflating a new
     * one.
     */
    public static ActivityTopbarProgressBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityTopbarProgressBinding bind(@NonNull View view,
                                                     @Nullable Object _bindingComponent) {
        return (ActivityTopbarProgressBinding) ViewDataBinding.bind(_bindingComponent, view, R.layout.activity_topbar_progress);
    }
}
