/*
 * Declares the typed view fields and the bindable ShareLinkUIModel variable for a share-link
 * layout. The subclass fills the ten view fields from the inflated layout and implements
 * setShareLinkModel to observe the model and push its values onto those views.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.cloud.model.ShareLinkUIModel;

public abstract class FragmentGenerateLinkBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected ShareLinkUIModel mShareLinkModel;

    /**
     * Each view argument is stored once in its final field; the subclass passes them from fixed
     * slots of its mapped bindings array. localFieldCount sets how many observable objects the
     * subclass may register.
     */
    protected FragmentGenerateLinkBinding(Object bindingComponent, View root, int localFieldCount
            , com.google.android.material.button.MaterialButton primaryButton
            , ImageButton copyButton
            , ConstraintLayout linkContainer
            , View divider
            , ProgressBar progressBar
            , RadioGroup optionsGroup
            , HorizontalScrollView optionsScroll
            , TextView urlText
            , TextInputLayout passwordLayout
            , TextView visibilityLabel
    ) {
        super(bindingComponent, root, localFieldCount);
        this.primaryButton = primaryButton;
        this.copyButton = copyButton;
        this.linkContainer = linkContainer;
        this.divider = divider;
        this.progressBar = progressBar;
        this.optionsGroup = optionsGroup;
        this.optionsScroll = optionsScroll;
        this.urlText = urlText;
        this.passwordLayout = passwordLayout;
        this.visibilityLabel = visibilityLabel;
    }

    /**
     * The implementation registers the model for change observation, marks it dirty and schedules
     * a rebind; with null, the views are bound with default values.
     */
    public abstract void setShareLinkModel(@Nullable ShareLinkUIModel shareLinkModel);

    @NonNull
    public final com.google.android.material.button.MaterialButton primaryButton;
    @NonNull
    public final ImageButton copyButton;
    @NonNull
    public final ConstraintLayout linkContainer;
    @NonNull
    public final View divider;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RadioGroup optionsGroup;
    @NonNull
    public final HorizontalScrollView optionsScroll;
    @NonNull
    public final TextView urlText;
    @NonNull
    public final TextInputLayout passwordLayout;
    @NonNull
    public final TextView visibilityLabel;
}
