/*
 * Declares the single title text view and the bindable header model for a layout whose only bound
 * content is that title. The subclass constructor supplies the view, and header is filled in later
 * by its setter.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.model.polls.edit.questions.PollEditQuestionsHeaderModel;

public abstract class EditQuestionsHeaderBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleText;
    @Bindable
    protected PollEditQuestionsHeaderModel header;

    protected EditQuestionsHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
    }

}
