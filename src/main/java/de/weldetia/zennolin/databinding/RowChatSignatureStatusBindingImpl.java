/*
 * Puts a ChatAccessSignatureStatus into the row by passing its title and description resource ids
 * to Databinder.setTextRes. The status object is not observed. Only setSignatureStatus (bit 0x1)
 * and invalidateAll (bit 0x2) request a rebind, and executeBindings rewrites both texts whenever
 * either bit is present.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.chat_info.signature.ChatAccessSignatureStatus;

public class RowChatSignatureStatusBindingImpl extends RowChatSignatureStatusBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The divider has no binding expression, so it is located through its id and stored in slot 3
    // of the four-slot array.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.divider, 3);
  }

  private long mDirtyFlags = -1L;

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public RowChatSignatureStatusBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private RowChatSignatureStatusBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields means nothing is registered for change tracking, which is why
    // onFieldChange always returns false.
    super(bindingComponent, root, 0
        , (android.view.View) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.description.setTag(null);
    this.title.setTag(null);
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (761 == variableId) {
      setSignatureStatus((ChatAccessSignatureStatus) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }



  @Override
  public void setSignatureStatus(@Nullable ChatAccessSignatureStatus chatAccessSignatureStatus) {
    // Without updateRegistration, later changes inside the same status object trigger no rebind;
    // only calling this setter again does.
    this.chatAccessSignatureStatus = chatAccessSignatureStatus;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(761);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    // variable declarations
    int chatAccessSignatureStatusDescriptionRes = 0;
    int chatAccessSignatureStatusTitleRes = 0;
    ChatAccessSignatureStatus chatAccessSignatureStatus = this.chatAccessSignatureStatus;

    if ((dirtyFlags & 0x3L) != 0) {
      // With a null status, both resource ids stay 0, and 0 is still passed to setTextRes for both
      // views.
      if (chatAccessSignatureStatus != null) {
        chatAccessSignatureStatusTitleRes = chatAccessSignatureStatus.getTitleRes();
        chatAccessSignatureStatusDescriptionRes = chatAccessSignatureStatus.getDescriptionRes();
      }
      de.weldetia.zennolin.customs.databinding.Databinder.setTextRes(this.description, chatAccessSignatureStatusDescriptionRes);
      de.weldetia.zennolin.customs.databinding.Databinder.setTextRes(this.title, chatAccessSignatureStatusTitleRes);
    }
  }
}
