/*
 * Declares typed references to the chat info screen's views and two bindable variables, an action
 * handler and a UI model. Every view reference is final and set once in the constructor. Actual
 * binding work is left to a concrete subclass.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.emoji.widget.EmojiAppCompatTextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.weldetia.zennolin.chat.chat_info.BaseChatInfoFragment;
import de.weldetia.zennolin.customs.views.ChatImageView;
import de.weldetia.zennolin.customs.views.FullRowIconButton;
import de.weldetia.zennolin.customs.views.FullRowIconSubtextBadgeableButton;
import de.weldetia.zennolin.customs.views.FullRowIconSubtextButton;
import de.weldetia.zennolin.customs.views.LabeledImageButton;
import de.weldetia.zennolin.customs.views.OverflowLayout;
import de.weldetia.zennolin.customs.views.SingleLineEmojiCompatTextView;

/**
 * Being abstract, it cannot be created directly; a subclass supplies the binding logic and calls
 * the constructor below.
 */
public abstract class FragmentChatInfoBinding extends ViewDataBinding {

    @NonNull
    public final FullRowIconSubtextButton subtextButtonH;

    @NonNull
    public final FullRowIconButton iconButtonI;

    @NonNull
    public final FullRowIconSubtextButton subtextButtonK;

    @NonNull
    public final FullRowIconSubtextButton subtextButtonL;

    @NonNull
    public final FullRowIconButton iconButtonO;

    @NonNull
    public final FullRowIconSubtextBadgeableButton badgeableSubtextButtonP;

    @NonNull
    public final FullRowIconButton iconButtonQ;

    @NonNull
    public final FullRowIconSubtextButton subtextButtonR;

    @NonNull
    public final LabeledImageButton labeledImageButton;

    @NonNull
    public final FullRowIconSubtextButton subtextButtonT;

    @NonNull
    public final OverflowLayout overflowLayout;

    @NonNull
    public final ChatImageView chatImageView;

    @NonNull
    public final ScrollView scrollView;

    /**
     * viewX and viewY are typed as plain View, so only View methods are available on them without
     * a cast.
     */
    @NonNull
    public final View viewX;

    @NonNull
    public final View viewY;

    @NonNull
    public final FloatingActionButton floatingActionButton;

    @NonNull
    public final SingleLineEmojiCompatTextView singleLineTextView;

    @NonNull
    public final androidx.emoji.widget.EmojiAppCompatTextView emojiTextView;
    @Bindable
    protected BaseChatInfoFragment.ChatInfoActionHandler actionHandler;
    @Bindable
    protected BaseChatInfoFragment.ChatInfoUIModel uiModel;

    /**
     * Argument order must match the order the subclass passes. Swapping two arguments of the same
     * type, such as the FullRowIconSubtextButton ones, still compiles but wires the wrong view.
     */
    protected FragmentChatInfoBinding(Object _bindingComponent, View _root,
        int _localFieldCount,
        FullRowIconSubtextButton subtextButtonH,
        FullRowIconButton iconButtonI,
        FullRowIconSubtextButton subtextButtonK,
        FullRowIconSubtextButton subtextButtonL,
        FullRowIconButton iconButtonO,
        FullRowIconSubtextBadgeableButton badgeableSubtextButtonP,
        FullRowIconButton iconButtonQ,
        FullRowIconSubtextButton subtextButtonR,
        LabeledImageButton labeledImageButton,
        FullRowIconSubtextButton subtextButtonT,
        OverflowLayout overflowLayout,
        ChatImageView chatImageView,
        ScrollView scrollView,
        View viewX,
        View viewY,
        FloatingActionButton floatingActionButton,
        SingleLineEmojiCompatTextView singleLineTextView,
        EmojiAppCompatTextView emojiTextView) {
        // _localFieldCount sets how many observable slots the base class keeps for a subclass's
        // updateRegistration calls.
        super(_bindingComponent, _root, _localFieldCount);
        this.subtextButtonH = subtextButtonH;
        this.iconButtonI = iconButtonI;
        this.subtextButtonK = subtextButtonK;
        this.subtextButtonL = subtextButtonL;
        this.iconButtonO = iconButtonO;
        this.badgeableSubtextButtonP = badgeableSubtextButtonP;
        this.iconButtonQ = iconButtonQ;
        this.subtextButtonR = subtextButtonR;
        this.labeledImageButton = labeledImageButton;
        this.subtextButtonT = subtextButtonT;
        this.overflowLayout = overflowLayout;
        this.chatImageView = chatImageView;
        this.scrollView = scrollView;
        this.viewX = viewX;
        this.viewY = viewY;
        this.floatingActionButton = floatingActionButton;
        this.singleLineTextView = singleLineTextView;
        this.emojiTextView = emojiTextView;
    }
}
