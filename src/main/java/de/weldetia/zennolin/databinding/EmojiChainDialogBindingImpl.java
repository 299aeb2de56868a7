/*
 * Concrete binding for emoji_chain_dialog: it maps four views, keeps the UIModel in observer slot
 * 0 and the included login_emoji_chain_view binding in slot 1, and tracks what changed in a
 * dirty-bit mask. setModel, field changes reported through onFieldChange, and invalidateAll each
 * set bits and request a rebind. executeBindings then snapshots and clears the mask, reads
 * description9 from the model into textView and forwards the model to the included binding. The
 * included binding is invalidated, queried for pending work, given the lifecycle owner and
 * executed together with this one.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.zennolin.messenger.zennolin_emojis.EmojisDialog;

public class EmojiChainDialogBindingImpl extends EmojiChainDialogBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    // The include sits inside the view at index 1 (the inner ConstraintLayout) and its binding
    // lands in bindings[3]; the size 4 passed to mapBindings covers indices 0 to 3.
    sIncludes.setIncludes(1, new String[] {"login_emoji_chain_view"}, new int[] {3}, new int[] {de.weldetia.zennolin.R.layout.login_emoji_chain_view});
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final ScrollView mboundView0;
  @NonNull
  private final ConstraintLayout mboundView1;

  /**
   * Bits: 0x1 model replaced or wholly changed, 0x2 included binding changed, 0x4 model field 206
   * changed, 0x8 full invalidation.
   */
  private long mDirtyFlags = -1L;
  public EmojiChainDialogBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private EmojiChainDialogBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 2
        , (TextView) bindings[2]
        , (LoginEmojiChainViewBinding) bindings[3]
        );
    this.textView.setTag(null);
    // Makes this binding the parent of the included binding, which executeBindingsOn later drives.
    setContainedBinding(this.loginEmojiChainView);
    this.mboundView0 = (ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (ConstraintLayout) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x8L;
    }
    loginEmojiChainView.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (loginEmojiChainView.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (515 == variableId) {
      setModel((EmojisDialog.UIModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setModel(@Nullable EmojisDialog.UIModel Model) {
    // Moves observer slot 0 to the new model and drops the listener on the old one; a null model
    // just clears the slot.
    updateRegistration(0, Model);
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(515);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    this.loginEmojiChainView.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeModel((EmojisDialog.UIModel) object, fieldId);
      case 1 :
        return onChangeLoginEmojiChainView((LoginEmojiChainViewBinding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeModel(EmojisDialog.UIModel Model, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 206) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLoginEmojiChainView(LoginEmojiChainViewBinding LoginEmojiChainView, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    EmojisDialog.UIModel model = mModel;
    int modelDescription9Int0 = 0;

    // 0xd is 0x1|0x4|0x8, so a new model, a field-206 change or a full invalidation rereads
    // description9; with a null model the resource id stays 0.
    if ((dirtyFlags & 0xdL) != 0) {



                if (model != null) {
                    // read model.description9
                    modelDescription9Int0 = model.getDescription9();
                }
    }
    if ((dirtyFlags & 0xdL) != 0) {

        Databinder.setTextRes(this.textView, modelDescription9Int0);
    }
    // 0x9 leaves out 0x4, so a field-206 change updates the text but does not hand the model to
    // the included binding again: dirty 0x4 gives 0x4 & 0x9 = 0.
    if ((dirtyFlags & 0x9L) != 0) {

        this.loginEmojiChainView.setUiModel(model);
    }
    // Runs whatever the bits are, so a change flagged only by 0x2 is still applied in the included
    // binding.
    executeBindingsOn(loginEmojiChainView);
  }
}
