/*
 * Declares the view fields and the observable model slot for the event-type choice dialog; a
 * concrete subclass fills and binds them, and the constructor only stores the views it receives.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.calendar.viewmodel.EventUIModel;

public abstract class DialogCreateEventFragmentTypeBinding extends ViewDataBinding {
    @NonNull

    public final ConstraintLayout rootLayout;
    @NonNull

    public final RadioGroup radioGroup;
    @NonNull
    public final RadioButton personalButton;
    @NonNull
    public final RadioButton channelButton;
    @NonNull
    public final RadioButton companyButton;
    /**
     * Set through the subclass's setModel, which also registers it for change notifications;
     * executeBindings reads it to decide which radio button is checked.
     */
    @Bindable
    protected EventUIModel mModel;

    /**
     * Buttons arrive as channel, company, personal, an order unlike the field declarations, so
     * callers must pass them in exactly this order.
     */
    protected DialogCreateEventFragmentTypeBinding(
            Object _bindingComponent
            , View _root
            , int _localFieldCount
            , ConstraintLayout rootLayout
            , RadioGroup radioGroup
            , RadioButton channelButton
            , RadioButton companyButton
            , RadioButton personalButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.radioGroup = radioGroup;
        this.channelButton = channelButton;
        this.companyButton = companyButton;
        this.personalButton = personalButton;
    }

}
