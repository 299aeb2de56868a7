/*
 * Binds one main-list chat row from a BaseMainListChat. setChat stores the chat, sets bit 0x1 and
 * requests a rebind; executeBindings then reads all display values from it and writes them into
 * the views. Two unnamed divider views share one visibility value. An included progress_bar
 * binding receives invalidation, the lifecycle owner and a bind pass along with this row. Title
 * and emoji text are built with the root view's context.
 */
package de.weldetia.zennolin.databinding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import de.weldetia.zennolin.customs.views.BadgeView;
import de.weldetia.zennolin.customs.views.ChatImageView;
import de.weldetia.zennolin.customs.views.SingleLineEmojiCompatTextView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.model.BaseMainListChat;
import de.weldetia.zennolin_api.model.base.BaseChat;

public class RowChatBindingImpl extends RowChatBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    // Twelve slots; the progress_bar include under the root occupies slot 11.
    sIncludes = new ViewDataBinding.IncludedLayouts(12);
    sIncludes.setIncludes(0, new String[]{"progress_bar"}, new int[]{11}, new int[]{de.weldetia.zennolin.R.layout.progress_bar});
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final View mboundView1;
  /**
   * mboundView1 and mboundView2 are unnamed views from slots 4 and 7; both take the chat's divider
   * visibility.
   */
  @NonNull
  private final View mboundView2;
  private long mDirtyFlags = -1L;
    @Nullable
    private final ProgressBarBinding mboundView10;

  public RowChatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private RowChatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot map: 0 row layout, 1 avatar, 2 badge, 3 detail, 5 title, 6 emoji, 8 unread, 9 pinned,
    // 10 muted; mutedIcon takes slot 10 and pinnedIcon slot 9, unlike the parameter order.
    super(bindingComponent, root, 0
      , (BadgeView) bindings[2]
      , (ChatImageView) bindings[1]
      , (SingleLineTextView) bindings[5]
      , (SingleLineEmojiCompatTextView) bindings[6]
      , (ImageView) bindings[8]
      , (ImageView) bindings[10]
      , (ImageView) bindings[9]
      , (ConstraintLayout) bindings[0]
      , (SingleLineTextView) bindings[3]
      );
    this.badge.setTag(null);
    this.avatar.setTag(null);
    this.titleText.setTag(null);
    this.emojiText.setTag(null);
    this.unreadIcon.setTag(null);
    // mboundView10 holds the included binding from slot 11 and is registered as this binding's
    // child.
    this.mboundView10 = (ProgressBarBinding) bindings[11];
    setContainedBinding(this.mboundView10);
    this.mboundView1 = (View) bindings[4];
    this.mboundView1.setTag(null);
    this.mboundView2 = (View) bindings[7];
    this.mboundView2.setTag(null);
    this.mutedIcon.setTag(null);
    this.pinnedIcon.setTag(null);
    this.rowLayout.setTag(null);
    this.detailText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // A pending change in the included binding alone also counts as pending for this row.
    if (mboundView10.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets the full-refresh bit 0x2 and also invalidates the included binding, so both refresh
      // on the next pass.
      mDirtyFlags = 0x2L;
    }
    mboundView10.invalidateAll();
    requestRebind();
  }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the included binding the same lifecycle owner as this row.
        mboundView10.setLifecycleOwner(lifecycleOwner);
    }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // The chat uses id 76 here; any other id is rejected with false.
    if (76 == variableId) {
      setChat((de.weldetia.zennolin.model.BaseMainListChat) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setChat(@Nullable de.weldetia.zennolin.model.BaseMainListChat Chat) {
    this.mChat = Chat;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(76);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    BaseMainListChat chat = mChat;
    // These defaults apply when the chat is null: visibilities of 0 (View.VISIBLE on Android), a
    // badge count of 0, and null texts and chat.
    int chatUnreadIconVisibility = 0;
    BaseChat chatGetChat = null;
    java.lang.String chatTitleText = null;
    SpannableStringBuilder chatEmojiText = null;
    int chatBadgeCount = 0;
    java.lang.String chatDetailText = null;
    int chatDividerVisibility = 0;
    int chatEmojiTextVisibility = 0;
    int chatPinnedIconVisibility = 0;
    int chatMutedIconVisibility = 0;

    // Either bit makes the 0x3 test nonzero, so a chat change and a full refresh take the same
    // path.
    if ((dirtyFlags & 0x3L) != 0) {

            // Title and emoji text take getRoot().getContext(), so they are built with the row's
            // own context.
            if (chat != null) {
                // read chat.getUnreadIconVisibility()
                chatUnreadIconVisibility = chat.getUnreadIconVisibility();
                // read chat.getChat()
                chatGetChat = chat.getChat();
                // read chat.getTitleText(getRoot().getContext())
                chatTitleText = chat.getTitleText(getRoot().getContext());
                // read chat.getEmojiText(getRoot().getContext())
                chatEmojiText = chat.getEmojiText(getRoot().getContext());
                // read chat.getBadgeCount()
                chatBadgeCount = chat.getBadgeCount();
                // read chat.getDetailText()
                chatDetailText = chat.getDetailText();
                // read chat.getDividerVisibility()
                chatDividerVisibility = chat.getDividerVisibility();
                // read chat.getEmojiTextVisibility()
                chatEmojiTextVisibility = chat.getEmojiTextVisibility();
                // read chat.getPinnedIconVisibility()
                chatPinnedIconVisibility = chat.getPinnedIconVisibility();
                // read chat.getMutedIconVisibility()
                chatMutedIconVisibility = chat.getMutedIconVisibility();
            }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        // Every view is written from the locals, so a null chat resets the row to the defaults
        // above instead of keeping the old values.
        this.badge.setCount(chatBadgeCount);
        this.avatar.setImageChat(chatGetChat);
        TextViewBindingAdapter.setText(this.titleText, chatTitleText);
        TextViewBindingAdapter.setText(this.emojiText, chatEmojiText);
        this.emojiText.setVisibility(chatEmojiTextVisibility);
        this.unreadIcon.setVisibility(chatUnreadIconVisibility);
        this.mutedIcon.setVisibility(chatMutedIconVisibility);
        this.pinnedIcon.setVisibility(chatPinnedIconVisibility);
        // Both divider views receive the same visibility value.
        this.mboundView1.setVisibility(chatDividerVisibility);
        this.mboundView2.setVisibility(chatDividerVisibility);
        TextViewBindingAdapter.setText(this.detailText, chatDetailText);
    }
    // Runs the included binding on every pass, whatever this row's flags are.
    ViewDataBinding.executeBindingsOn(mboundView10);
  }
  /* flag mapping
      flag 0 (0x1L): chat
      flag 1 (0x2L): null
    flag mapping end*/
}
