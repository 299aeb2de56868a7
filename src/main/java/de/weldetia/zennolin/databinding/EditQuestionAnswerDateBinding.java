/*
 * Declares the binding for a date answer row: one TextView for the date and the
 * PollEditQuestionsAnswerDateModel whose date text is written into it.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.model.polls.edit.questions.answer.PollEditQuestionsAnswerDateModel;

public abstract class EditQuestionAnswerDateBinding extends ViewDataBinding {
  @NonNull
  public final TextView answerDateText;

  @Bindable
  protected PollEditQuestionsAnswerDateModel mAnswerDateModel;

  protected EditQuestionAnswerDateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView answerDateText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.answerDateText = answerDateText;
  }
}
