/*
 * Abstract base for the join-channel row binding. It exposes the row's six views as public final
 * fields and keeps the row view model and the action handler as bindable protected fields that a
 * subclass fills and reads. The constructor only hands the root and local field count to
 * ViewDataBinding and stores the views it receives.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.emoji.widget.EmojiAppCompatTextView;

import de.weldetia.zennolin.chats.channel_join.ChannelRowViewModel;
import de.weldetia.zennolin.chats.channel_join.ChannelsAdapter;
import de.weldetia.zennolin.customs.views.ChatImageView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;

public abstract class RowJoinChannelBinding extends ViewDataBinding {
    @NonNull
    public final Barrier barrierIcon;

    @NonNull
    public final EmojiAppCompatTextView txtChannelName;

    @NonNull
    public final AppCompatImageView imgChannelState;

    @NonNull
    public final ConstraintLayout root;

    /**
     * Source of the channel name, details, state icon and chat image, and of the channel passed on
     * when the row is clicked; it may be null.
     */
    @Bindable
    protected ChannelRowViewModel channelRowViewModel;

    @NonNull
    public final ChatImageView imgChat;

    @NonNull
    public final SingleLineTextView txtChannelDescription;

    /**
     * Read at click time rather than when the bindings run, so it can change without any view
     * being updated.
     */
    @Bindable
    protected ChannelsAdapter.ChannelActionHandler channelActionHandler;

    protected RowJoinChannelBinding(Object _bindingComponent, View _root, int _localFieldCount, Barrier barrierIcon,
            EmojiAppCompatTextView txtChannelName, AppCompatImageView imgChannelState, ConstraintLayout root,
            ChatImageView imgChat, SingleLineTextView txtChannelDescription) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrierIcon = barrierIcon;
        this.txtChannelName = txtChannelName;
        this.imgChannelState = imgChannelState;
        this.root = root;
        this.imgChat = imgChat;
        this.txtChannelDescription = txtChannelDescription;
    }

}
