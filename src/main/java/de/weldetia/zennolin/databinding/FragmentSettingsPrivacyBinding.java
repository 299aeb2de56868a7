/*
 * Declares the views and the bindable UIModel for the privacy-settings screen and leaves
 * setUiModel to a subclass. FragmentSettingsPrivacyBindingImpl supplies every view through the
 * protected constructor, which stores them in final fields.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch;
import de.weldetia.zennolin.settings.ui.privacy.PrivacySettingsFragment;

public abstract class FragmentSettingsPrivacyBinding extends ViewDataBinding {

    // Bindable members
    @Bindable
    protected PrivacySettingsFragment.UIModel uiModel;

    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final View dividerAccount;
    @NonNull
    public final View dividerMessages;
    /**
     * The four switches are two-way bound; which layout view each field holds is set by the
     * bindings slot the subclass passes.
     */
    @NonNull
    public final FullRowIconSubtextSwitch switchFirst;
    @NonNull
    public final FullRowIconSubtextSwitch switchSecond;
    @NonNull
    public final FullRowIconSubtextSwitch switchThird;
    @NonNull
    public final FullRowIconSubtextSwitch switchFourth;
    @NonNull
    public final TextView titleAccount;
    /**
     * The only title the subclass binds, through a visibility value from the UI model.
     */
    @NonNull
    public final TextView titleSecond;
    @NonNull
    public final TextView titleMessages;

    public abstract void setUiModel(@Nullable PrivacySettingsFragment.UIModel uiModel);

    /**
     * localFieldCount is how many observed slots the base class reserves; the arguments are stored
     * unchecked.
     */
    protected FragmentSettingsPrivacyBinding(Object bindingComponent, View root, int localFieldCount, ScrollView scrollView, View dividerAccount, View dividerMessages, FullRowIconSubtextSwitch switchFirst, FullRowIconSubtextSwitch switchSecond, FullRowIconSubtextSwitch switchThird, FullRowIconSubtextSwitch switchFourth, TextView titleAccount, TextView titleSecond, TextView titleMessages) {
        super(bindingComponent, root, localFieldCount);
        this.scrollView = scrollView;
        this.dividerAccount = dividerAccount;
        this.dividerMessages = dividerMessages;
        this.switchFirst = switchFirst;
        this.switchSecond = switchSecond;
        this.switchThird = switchThird;
        this.switchFourth = switchFourth;
        this.titleAccount = titleAccount;
        this.titleSecond = titleSecond;
        this.titleMessages = titleMessages;
    }
}
