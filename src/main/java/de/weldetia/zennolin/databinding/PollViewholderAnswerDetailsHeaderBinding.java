/*
 * Base binding for a header that shows a vote-count line and a detail line. It holds the title and
 * subtitle views and the bindable AnswerDetailHeaderModel, which
 * PollViewholderAnswerDetailsHeaderBindingImpl reads when it binds. The constructor only stores
 * the views it is given, and the model stays null until it is set.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.emoji.widget.EmojiAppCompatTextView;

import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.fragments.polls.results.model.AnswerDetailHeaderModel;

public abstract class PollViewholderAnswerDetailsHeaderBinding extends ViewDataBinding {
    @NonNull
    public final SingleLineTextView headerTitle;
    @NonNull
    public final EmojiAppCompatTextView headerSubtitle;

    @Bindable
    protected AnswerDetailHeaderModel model;

    protected PollViewholderAnswerDetailsHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SingleLineTextView headerTitle
        , EmojiAppCompatTextView headerSubtitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerTitle = headerTitle;
        this.headerSubtitle = headerSubtitle;
    }
}
