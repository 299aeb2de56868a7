/*
 * Binds a small channel row from one chat. setChat marks bit 0x1 and requests a rebind, and
 * invalidateAll sets bit 0x2. When either bit is set, executeBindings passes the chat to the
 * avatar and its name to the text view. Flags are swapped out under the object's lock, so updates
 * made during a pass trigger another one.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.views.ChatImageView;
import de.weldetia.zennolin.customs.views.SingleLineEmojiCompatTextView;

public class RowChannelSmallBindingImpl extends RowChannelSmallBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  private long mDirtyFlags = -1L;
  public RowChannelSmallBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: 0 root layout, 1 avatar, 2 name text.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private RowChannelSmallBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (ChatImageView) bindings[1]
      , (SingleLineEmojiCompatTextView) bindings[2]
      );
    this.avatar.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.nameText.setTag(null);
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
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Id 336 selects the chat here; any other id is ignored and returns false.
    if (336 == variableId) {
      setChat((de.weldetia.zennolin_api.model.base.BaseChat) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setChat(@Nullable de.weldetia.zennolin_api.model.base.BaseChat Chat) {
    this.mChat = Chat;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(336);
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
    de.weldetia.zennolin_api.model.base.BaseChat chat = mChat;
    java.lang.String chatGetName = null;

    // Both bits lead to the same work: either 0x1 or 0x2 gives a nonzero result with mask 0x3.
    if ((dirtyFlags & 0x3L) != 0) {

            // A null chat leaves the name null, while the avatar is still handed the null chat.
            if (chat != null) {
                // read chat.getName()
                chatGetName = chat.getName();
            }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        this.avatar.setImageChat(chat);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, chatGetName);
    }
  }
  /* flag mapping
      flag 0 (0x1L): chat
      flag 1 (0x2L): null
    flag mapping end*/
}
