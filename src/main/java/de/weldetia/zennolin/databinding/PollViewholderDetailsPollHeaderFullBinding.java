/*
 * Base binding for a full poll header on the details screen. It holds a question text, a poll
 * icon, five lines of text and two badges, plus the bindable PollDetailHeaderModel.
 * PollViewholderDetailsPollHeaderFullBindingImpl passes the located views to this constructor and
 * later fills their text and visibility from the model. The constructor only stores the views by
 * parameter position, so callers must pass them in the order of its signature.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.emoji.widget.EmojiAppCompatTextView;

import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.fragments.polls.details.model.PollDetailHeaderModel;

public abstract class PollViewholderDetailsPollHeaderFullBinding extends ViewDataBinding {
    @NonNull
    public final SingleLineTextView questionText;
    @NonNull
    public final ImageView pollIcon;
    @NonNull
    public final EmojiAppCompatTextView firstLineText;
    @NonNull
    public final EmojiAppCompatTextView secondLineText;
    @NonNull
    public final EmojiAppCompatTextView thirdLineText;

    /**
     * The badges sit beside the third and fourth lines, and the subclass gives each badge the same
     * visibility as its line.
     */
    @NonNull
    public final EmojiAppCompatTextView thirdLineBadge;
    @NonNull
    public final EmojiAppCompatTextView fourthLineText;
    @NonNull
    public final EmojiAppCompatTextView fourthLineBadge;
    @NonNull
    public final EmojiAppCompatTextView fifthLineText;

    /**
     * Stays null until the subclass's setModel runs.
     */
    @Bindable
    protected PollDetailHeaderModel model;

    protected PollViewholderDetailsPollHeaderFullBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SingleLineTextView questionText
        , ImageView pollIcon
        , EmojiAppCompatTextView firstLineText
        , EmojiAppCompatTextView secondLineText
        , EmojiAppCompatTextView thirdLineText
        , EmojiAppCompatTextView thirdLineBadge
        , EmojiAppCompatTextView fourthLineText
        , EmojiAppCompatTextView fourthLineBadge
        , EmojiAppCompatTextView fifthLineText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.questionText = questionText;
        this.pollIcon = pollIcon;
        this.firstLineText = firstLineText;
        this.secondLineText = secondLineText;
        this.thirdLineText = thirdLineText;
        this.thirdLineBadge = thirdLineBadge;
        this.fourthLineText = fourthLineText;
        this.fourthLineBadge = fourthLineBadge;
        this.fifthLineText = fifthLineText;
    }
}
