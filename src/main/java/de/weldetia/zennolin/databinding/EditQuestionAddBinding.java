/*
 * Declares the binding for an add-question row with an image and a text view, and holds the
 * PollEditQuestionsAddModel that handles taps on the row. The implementation sets no view content
 * from the model; it only forwards clicks to it.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.model.polls.edit.questions.PollEditQuestionsAddModel;

public abstract class EditQuestionAddBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addImage;

  @NonNull
  public final TextView addText;

  @Bindable
  protected PollEditQuestionsAddModel mQuestionModel;

  protected EditQuestionAddBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView addImage, TextView addText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addImage = addImage;
    this.addText = addText;
  }
}
