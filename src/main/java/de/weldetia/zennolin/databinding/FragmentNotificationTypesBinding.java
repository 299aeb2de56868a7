/*
 * Abstract binding for the notification types layout. It exposes the layout's scroll view,
 * divider, eight FullRowIconSubtextSwitch rows and two titles as public final fields. It also
 * holds the bindable action handler and view model, which the subclass turns into listeners and
 * switch state. Callers create it through the static inflate methods and then supply both
 * variables through the abstract setters, after which the subclass rebinds the views.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch;
import de.weldetia.zennolin.fragments.settings.notifications.NotificationTypesFragment;

public abstract class FragmentNotificationTypesBinding extends ViewDataBinding {
    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final View dividerView;

    @NonNull
    public final FullRowIconSubtextSwitch notificationSwitch1;

    @NonNull
    public final FullRowIconSubtextSwitch notificationSwitch2;

    @NonNull
    public final FullRowIconSubtextSwitch notificationSwitch3;

    @NonNull
    public final FullRowIconSubtextSwitch notificationSwitch4;

    @NonNull
    public final FullRowIconSubtextSwitch notificationSwitch5;

    @NonNull
    public final FullRowIconSubtextSwitch notificationSwitch6;

    @NonNull
    public final FullRowIconSubtextSwitch notificationSwitch7;

    @NonNull
    public final FullRowIconSubtextSwitch notificationSwitch8;

    @NonNull
    public final TextView messagesTitle;

    @NonNull
    public final TextView notificationsTitle;

    /**
     * Read by the subclass in executeBindings to supply each switch's click listener; a null
     * handler leaves the switches without listeners.
     */
    @Bindable
    protected NotificationTypesFragment.ActionHandler handler;

    /**
     * Source of each switch's sub text and checked state and of two switch visibilities; the
     * subclass writes switch changes back into it.
     */
    @Bindable
    protected NotificationTypesFragment.ViewModel viewModel;

    protected FragmentNotificationTypesBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ScrollView scrollView, View dividerView,
            FullRowIconSubtextSwitch notificationSwitch1,
            FullRowIconSubtextSwitch notificationSwitch2,
            FullRowIconSubtextSwitch notificationSwitch3,
            FullRowIconSubtextSwitch notificationSwitch4,
            FullRowIconSubtextSwitch notificationSwitch5,
            FullRowIconSubtextSwitch notificationSwitch6,
            FullRowIconSubtextSwitch notificationSwitch7,
            FullRowIconSubtextSwitch notificationSwitch8, TextView messagesTitle,
            TextView notificationsTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.scrollView = scrollView;
        this.dividerView = dividerView;
        this.notificationSwitch1 = notificationSwitch1;
        this.notificationSwitch2 = notificationSwitch2;
        this.notificationSwitch3 = notificationSwitch3;
        this.notificationSwitch4 = notificationSwitch4;
        this.notificationSwitch5 = notificationSwitch5;
        this.notificationSwitch6 = notificationSwitch6;
        this.notificationSwitch7 = notificationSwitch7;
        this.notificationSwitch8 = notificationSwitch8;
        this.messagesTitle = messagesTitle;
        this.notificationsTitle = notificationsTitle;
    }

    /**
     * The implementation stores the handler and schedules a rebind, and passing null clears the
     * click listeners at the next bind.
     */
    public abstract void setActionHandler(@Nullable
            NotificationTypesFragment.ActionHandler handler);

    public abstract void setViewModel(@Nullable NotificationTypesFragment.ViewModel viewModel);

    @NonNull
    public static FragmentNotificationTypesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the app-wide default DataBindingComponent, which is null unless one was
        // set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentNotificationTypesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates fragment_notification_types and returns the binding that the
        // data binding mapper creates for that layout. The cast holds only while that layout maps
        // to a subclass of this type, such as FragmentNotificationTypesBindingImpl.
        return (FragmentNotificationTypesBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_notification_types, root, attachToRoot, component);
    }
}
