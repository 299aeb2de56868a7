/*
 * Base binding for a row that shows one poll-question answer in a single TextView.
 * PollViewHolderEditQuestionAnswerBindingImpl supplies answerText from the located views and later
 * pushes the model's text and click listener into it.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionAnswerViewModel;

public abstract class PollViewHolderEditQuestionAnswerBinding extends ViewDataBinding {
    @NonNull
    public final TextView answerText;

    @Bindable
    protected PollEditQuestionAnswerViewModel model;

    protected PollViewHolderEditQuestionAnswerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView answerText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.answerText = answerText;
    }
}
