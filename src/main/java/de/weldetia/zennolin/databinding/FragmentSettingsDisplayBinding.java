/*
 * Declares the views and bindable variables for the display-settings screen and leaves the setters
 * to a subclass. FragmentSettingsDisplayBindingImpl passes every view in through the protected
 * constructor, which only stores them in final fields. The ActionHandler supplies the rows' click
 * listeners, and the UIModel supplies their sub-texts and the switch state.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.views.FullRowIconSubtextButton;
import de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch;
import de.weldetia.zennolin.settings.ui.display.model.ActionHandler;
import de.weldetia.zennolin.settings.ui.display.model.UIModel;

public abstract class FragmentSettingsDisplayBinding extends ViewDataBinding {

    // Bindable members
    @Bindable
    protected ActionHandler actionHandler;

    /**
     * Source of each row's sub-text value and of the chat-badge switch state, which the switch
     * also writes back.
     */
    @Bindable
    protected UIModel uiModel;


    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final View dividerContacts;
    @NonNull
    public final View dividerGeneral;
    /**
     * The row fields are told apart only by which bindings slot the subclass hands in; their names
     * do not follow slot order.
     */
    @NonNull
    public final FullRowIconSubtextButton rowButtonFirst;
    @NonNull
    public final FullRowIconSubtextButton rowButtonSecond;
    /**
     * The only row that is two-way bound: its checked state is both shown from and written back to
     * the UI model.
     */
    @NonNull
    public final FullRowIconSubtextSwitch rowSwitch;
    @NonNull
    public final FullRowIconSubtextButton rowButtonThird;
    @NonNull
    public final FullRowIconSubtextButton rowButtonFourth;
    @NonNull
    public final FullRowIconSubtextButton rowButtonFifth;
    @NonNull
    public final TextView titleChatOverview;
    @NonNull
    public final TextView titleContacts;
    @NonNull
    public final TextView titleGeneral;

    public abstract void setActionHandler(@Nullable ActionHandler actionHandler);

    public abstract void setUiModel(@Nullable UIModel uiModel);

    /**
     * localFieldCount tells the base class how many observed slots to reserve; the views are
     * stored as given, without null checks.
     */
    protected FragmentSettingsDisplayBinding(Object bindingComponent, View root, int localFieldCount, ScrollView scrollView, View dividerContacts, View dividerGeneral, FullRowIconSubtextButton rowButtonFirst, FullRowIconSubtextButton rowButtonSecond, FullRowIconSubtextSwitch rowSwitch, FullRowIconSubtextButton rowButtonThird, FullRowIconSubtextButton rowButtonFourth, FullRowIconSubtextButton rowButtonFifth, TextView titleChatOverview, TextView titleContacts, TextView titleGeneral) {
        super(bindingComponent, root, localFieldCount);
        this.scrollView = scrollView;
        this.dividerContacts = dividerContacts;
        this.dividerGeneral = dividerGeneral;
        this.rowButtonFirst = rowButtonFirst;
        this.rowButtonSecond = rowButtonSecond;
        this.rowSwitch = rowSwitch;
        this.rowButtonThird = rowButtonThird;
        this.rowButtonFourth = rowButtonFourth;
        this.rowButtonFifth = rowButtonFifth;
        this.titleChatOverview = titleChatOverview;
        this.titleContacts = titleContacts;
        this.titleGeneral = titleGeneral;
    }
}
