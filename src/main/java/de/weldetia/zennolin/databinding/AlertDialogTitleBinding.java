/*
 * Exposes the icon and title views of the alert_dialog_title layout and holds one bindable
 * CustomAlertDialogBuilder.UIModel that describes them. Instances come from the inflate or bind
 * factories, which resolve R.layout.alert_dialog_title through ViewDataBinding. When no component
 * is passed, they use DataBindingUtil.getDefaultComponent(). The model is stored by the abstract
 * setUiModel and read back by getUiModel.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.dialogs.CustomAlertDialogBuilder;

public abstract class AlertDialogTitleBinding extends ViewDataBinding {
    /**
     * Holds the model last set through setUiModel and is null until then.
     */
    @Bindable
    protected CustomAlertDialogBuilder.UIModel mUiModel;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView title;

    /**
     * Stores view references already resolved from the inflated tree. _localFieldCount is the
     * number of observables the subclass registers.
     */
    protected AlertDialogTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon,
                                      TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.title = title;
    }

    @Nullable
    public CustomAlertDialogBuilder.UIModel getUiModel() {
        return mUiModel;
    }

    /**
     * Implementations register the model for change callbacks and schedule the icon and title to
     * be refreshed. A null model is accepted.
     */
    public abstract void setUiModel(@Nullable CustomAlertDialogBuilder.UIModel uiModel);

    @NonNull
    public static AlertDialogTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AlertDialogTitleBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable Object _bindingComponent) {
        // Inflates with no parent and without attaching, so the returned root has no parent until
        // the caller adds it somewhere.
        return ViewDataBinding.inflateInternal(inflater, R.layout.alert_dialog_title, null,
                        false, _bindingComponent);
    }

    @NonNull
    public static AlertDialogTitleBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AlertDialogTitleBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.alert_dialog_title, root, attachToRoot, _bindingComponent);
    }

    /**
     * Binds an existing view tree inflated from this layout without inflating it again.
     */
    public static AlertDialogTitleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AlertDialogTitleBinding bind(@NonNull View view,
                                               @Nullable Object _bindingComponent) {
        return (AlertDialogTitleBinding) ViewDataBinding.bind(_bindingComponent, view, R.layout.alert_dialog_title);
    }
}
