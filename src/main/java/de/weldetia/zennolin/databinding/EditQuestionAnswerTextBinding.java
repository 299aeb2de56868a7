/*
 * Declares the binding for a text answer row: one TextView for the answer and the
 * PollEditQuestionsAnswerTextModel kept as its bindable variable.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.model.polls.edit.questions.answer.PollEditQuestionsAnswerTextModel;

public abstract class EditQuestionAnswerTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView answerText;

  @Bindable
  protected PollEditQuestionsAnswerTextModel mAnswerTextModel;

  protected EditQuestionAnswerTextBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView answerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.answerText = answerText;
  }
}
