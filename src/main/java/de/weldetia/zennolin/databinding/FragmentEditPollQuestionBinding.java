/*
 * Declares the views and bindable variables for the binding of the question editor layout. These
 * are two action buttons, a divider and a RecyclerView for the options, plus a
 * PollEditQuestionFragment view model and action handler that a subclass binds to them.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.fragments.polls.PollEditQuestionFragment;

public abstract class FragmentEditPollQuestionBinding extends ViewDataBinding {

  // variables
  @Bindable
  protected PollEditQuestionFragment.ViewModel viewModel;
  @Bindable
  protected PollEditQuestionFragment.ActionHandler actionHandler;

  // views
  @NonNull
  public final MaterialButton btnPrimary;
  @NonNull
  public final MaterialButton btnSecondary;
  @NonNull
  public final View viewDivider;
  @NonNull
  public final RecyclerView rvOptions;

  /**
   * Views are stored in the order given. The subclass supplies them from its mapped bindings array
   * and passes its observable-slot count through.
   */
  protected FragmentEditPollQuestionBinding(Object _bindingComponent, View _root, int _localFieldCount
    , MaterialButton btnPrimary
    , MaterialButton btnSecondary
    , View viewDivider
    , RecyclerView rvOptions
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPrimary = btnPrimary;
    this.btnSecondary = btnSecondary;
    this.viewDivider = viewDivider;
    this.rvOptions = rvOptions;
  }

}
