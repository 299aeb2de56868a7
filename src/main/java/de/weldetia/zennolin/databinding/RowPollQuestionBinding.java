/*
 * Abstract binding base for one poll question row. It holds the bindable PollQuestionUIModel and
 * the single TextView that shows the question.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.model.polls.PollQuestionUIModel;

public abstract class RowPollQuestionBinding extends ViewDataBinding {
    @Bindable
    protected PollQuestionUIModel question;
    @NonNull
    public final TextView questionView;

    /**
     * _localFieldCount goes straight to ViewDataBinding. The one view is stored as questionView.
     */
    protected RowPollQuestionBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView questionView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.questionView = questionView;
    }

}
