/*
 * Declares the radio button, the container layout and the bindable sound model of the
 * row_notification_sound layout, with setSoundModel left to the subclass. Static factories inflate
 * that layout or bind an existing view. Each overload without a binding component supplies
 * DataBindingUtil's default component and forwards to the overload that calls ViewDataBinding.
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

import com.google.android.material.radiobutton.MaterialRadioButton;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.fragments.settings.notifications.NotificationSoundAdapter;

public abstract class RowNotificationSoundBinding extends ViewDataBinding
{
    @NonNull
    public final MaterialRadioButton radioButton;
    @NonNull
    public final ConstraintLayout layout;
    @Bindable
    protected NotificationSoundAdapter.SoundModel soundModel;

    /**
     * The local field count tells the base class how many observable objects it may register.
     */
    protected RowNotificationSoundBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialRadioButton radioButton, ConstraintLayout layout)
    {
        super(_bindingComponent, _root, _localFieldCount);
        this.radioButton = radioButton;
        this.layout = layout;
    }

    @Nullable
    public NotificationSoundAdapter.SoundModel getSoundModel()
    {
        return soundModel;
    }

    /**
     * The implementation also registers the model as observable, so changes the model reports
     * reach the row.
     */
    public abstract void setSoundModel(@Nullable NotificationSoundAdapter.SoundModel model);

    @NonNull
    public static RowNotificationSoundBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup root, boolean attachToRoot)
    {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RowNotificationSoundBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowNotificationSoundBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent)
    {
        // inflateInternal inflates row_notification_sound and returns the binding created for it,
        // cast to this type.
        return (RowNotificationSoundBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_notification_sound,
                root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static RowNotificationSoundBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable Object bindingComponent)
    {
        // Null and false inflate without a parent, so the caller attaches the returned root
        // itself.
        return (RowNotificationSoundBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_notification_sound,
                null, false, bindingComponent);
    }

    public static RowNotificationSoundBinding bind(@NonNull View view)
    {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowNotificationSoundBinding bind(@NonNull View view,
                                                   @Nullable Object bindingComponent)
    {
        // Binds a view that was already inflated from row_notification_sound.
        return (RowNotificationSoundBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.row_notification_sound);
    }
}
