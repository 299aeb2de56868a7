/*
 * Holds the question header's title and subtitle TextViews and a bindable ViewModel stored in a
 * protected field. Subclasses set the ViewModel through the abstract setViewModel, and
 * getViewModel returns the last value or null. Static factories inflate
 * view_holder_poll_edit_question_header or bind an existing view. The component-less overloads
 * pass the default component to their deprecated twins, which do the work.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionHeaderModel.ViewModel;

/**
 * Binding for the view_holder_poll_edit_question_header layout: the question's name and subtitle.
 */
public abstract class ViewHolderPollEditQuestionHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Null until a subclass's setViewModel runs.
   */
  @Bindable
  protected ViewModel viewModel;

  /**
   * The two TextViews arrive from the subclass that located them in the layout and are stored as
   * final fields.
   */
  protected ViewHolderPollEditQuestionHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  /**
   * Abstract; accepts null, per its annotation.
   */
  public abstract void setViewModel(@Nullable ViewModel viewModel);

  @Nullable
  public ViewModel getViewModel() {
    return viewModel;
  }

  /**
   * With attachToRoot false, root supplies layout params only and the view is not added to it.
   */
  @NonNull
  public static ViewHolderPollEditQuestionHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHolderPollEditQuestionHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewHolderPollEditQuestionHeaderBinding>inflateInternal(inflater, R.layout.view_holder_poll_edit_question_header, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller attaches the returned root.
   */
  @NonNull
  public static ViewHolderPollEditQuestionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHolderPollEditQuestionHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewHolderPollEditQuestionHeaderBinding>inflateInternal(inflater, R.layout.view_holder_poll_edit_question_header, null, false, component);
  }

  /**
   * Binds an already-inflated header view instead of inflating a new one.
   */
  public static ViewHolderPollEditQuestionHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewHolderPollEditQuestionHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewHolderPollEditQuestionHeaderBinding) bind(component, view, R.layout.view_holder_poll_edit_question_header);
  }
}
