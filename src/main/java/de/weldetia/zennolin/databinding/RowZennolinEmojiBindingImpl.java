/*
 * Fills an emoji row from a ZennolinEmoji: the image gets the emoji's image resource, and the text
 * view gets its index and name joined together. setEmoji stores the emoji, sets dirty bit 0x1 and
 * requests a rebind, while invalidateAll sets 0x2. executeBindings takes and clears the flags
 * under the lock and updates both views when either bit is set.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.zennolin.messenger.zennolin_emojis.ZennolinEmoji;

public class RowZennolinEmojiBindingImpl extends RowZennolinEmojiBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * This is the root ConstraintLayout in slot 0, kept so that its binding tag can be cleared.
   */
  @NonNull
  private final ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public RowZennolinEmojiBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // There are three tagged views: the root in slot 0, the image in slot 1 and the name in slot
    // 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private RowZennolinEmojiBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatImageView) bindings[1]
        , (TextView) bindings[2]
        );
    this.emojiImage.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.emojiName.setTag(null);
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // The emoji is accepted under id 515, and any other id returns false.
    if (515 == variableId) {
      setEmoji((ZennolinEmoji) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setEmoji(@Nullable ZennolinEmoji Emoji) {
    this.mEmoji = Emoji;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(515);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ZennolinEmoji emoji = mEmoji;
    String emojiIndex = null;
    String emojiName = null;
    int emojiImageResId = 0;
    String emojiIndexText = null;

    if ((dirtyFlags & 0x3L) != 0) {
        if (emoji != null) {
          emojiName = emoji.getName();
          emojiImageResId = emoji.getImageResId();
          emojiIndex = emoji.getIndex();
        }

        // Shown as "<index> - <name>"
        emojiIndexText = (emojiIndex) + (" - ");
        // For index "12" and name "wave" the text becomes "12 - wave". With no emoji both parts
        // are null, and string concatenation writes each one as null.
        emojiIndexText = (emojiIndexText) + (emojiName);
    }
    if ((dirtyFlags & 0x3L) != 0) {
        // With no emoji set, the resource id passed here is 0.
        Databinder.setImageRes(this.emojiImage, emojiImageResId);
        TextViewBindingAdapter.setText(this.emojiName, emojiIndexText);
    }
  }
}
