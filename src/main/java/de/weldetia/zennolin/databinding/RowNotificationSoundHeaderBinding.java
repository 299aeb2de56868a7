/*
 * Declares the views of the row_notification_sound_header layout and the bindable header model
 * they display, leaving setHeaderModel to the subclass. The views are two SCRowSwitch rows, a
 * title, a divider, a separator and the root ConstraintLayout. Static factories create the binding
 * by inflating that layout or by binding an existing view. Each overload without a binding
 * component supplies DataBindingUtil's default component and forwards to the overload that calls
 * ViewDataBinding.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.shared.view_model.settings.notifications.NotificationSoundHeaderModel;
import de.zennolin.messenger.core.ui.row.SCRowSwitch;

public abstract class RowNotificationSoundHeaderBinding extends ViewDataBinding
{
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final View separatorView;
    @NonNull
    public final MaterialDivider divider;
    @NonNull
    public final SCRowSwitch firstSwitch;
    @NonNull
    public final SCRowSwitch secondSwitch;
    @NonNull
    public final MaterialTextView titleView;
    @Bindable
    protected NotificationSoundHeaderModel headerModel;

    /**
     * The local field count tells the base class how many observable objects it may register; the
     * views come in already mapped from the layout.
     */
    protected RowNotificationSoundHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout, View separatorView, MaterialDivider divider, SCRowSwitch firstSwitch, SCRowSwitch secondSwitch, MaterialTextView titleView)
    {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.separatorView = separatorView;
        this.divider = divider;
        this.firstSwitch = firstSwitch;
        this.secondSwitch = secondSwitch;
        this.titleView = titleView;
    }

    @Nullable
    public NotificationSoundHeaderModel getHeaderModel()
    {
        return headerModel;
    }

    /**
     * The subclass decides how the model is stored and which views it refreshes.
     */
    public abstract void setHeaderModel(@Nullable NotificationSoundHeaderModel model);

    @NonNull
    public static RowNotificationSoundHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup root, boolean attachToRoot)
    {
        // Fills in DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RowNotificationSoundHeaderBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowNotificationSoundHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent)
    {
        // inflateInternal inflates row_notification_sound_header and returns the binding created
        // for it, cast to this type.
        return (RowNotificationSoundHeaderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_notification_sound_header,
                root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static RowNotificationSoundHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable Object bindingComponent)
    {
        // Null and false inflate without a parent, so the caller attaches the returned root
        // itself.
        return (RowNotificationSoundHeaderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_notification_sound_header,
                null, false, bindingComponent);
    }

    public static RowNotificationSoundHeaderBinding bind(@NonNull View view)
    {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowNotificationSoundHeaderBinding bind(@NonNull View view,
                                                         @Nullable Object bindingComponent)
    {
        // Binds a view that was already inflated from row_notification_sound_header.
        return (RowNotificationSoundHeaderBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.row_notification_sound_header);
    }
}
