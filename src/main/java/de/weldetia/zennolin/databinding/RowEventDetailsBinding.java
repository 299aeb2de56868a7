/*
 * Declares the views of an event detail row, including six nested row bindings for user and info
 * lines, and the two bindable inputs: an event UI model and a click handler. The subclass passes
 * every view and nested binding through the constructor and implements the two setters, which
 * store the inputs and push their values to the views. All view fields are final and marked
 * non-null, so each must be supplied at construction.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.calendar.ui.fragments.details.EventDetailsFragment;
import de.weldetia.zennolin.calendar.viewmodel.EventUIModel;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UserProfileImageView;

public abstract class RowEventDetailsBinding extends ViewDataBinding {

    /**
     * Supplies the texts, visibilities and users that the subclass writes into the views; it may
     * be null.
     */
    @Bindable
    protected EventUIModel eventModel;
    /**
     * Supplies the click listeners for the row and its user line. It is not observed for changes,
     * so new listeners take effect only through setEventHandler.
     */
    @Bindable
    protected EventDetailsFragment.EventDetailsHandler eventHandler;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final SingleLineTextView titleView;
    @NonNull
    public final UserProfileImageView avatarView;
    /**
     * These are nested bindings rather than views: the subclass drives them with their own setters
     * and runs their pending bindings in the same pass.
     */
    @NonNull
    public final RowDetailsUserRowBinding userRow;
    @NonNull
    public final RowDetailsInfoRowBinding beginRow;
    @NonNull
    public final TextView beginValueView;
    @NonNull
    public final RowDetailsInfoRowBinding endRow;
    @NonNull
    public final TextView endValueView;
    @NonNull
    public final TextView typeValueView;
    @NonNull
    public final TextView noteValueView;
    @NonNull
    public final RowDetailsInfoRowBinding noteRow;
    @NonNull
    public final TextView ownerValueView;
    @NonNull
    public final RowDetailsInfoRowBinding repeatRow;
    @NonNull
    public final RowDetailsInfoRowBinding typeRow;

    /**
     * The parameter order must match the subclass's casts from its binding array. Two same-typed
     * parameters swapped here would still compile but would bind the wrong view.
     */
    protected RowEventDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                           ConstraintLayout rootLayout, ConstraintLayout contentLayout, SingleLineTextView titleView,
                           UserProfileImageView avatarView, RowDetailsUserRowBinding userRow,
                           RowDetailsInfoRowBinding beginRow, TextView beginValueView,
                           RowDetailsInfoRowBinding endRow, TextView endValueView, TextView typeValueView,
                           TextView noteValueView, RowDetailsInfoRowBinding noteRow,
                           TextView ownerValueView, RowDetailsInfoRowBinding repeatRow,
                           RowDetailsInfoRowBinding typeRow) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.titleView = titleView;
        this.avatarView = avatarView;
        this.userRow = userRow;
        this.beginRow = beginRow;
        this.beginValueView = beginValueView;
        this.endRow = endRow;
        this.endValueView = endValueView;
        this.typeValueView = typeValueView;
        this.noteValueView = noteValueView;
        this.noteRow = noteRow;
        this.ownerValueView = ownerValueView;
        this.repeatRow = repeatRow;
        this.typeRow = typeRow;
    }

    /**
     * Both setters are abstract, so code holding this base type can hand over a model and a
     * handler without knowing the subclass.
     */
    public abstract void setEventModel(@Nullable EventUIModel eventUIModel);
    public abstract void setEventHandler(@Nullable EventDetailsFragment.EventDetailsHandler eventHandler);
}
