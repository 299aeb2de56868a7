/*
 * Declares the views and bindable variables for the binding of the text answer editor layout. A
 * subclass maps the views by position and supplies the update logic.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.customs.CustomAppCompatEditText;
import de.weldetia.zennolin.fragments.polls.PollEditAnswerFragment;

public abstract class FragmentEditPollAnswerTextBinding extends ViewDataBinding {

  // variables
  @Bindable
  protected PollEditAnswerFragment.ViewModel viewModel;
  /**
   * Like viewModel above, the handler is assigned only through the subclass setter, which also
   * schedules the rebind.
   */
  @Bindable
  protected PollEditAnswerFragment.ActionHandler actionHandler;

  // views
  @NonNull
  public final View bgActionArea;
  @NonNull
  public final MaterialButton btnPrimary;
  @NonNull
  public final MaterialButton btnSecondary;
  @NonNull
  public final View dividerBottom;
  @NonNull
  public final View dividerSelection;
  @NonNull
  public final TextInputLayout tilSubject;
  @NonNull
  public final TextView tvOptions;
  @NonNull
  public final TextView tvSelectionLabel;
  @NonNull
  public final TextView tvTitle;
  @NonNull
  public final CustomAppCompatEditText etAnswer;

  /**
   * Each view argument is stored unchanged in a public final field. _localFieldCount tells the
   * base class how many observable slots the subclass uses.
   */
  protected FragmentEditPollAnswerTextBinding(Object _bindingComponent, View _root, int _localFieldCount
    , View bgActionArea
    , MaterialButton btnPrimary
    , MaterialButton btnSecondary
    , View dividerBottom
    , View dividerSelection
    , TextInputLayout tilSubject
    , TextView tvOptions
    , TextView tvSelectionLabel
    , TextView tvTitle
    , CustomAppCompatEditText etAnswer
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgActionArea = bgActionArea;
    this.btnPrimary = btnPrimary;
    this.btnSecondary = btnSecondary;
    this.dividerBottom = dividerBottom;
    this.dividerSelection = dividerSelection;
    this.tilSubject = tilSubject;
    this.tvOptions = tvOptions;
    this.tvSelectionLabel = tvSelectionLabel;
    this.tvTitle = tvTitle;
    this.etAnswer = etAnswer;
  }

}
