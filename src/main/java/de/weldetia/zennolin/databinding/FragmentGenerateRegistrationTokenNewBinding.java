/*
 * Declares the typed view fields for a layout built from a ScrollView, two FullRowSubtext views,
 * two FullRowSplitActionSubtextSwitch views and four TextViews. It also declares two bindable
 * variables, a ViewModel and an ActionHandler from GenerateRegistrationTokenFragmentNew. A
 * subclass fills the view fields from the inflated layout.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.views.FullRowSplitActionSubtextSwitch;
import de.weldetia.zennolin.customs.views.FullRowSubtext;
import de.weldetia.zennolin.fragments.settings.invite_user.GenerateRegistrationTokenFragmentNew;

public abstract class FragmentGenerateRegistrationTokenNewBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected GenerateRegistrationTokenFragmentNew.ViewModel mViewModel;
    /**
     * Both variables are protected and only declared here; assigning and binding them happens in a
     * subclass.
     */
    @Bindable
    protected GenerateRegistrationTokenFragmentNew.ActionHandler mActionHandler;

    /**
     * Stores each of the nine view arguments in its matching final field, in the order given.
     * localFieldCount is handed to the base class as the number of observable slots.
     */
    protected FragmentGenerateRegistrationTokenNewBinding(Object bindingComponent, View root, int localFieldCount
            , ScrollView scrollView
            , FullRowSubtext firstSubtext
            , TextView firstLabel
            , FullRowSplitActionSubtextSwitch firstSwitch
            , TextView secondLabel
            , FullRowSubtext secondSubtext
            , TextView thirdLabel
            , FullRowSplitActionSubtextSwitch secondSwitch
            , TextView fourthLabel
    ) {
        super(bindingComponent, root, localFieldCount);
        this.scrollView = scrollView;
        this.firstSubtext = firstSubtext;
        this.firstLabel = firstLabel;
        this.firstSwitch = firstSwitch;
        this.secondLabel = secondLabel;
        this.secondSubtext = secondSubtext;
        this.thirdLabel = thirdLabel;
        this.secondSwitch = secondSwitch;
        this.fourthLabel = fourthLabel;
    }

    /**
     * The view fields are assigned only in the constructor and are annotated as never null.
     */
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final FullRowSubtext firstSubtext;
    @NonNull
    public final TextView firstLabel;
    @NonNull
    public final FullRowSplitActionSubtextSwitch firstSwitch;
    @NonNull
    public final TextView secondLabel;
    @NonNull
    public final FullRowSubtext secondSubtext;
    @NonNull
    public final TextView thirdLabel;
    @NonNull
    public final FullRowSplitActionSubtextSwitch secondSwitch;
    @NonNull
    public final TextView fourthLabel;
}
