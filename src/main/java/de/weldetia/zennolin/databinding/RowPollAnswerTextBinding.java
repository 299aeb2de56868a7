/*
 * Abstract binding base for one poll answer row. It holds two bindable inputs, the answer view
 * model and a separate selected flag, plus four views a subclass supplies: a checkbox, the
 * container layout, an info icon and the answer text.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.model.polls.PollAnswerViewModel;

public abstract class RowPollAnswerTextBinding extends ViewDataBinding {
    @Bindable
    protected PollAnswerViewModel answer;
    /**
     * A plain boolean with no observable wrapper, so it changes only when it is set again through
     * the subclass.
     */
    @Bindable
    protected boolean selected;
    @NonNull
    public final AppCompatCheckBox checkBox;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView answerText;

    /**
     * Views arrive in the order checkbox, container, icon, text and are stored under matching
     * field names.
     */
    protected RowPollAnswerTextBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AppCompatCheckBox checkBox
            , ConstraintLayout container
            , ImageView icon
            , TextView answerText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.container = container;
        this.icon = icon;
        this.answerText = answerText;
    }
}
