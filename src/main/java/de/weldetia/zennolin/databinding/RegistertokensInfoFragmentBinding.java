/*
 * Declares the views of the token info screen as public fields: a scroll container and six
 * FullRowSubtext rows. It also holds an action handler and a token view model as @Bindable fields,
 * which the subclass sets and reads when it binds.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.views.FullRowSubtext;
import de.weldetia.zennolin.fragments.settings.invite_user.RegisterTokenInfoFragment;

public abstract class RegistertokensInfoFragmentBinding extends ViewDataBinding {

    @NonNull
    public final ScrollView contentContainer;
    @NonNull
    public final FullRowSubtext subtextRow1;
    @NonNull
    public final FullRowSubtext subtextRow2;
    @NonNull
    public final FullRowSubtext subtextRow3;
    @NonNull
    public final FullRowSubtext subtextRow4;
    @NonNull
    public final FullRowSubtext subtextRow5;
    @NonNull
    public final FullRowSubtext subtextRow6;

    /**
     * Both variables may be null, and the subclass then binds null listeners or null subtexts.
     */
    @Bindable
    protected RegisterTokenInfoFragment.ActionHandler actionHandler;
    @Bindable
    protected RegisterTokenInfoFragment.TokenInfoViewModel viewModel;

    /**
     * Views arrive in the order the subclass passes them, and a row's number in its name need not
     * match its slot. For example, subtextRow1 comes from bindings[3].
     */
    protected RegistertokensInfoFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ScrollView contentContainer, FullRowSubtext subtextRow1, FullRowSubtext subtextRow2
        , FullRowSubtext subtextRow3, FullRowSubtext subtextRow4, FullRowSubtext subtextRow5
        , FullRowSubtext subtextRow6) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentContainer = contentContainer;
        this.subtextRow1 = subtextRow1;
        this.subtextRow2 = subtextRow2;
        this.subtextRow3 = subtextRow3;
        this.subtextRow4 = subtextRow4;
        this.subtextRow5 = subtextRow5;
        this.subtextRow6 = subtextRow6;
    }
}
