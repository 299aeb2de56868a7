/*
 * Declares the binding type for the question settings row. It holds the summary TextView and the
 * bindable view model, and its static inflate and bind methods create the concrete binding for
 * R.layout.view_holder_poll_edit_question_settings. setViewModel is left to the implementing
 * class, which also schedules the redraw. getViewModel returns the model last set, or null before
 * any call.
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
import de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionSettingsModel.ViewModel;

/**
 * Binding for the view_holder_poll_edit_question_settings layout: the settings summary; a tap opens
 * the view model's input dialog.
 */
public abstract class ViewHolderPollEditQuestionSettingsBinding extends ViewDataBinding {
  /**
   * Set by the constructor from the mapped views; being final, it refers to the same view for the
   * binding's whole life.
   */
  @NonNull
  public final TextView summaryText;

  /**
   * Stored by the subclass setter; assigning it directly would skip the rebind.
   */
  @Bindable
  protected ViewModel viewModel;

  /**
   * _localFieldCount is the number of observed-object slots the subclass reserves.
   */
  protected ViewHolderPollEditQuestionSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView summaryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.summaryText = summaryText;
  }

  public abstract void setViewModel(@Nullable ViewModel viewModel);

  @Nullable
  public ViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static ViewHolderPollEditQuestionSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHolderPollEditQuestionSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewHolderPollEditQuestionSettingsBinding>inflateInternal(inflater, R.layout.view_holder_poll_edit_question_settings, root, attachToRoot, component);
  }

  @NonNull
  public static ViewHolderPollEditQuestionSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root view gets no layout parameters from one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHolderPollEditQuestionSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewHolderPollEditQuestionSettingsBinding>inflateInternal(inflater, R.layout.view_holder_poll_edit_question_settings, null, false, component);
  }

  /**
   * view must be the root of a view_holder_poll_edit_question_settings layout; ViewDataBinding
   * picks the binding by that layout id, which makes the cast hold.
   */
  public static ViewHolderPollEditQuestionSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewHolderPollEditQuestionSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewHolderPollEditQuestionSettingsBinding) bind(component, view, R.layout.view_holder_poll_edit_question_settings);
  }
}
