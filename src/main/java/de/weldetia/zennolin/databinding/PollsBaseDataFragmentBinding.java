/*
 * Declares the abstract binding for a poll base-data form. It exposes two switches, six text-input
 * layouts and six edit fields as public final views. It holds a nullable PollBaseDataViewModel and
 * its ActionHandler as bindable fields for a subclass to set and render. The constructor only
 * stores the views it is given, with parameters in field order. Because many parameters share a
 * type, passing two views in swapped positions compiles but wires the wrong view.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.customs.CustomAppCompatEditText;
import de.weldetia.zennolin.model.polls.PollBaseDataViewModel;

public abstract class PollsBaseDataFragmentBinding extends ViewDataBinding {
    /**
     * The two switches come first in both the field list and the constructor's parameters.
     */
    @NonNull
    public final SwitchCompat allowVotesSwitch;
    @NonNull
    public final SwitchCompat anonymousSwitch;
    @NonNull
    public final TextInputLayout titleLayout;
    @NonNull
    public final TextInputLayout descriptionLayout;
    @NonNull
    public final TextInputLayout startLayout;
    @NonNull
    public final TextInputLayout endLayout;
    @NonNull
    public final TextInputLayout optionLayout;
    @NonNull
    public final TextInputLayout limitLayout;
    /**
     * The edit fields' parameter order is title, description, option, start, end, limit, which
     * differs from the layouts' order, where start and end come before option.
     */
    @NonNull
    public final CustomAppCompatEditText titleEdit;
    @NonNull
    public final CustomAppCompatEditText descriptionEdit;
    @NonNull
    public final CustomAppCompatEditText optionEdit;
    @NonNull
    public final CustomAppCompatEditText startEdit;
    @NonNull
    public final CustomAppCompatEditText endEdit;
    @NonNull
    public final CustomAppCompatEditText limitEdit;

    /**
     * Both bindable fields start null, and this class declares no setter for either of them.
     */
    @Bindable
    protected PollBaseDataViewModel mModel;
    @Bindable
    protected PollBaseDataViewModel.ActionHandler mActionHandler;

    /**
     * Every view argument is stored as given, with no cast or check, so each non-null annotation
     * holds only if the caller passes real views.
     */
    protected PollsBaseDataFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, SwitchCompat allowVotesSwitch, SwitchCompat anonymousSwitch, TextInputLayout titleLayout, TextInputLayout descriptionLayout, TextInputLayout startLayout, TextInputLayout endLayout, TextInputLayout optionLayout, TextInputLayout limitLayout, CustomAppCompatEditText titleEdit, CustomAppCompatEditText descriptionEdit, CustomAppCompatEditText optionEdit, CustomAppCompatEditText startEdit, CustomAppCompatEditText endEdit, CustomAppCompatEditText limitEdit) {
        super(_bindingComponent, _root, _localFieldCount);
        this.allowVotesSwitch = allowVotesSwitch;
        this.anonymousSwitch = anonymousSwitch;
        this.titleLayout = titleLayout;
        this.descriptionLayout = descriptionLayout;
        this.startLayout = startLayout;
        this.endLayout = endLayout;
        this.optionLayout = optionLayout;
        this.limitLayout = limitLayout;
        this.titleEdit = titleEdit;
        this.descriptionEdit = descriptionEdit;
        this.optionEdit = optionEdit;
        this.startEdit = startEdit;
        this.endEdit = endEdit;
        this.limitEdit = limitEdit;
    }
}
