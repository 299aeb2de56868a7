/*
 * Declares the views and the observable model slot for the repeat-interval choice dialog, which
 * holds five radio buttons in one group. A subclass supplies the binding logic, and the
 * constructor only stores what it is given.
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

public abstract class DialogCreateFragmentRepeatBinding extends ViewDataBinding {
    @NonNull

    public final ConstraintLayout rootLayout;
    @NonNull

    public final RadioGroup radioGroup;
    @NonNull
    public final RadioButton dailyButton;
    @NonNull
    public final RadioButton monthlyButton;
    @NonNull
    public final RadioButton noneButton;
    @NonNull
    public final RadioButton weeklyButton;
    @NonNull
    public final RadioButton yearlyButton;
    /**
     * Assigned by the subclass's setModel; executeBindings reads its isNoRepeat, isDaily,
     * isWeekly, isMonthly and isYearly results to decide which button is checked.
     */
    @Bindable
    protected EventUIModel mModel;

    /**
     * Buttons are passed as daily, monthly, none, weekly, yearly, the order callers must follow.
     */
    protected DialogCreateFragmentRepeatBinding(
            Object _bindingComponent
            , View _root
            , int _localFieldCount
            , ConstraintLayout rootLayout
            , RadioGroup radioGroup
            , RadioButton dailyButton
            , RadioButton monthlyButton
            , RadioButton noneButton
            , RadioButton weeklyButton
            , RadioButton yearlyButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.radioGroup = radioGroup;
        this.dailyButton = dailyButton;
        this.monthlyButton = monthlyButton;
        this.noneButton = noneButton;
        this.weeklyButton = weeklyButton;
        this.yearlyButton = yearlyButton;
    }

}
