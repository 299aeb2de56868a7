/*
 * Declares the binding type for a channel creation screen. It holds final references to that
 * screen's buttons, text inputs and their layouts, switches, labels, type spinner, progress bar
 * and dividers. It also holds two bindable variables, a ChannelModifierUIModel and a
 * CreateChannelFragment.Handler. A subclass passes the views in through the constructor and
 * implements the two abstract setters.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.chats.create.ChannelModifierUIModel;
import de.weldetia.zennolin.chats.create.CreateChannelFragment;
import de.weldetia.zennolin.customs.views.ChatImageView;
import de.weldetia.zennolin.customs.views.SubtextSwitch;

public abstract class FragmentCreateChannelBinding extends ViewDataBinding {

    @NonNull
    public final MaterialButton primaryButton;
    @NonNull
    public final MaterialButton secondaryButton;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ScrollView scrollContainer;
    @NonNull
    public final TextInputEditText nameInput;
    @NonNull
    public final TextInputEditText descriptionInput;
    @NonNull
    public final TextInputEditText topicInput;
    @NonNull
    public final FloatingActionButton floatingButton;
    @NonNull
    public final TextInputLayout nameLayout;
    @NonNull
    public final TextInputLayout descriptionLayout;
    @NonNull
    public final TextInputLayout topicLayout;
    @NonNull
    public final ChatImageView avatarImage;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final View dividerTop;
    @NonNull
    public final View dividerBottom;
    @NonNull
    public final Spinner typeSpinner;
    @NonNull
    public final SubtextSwitch firstSwitch;
    @NonNull
    public final SubtextSwitch secondSwitch;
    @NonNull
    public final SubtextSwitch thirdSwitch;
    @NonNull
    public final TextView firstLabel;
    @NonNull
    public final TextView secondLabel;
    @Bindable
    protected ChannelModifierUIModel model;
    @Bindable
    protected CreateChannelFragment.Handler handler;

    /**
     * localFieldCount is passed to ViewDataBinding as the number of observed fields. The view
     * arguments must be given in exactly this order, because each one is stored in the field of
     * the same name.
     */
    protected FragmentCreateChannelBinding(Object bindingComponent, View root, int localFieldCount
            , MaterialButton primaryButton, MaterialButton secondaryButton, ConstraintLayout contentLayout,
                                           ScrollView scrollContainer, TextInputEditText nameInput,
                                           TextInputEditText descriptionInput, TextInputEditText topicInput,
                                           FloatingActionButton floatingButton, TextInputLayout nameLayout,
                                           TextInputLayout descriptionLayout, TextInputLayout topicLayout,
                                           ChatImageView avatarImage, ProgressBar progressBar, View dividerTop,
                                           View dividerBottom, Spinner typeSpinner, SubtextSwitch firstSwitch,
                                           SubtextSwitch secondSwitch, SubtextSwitch thirdSwitch,
                                           TextView firstLabel, TextView secondLabel
    ) {
        // The superclass is set up before any view field is assigned, which Java requires for a
        // constructor's first statement.
        super(bindingComponent, root, localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.contentLayout = contentLayout;
        this.scrollContainer = scrollContainer;
        this.nameInput = nameInput;
        this.descriptionInput = descriptionInput;
        this.topicInput = topicInput;
        this.floatingButton = floatingButton;
        this.nameLayout = nameLayout;
        this.descriptionLayout = descriptionLayout;
        this.topicLayout = topicLayout;
        this.avatarImage = avatarImage;
        this.progressBar = progressBar;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.typeSpinner = typeSpinner;
        this.firstSwitch = firstSwitch;
        this.secondSwitch = secondSwitch;
        this.thirdSwitch = thirdSwitch;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }

    /**
     * Implementations take the model for the screen, and null is allowed by the annotation.
     */
    public abstract void setModel(@Nullable ChannelModifierUIModel model);

    /**
     * Implementations take the screen's handler, and null is allowed here as well.
     */
    public abstract void setHandler(@Nullable CreateChannelFragment.Handler handler);

}
