/*
 * Declares the abstract binding for a results answer row. It exposes the label and value text
 * views and holds two nullable bindable fields, an answer model and a click listener. The subclass
 * sets these fields independently and reads them both when binding and when handling clicks.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.fragments.polls.results.adapter.PollResultsAdapter;

public abstract class PollViewholderResultsAnswerBinding extends ViewDataBinding {
    @NonNull
    public final TextView answerLabel;
    @NonNull
    public final TextView answerValue;

    @Bindable
    protected PollResultsAdapter.QuestionAnswerViewModel mAnswerModel;
    @Bindable
    protected PollResultsAdapter.AnswerClickListener mClickListener;

    protected PollViewholderResultsAnswerBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView answerLabel, TextView answerValue) {
        super(_bindingComponent, _root, _localFieldCount);
        this.answerLabel = answerLabel;
        this.answerValue = answerValue;
    }
}
