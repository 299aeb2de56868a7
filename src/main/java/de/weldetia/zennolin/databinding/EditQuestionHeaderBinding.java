/*
 * Declares the action button, the title text view and the bindable question model for a question
 * layout. The subclass constructor passes in views already found in the inflated tree, and those
 * fields then stay fixed, while question is filled in later through the subclass setter.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.model.polls.edit.questions.PollEditQuestionsQuestionModel;

public abstract class EditQuestionHeaderBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton actionButton;
    @NonNull
    public final TextView titleText;
    @Bindable
    protected PollEditQuestionsQuestionModel question;

    protected EditQuestionHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton actionButton
        , TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.titleText = titleText;
    }

}
