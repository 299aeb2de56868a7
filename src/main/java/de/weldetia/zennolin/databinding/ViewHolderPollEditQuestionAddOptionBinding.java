/*
 * Declares the two views of the poll editor's add-option row, an icon and a title, together with
 * the model they are bound to.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionAddOptionModel;

public abstract class ViewHolderPollEditQuestionAddOptionBinding extends ViewDataBinding {
  /**
   * Starts null. Because it is protected, only subclasses or code in this package can assign it.
   */
  @Bindable
  protected PollEditQuestionAddOptionModel model;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView titleText;

  protected ViewHolderPollEditQuestionAddOptionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView iconImage, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.titleText = titleText;
  }
}
