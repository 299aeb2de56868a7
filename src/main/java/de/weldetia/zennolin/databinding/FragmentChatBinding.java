/*
 * Declares the view references and four bindable variables for the chat screen layout: a chat view
 * model, a menu view model, a menu action handler and an answer model. Two fields, typingIndicator
 * and progressBar, hold binding objects of other layouts rather than plain views, so their child
 * views are reached through those objects. Only setAnswerModel is declared abstract here; a
 * concrete subclass provides it together with the binding logic, while the constructor just stores
 * what it is handed.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cesar.materialcomponents.Banner;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.weldetia.zennolin.chat.ChatViewModel;
import de.weldetia.zennolin.chat.MenuActionHandler;
import de.weldetia.zennolin.chat.MenuViewModel;
import de.weldetia.zennolin.chat.ui_models.ChatMessageAnswerModel;
import de.weldetia.zennolin.customs.gifview.EditTextFileSupport;
import de.weldetia.zennolin.customs.views.SingleLineEmojiCompatTextView;
import de.weldetia.zennolin.customs.views.TimerButton;
import de.weldetia.zennolin.customs.views.UIModelImageView;

public abstract class FragmentChatBinding extends ViewDataBinding {
    /**
     * Bound chat state, protected so the subclass's binding pass can read it; no setter for it is
     * declared in this class.
     */
    @Bindable
    protected ChatViewModel chatViewModel;
    @Bindable
    protected MenuViewModel menuViewModel;
    /**
     * Handler for menu actions, held for the binding logic; like the two view models it has no
     * setter declared here.
     */
    @Bindable
    protected MenuActionHandler menuActionHandler;
    /**
     * The only variable with an abstract setter in this class.
     */
    @Bindable
    protected ChatMessageAnswerModel answerModel;
    @NonNull
    public final AppCompatImageButton attachButton;
    @NonNull
    public final UIModelImageView avatarImage;
    @NonNull
    public final View dimOverlay;
    @NonNull
    public final SingleLineEmojiCompatTextView titleText;
    @NonNull
    public final SingleLineEmojiCompatTextView subtitleText;
    @NonNull
    public final Banner banner;
    @NonNull
    public final FrameLayout mediaContainer;
    @NonNull
    public final TextView unreadText;
    @NonNull
    public final FloatingActionButton floatingButton;
    @NonNull
    public final FrameLayout bottomContainer;
    @NonNull
    public final ImageButton sendButton;
    @NonNull
    public final ConstraintLayout inputContainer;
    @NonNull
    public final Barrier inputBarrier;
    /**
     * A binding object rather than a view; its own fields give access to the typing indicator's
     * views.
     */
    @NonNull
    public final UserIsTypingBinding typingIndicator;
    @NonNull
    public final EditTextFileSupport messageInput;
    @NonNull
    public final RecyclerView messageList;
    /**
     * Holds a ProgressBarBinding, not a ProgressBar, so the actual widget is reached through this
     * object's fields.
     */
    @NonNull
    public final ProgressBarBinding progressBar;
    @NonNull
    public final ConstraintLayout footerContainer;
    @NonNull
    public final TimerButton timerButton;

    /**
     * Stores each view and nested binding in its matching final field; callers must keep this
     * parameter order, since several parameters share a type (two text views, two FrameLayouts,
     * two ConstraintLayouts) and a swapped pair would still compile.
     */
    protected FragmentChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  AppCompatImageButton attachButton, UIModelImageView avatarImage,
                                  View dimOverlay, SingleLineEmojiCompatTextView titleText, SingleLineEmojiCompatTextView subtitleText,
                                  Banner banner, FrameLayout mediaContainer, TextView unreadText,
                                  FloatingActionButton floatingButton, FrameLayout bottomContainer, ImageButton sendButton,
                                  ConstraintLayout inputContainer, Barrier inputBarrier, UserIsTypingBinding typingIndicator,
                                  EditTextFileSupport messageInput, RecyclerView messageList, ProgressBarBinding progressBar,
                                  ConstraintLayout footerContainer, TimerButton timerButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.attachButton = attachButton;
        this.avatarImage = avatarImage;
        this.dimOverlay = dimOverlay;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.banner = banner;
        this.mediaContainer = mediaContainer;
        this.unreadText = unreadText;
        this.floatingButton = floatingButton;
        this.bottomContainer = bottomContainer;
        this.sendButton = sendButton;
        this.inputContainer = inputContainer;
        this.inputBarrier = inputBarrier;
        this.typingIndicator = typingIndicator;
        this.messageInput = messageInput;
        this.messageList = messageList;
        this.progressBar = progressBar;
        this.footerContainer = footerContainer;
        this.timerButton = timerButton;
    }

    /**
     * Replaces the answer model; how the views react is left to the implementation.
     */
    public abstract void setAnswerModel(@Nullable ChatMessageAnswerModel answerModel);
}
