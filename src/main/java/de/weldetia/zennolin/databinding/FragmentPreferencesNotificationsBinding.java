/*
 * Declares the views of the general notification preferences layout and the
 * NotificationSettingsGeneralUIModel variable. setModel is left to the concrete binding class,
 * which pushes model values into these views. The static inflate and bind methods obtain that
 * concrete binding through ViewDataBinding, either by inflating the layout or by wrapping a view
 * that is already inflated. The non-deprecated overloads delegate with DataBindingUtil's default
 * component, while the deprecated ones take an explicit component.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.fragments.settings.notifications.NotificationPreferencesFragment;
import de.zennolin.messenger.core.ui.row.SCRowIcon;
import de.zennolin.messenger.core.ui.row.SCRowSwitch;

/**
 * Data binding for the {@code fragment_preferences_notifications} layout.
 */
public abstract class FragmentPreferencesNotificationsBinding extends ViewDataBinding  {

    /**
     * container, containerGeneral, the dnd, notifications, censor and in-app dividers, and
     * titleText carry no binding expressions. The concrete class finds them by id and never
     * updates them.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final View containerGeneral;

    @NonNull
    public final MaterialDivider dividerDnd;

    @NonNull
    public final MaterialDivider dividerNotifications;

    @NonNull
    public final MaterialDivider dividerNotificationsCensor;

    /**
     * The concrete binding gives dividerSound the same visibility as thirdSwitch, and
     * dividerSwitches the same as fifthSwitch.
     */
    @NonNull
    public final MaterialDivider dividerSound;

    @NonNull
    public final MaterialDivider dividerNotificationsInApp;

    @NonNull
    public final MaterialDivider dividerSwitches;

    /**
     * dndRow and iconRow are icon rows whose click listeners come from the model. The five
     * switches below carry checked states that the model reads and writes.
     */
    @NonNull
    public final SCRowIcon dndRow;

    @NonNull
    public final SCRowSwitch firstSwitch;

    @NonNull
    public final SCRowSwitch secondSwitch;

    @NonNull
    public final SCRowIcon iconRow;

    @NonNull
    public final SCRowSwitch thirdSwitch;

    @NonNull
    public final SCRowSwitch fourthSwitch;

    @NonNull
    public final SCRowSwitch fifthSwitch;

    /**
     * Filled from the constructor's tvTitle parameter.
     */
    @NonNull
    public final MaterialTextView titleText;
    /**
     * Holds the last model passed to setModel. The concrete class announces each replacement with
     * notifyPropertyChanged.
     */
    @Bindable
    protected NotificationPreferencesFragment.NotificationSettingsGeneralUIModel mModel;

    /**
     * The parameter order is a contract with the concrete subclass, which passes its mapped views
     * positionally. Swapping two SCRowSwitch or two MaterialDivider arguments still compiles but
     * wires the wrong view to the field.
     */
    protected FragmentPreferencesNotificationsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                      ConstraintLayout container, View containerGeneral,
                                                      MaterialDivider dividerDnd, MaterialDivider dividerNotifications,
                                                      MaterialDivider dividerNotificationsCensor, MaterialDivider dividerSound,
                                                      MaterialDivider dividerNotificationsInApp, MaterialDivider dividerSwitches,
                                                      SCRowIcon dndRow, SCRowSwitch firstSwitch, SCRowSwitch secondSwitch,
                                                      SCRowIcon iconRow, SCRowSwitch thirdSwitch,
                                                      SCRowSwitch fourthSwitch, SCRowSwitch fifthSwitch,
                                                      MaterialTextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.containerGeneral = containerGeneral;
        this.dividerDnd = dividerDnd;
        this.dividerNotifications = dividerNotifications;
        this.dividerNotificationsCensor = dividerNotificationsCensor;
        this.dividerSound = dividerSound;
        this.dividerNotificationsInApp = dividerNotificationsInApp;
        this.dividerSwitches = dividerSwitches;
        this.dndRow = dndRow;
        this.firstSwitch = firstSwitch;
        this.secondSwitch = secondSwitch;
        this.iconRow = iconRow;
        this.thirdSwitch = thirdSwitch;
        this.fourthSwitch = fourthSwitch;
        this.fifthSwitch = fifthSwitch;
        this.titleText = tvTitle;
    }

    /**
     * The concrete class stores the model in mModel, registers it for change notifications and
     * requests a rebind.
     */
    public abstract void setModel(@Nullable NotificationPreferencesFragment.NotificationSettingsGeneralUIModel Model);

    @Nullable
    public NotificationPreferencesFragment.NotificationSettingsGeneralUIModel getModel() {
        return mModel;
    }

    @NonNull
    public static FragmentPreferencesNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching the root.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPreferencesNotificationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root,
                                                                  boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters, as with LayoutInflater.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentPreferencesNotificationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root,
                                                                  boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast relies on this layout id producing a binding of this type.
        return (FragmentPreferencesNotificationsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_preferences_notifications, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static FragmentPreferencesNotificationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (FragmentPreferencesNotificationsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_preferences_notifications,
            null, false, bindingComponent);
    }

    /**
     * The view is expected to be the root of an inflated fragment_preferences_notifications
     * layout, since bind resolves it by that layout id.
     */
    public static FragmentPreferencesNotificationsBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentPreferencesNotificationsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (FragmentPreferencesNotificationsBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_preferences_notifications);
    }
}
