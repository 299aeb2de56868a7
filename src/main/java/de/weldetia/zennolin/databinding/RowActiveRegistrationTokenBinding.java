/*
 * Declares the view handles and bindable variables for one registration-token row. The views are
 * an action button, the row layout, and three text views for the name, created and last-used text.
 * The variables are a view model and an action handler, both from ActiveRegistrationTokensAdapter.
 * The concrete subclass fills these fields from its mapped view array and decides when bound
 * values reach the views.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.adapter.ActiveRegistrationTokensAdapter;

public abstract class RowActiveRegistrationTokenBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageButton actionButton;

    @NonNull
    public final ConstraintLayout rowLayout;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView createdText;

    @NonNull
    public final TextView lastUsedText;

    /**
     * The row's view model; the subclass reads it to fill the three text views and passes it to
     * the handler when building click listeners.
     */
    @Bindable
    protected ActiveRegistrationTokensAdapter.TokenListViewModel mViewModel;

    /**
     * Source of both click listeners; it is only stored here and read when bindings run.
     */
    @Bindable
    protected ActiveRegistrationTokensAdapter.ActionHandler mActionHandler;
  /**
   * Stores the five views exactly as passed; the subclass chooses which mapped slot goes into each
   * parameter.
   */
  protected RowActiveRegistrationTokenBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageButton actionButton, ConstraintLayout rowLayout, TextView nameText, TextView createdText, TextView lastUsedText) {
    super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.rowLayout = rowLayout;
        this.nameText = nameText;
        this.createdText = createdText;
        this.lastUsedText = lastUsedText;
      }

    public abstract void setActionHandler(@Nullable ActiveRegistrationTokensAdapter.ActionHandler actionHandler);

  }
