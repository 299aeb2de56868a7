/*
 * Declares the abstract binding for a poll overview header. It exposes the header's views as
 * public final fields: two barriers, two groups, and several single-line and emoji text views. It
 * also holds a nullable OverviewPollViewModel for the subclass to render. The constructor only
 * stores each view it is given. Its parameter order differs from the field order, and several
 * parameters share a type, so a swapped argument compiles but wires the wrong view.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.emoji.widget.EmojiAppCompatTextView;

import de.weldetia.zennolin.adapter.polls.PollsEditOverviewAdapter;
import de.weldetia.zennolin.customs.views.SingleLineTextView;

public abstract class PollViewholderEditOverviewHeaderBinding extends ViewDataBinding {
    /**
     * The shown subclass never writes a bound value to the two barriers, pollStartText,
     * overviewHeader or endTitle.
     */
    @NonNull
    public final Barrier barrierPollEnd;
    @NonNull
    public final Barrier barrierPollStart;
    /**
     * Setting a constraint-layout Group's visibility applies it to each view that the group
     * references.
     */
    @NonNull
    public final Group endGroup;
    @NonNull
    public final EmojiAppCompatTextView pollStartText;
    @NonNull
    public final SingleLineTextView overviewHeader;
    @NonNull
    public final EmojiAppCompatTextView overviewTitle;
    @NonNull
    public final EmojiAppCompatTextView endTitle;
    @NonNull
    public final EmojiAppCompatTextView startDate;
    @NonNull
    public final Group startGroup;
    @NonNull
    public final SingleLineTextView startTitle;
    @NonNull
    public final EmojiAppCompatTextView startValue;
    @NonNull
    public final EmojiAppCompatTextView endValue;

    /**
     * Only setModel in the subclass assigns this field, so it is null until then.
     */
    @Bindable
    protected PollsEditOverviewAdapter.OverviewPollViewModel mModel;

    protected PollViewholderEditOverviewHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, Barrier barrierPollEnd, Barrier barrierPollStart, Group endGroup, Group startGroup, SingleLineTextView overviewHeader, SingleLineTextView startTitle, EmojiAppCompatTextView startValue, EmojiAppCompatTextView startDate, EmojiAppCompatTextView endTitle, EmojiAppCompatTextView endValue, EmojiAppCompatTextView pollStartText, EmojiAppCompatTextView overviewTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrierPollEnd = barrierPollEnd;
        this.barrierPollStart = barrierPollStart;
        this.endGroup = endGroup;
        this.startGroup = startGroup;
        this.overviewHeader = overviewHeader;
        this.startTitle = startTitle;
        this.startValue = startValue;
        this.startDate = startDate;
        this.endTitle = endTitle;
        this.endValue = endValue;
        this.pollStartText = pollStartText;
        this.overviewTitle = overviewTitle;
    }
}
