/*
 * Declares the abstract binding for a result-question layout. It exposes no views and only holds a
 * nullable QuestionViewModel, which the subclass assigns in setModel.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.fragments.polls.results.adapter.PollResultsAdapter;

public abstract class PollViewholderResultQuestionBinding extends ViewDataBinding {

    @Bindable
    protected PollResultsAdapter.QuestionViewModel mModel;

    protected PollViewholderResultQuestionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
