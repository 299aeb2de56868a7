/*
 * Abstract binding base for one poll entry in a list. It holds the bindable MainListPoll and the
 * six views a subclass supplies: three single-line text views for title, subtitle and status, an
 * icon, the container layout and an action button.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.model.polls.MainListPoll;

public abstract class RowPollBinding extends ViewDataBinding {
    /**
     * A plain field with no change registration, so the row refreshes only when a new poll is set.
     */
    @Bindable
    protected MainListPoll poll;
    @NonNull
    public final SingleLineTextView titleView;
    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final SingleLineTextView subtitleView;
    @NonNull
    public final AppCompatImageButton actionButton;
    @NonNull
    public final SingleLineTextView statusView;

    /**
     * Views arrive as title, icon, container, subtitle, action button and status, and are stored
     * under matching field names.
     */
    protected RowPollBinding(Object _bindingComponent, View _root, int _localFieldCount
            , SingleLineTextView titleView
            , AppCompatImageView iconView
            , ConstraintLayout container
            , SingleLineTextView subtitleView
            , AppCompatImageButton actionButton
            , SingleLineTextView statusView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.iconView = iconView;
        this.container = container;
        this.subtitleView = subtitleView;
        this.actionButton = actionButton;
        this.statusView = statusView;
    }
}
