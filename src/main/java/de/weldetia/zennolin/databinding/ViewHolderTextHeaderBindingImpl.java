/*
 * Writes the name of a BaseChannelRowViewModel into the header TextView. setViewModel marks bit
 * 0x1 and invalidateAll bit 0x2; executeBindings, run after requestRebind, reads getName and sets
 * the text when either bit is set. The model is not observed, so a name changed on the same model
 * shows only after setViewModel is called again.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ViewHolderTextHeaderBindingImpl extends ViewHolderTextHeaderBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  @NonNull
  private final android.widget.FrameLayout mboundView0;

  public ViewHolderTextHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Two views: the root FrameLayout at index 0 and the header text at index 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ViewHolderTextHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed slots, so no change notices reach this binding.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        );
    this.headerText.setTag(null);
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // The first pass with no model empties the header.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 marks a full refresh.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (de.weldetia.zennolin.BR.viewModel == variableId) {
      setViewModel((de.weldetia.zennolin.chats.channel_join.BaseChannelRowViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable de.weldetia.zennolin.chats.channel_join.BaseChannelRowViewModel viewModel) {
    // Stored without updateRegistration, so the model's own change notices are never seen here.
    this.viewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(de.weldetia.zennolin.BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No slot is registered, so this never has a change to handle.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Read and zeroed under the lock, so a setViewModel during the pass leaves its bit for the
      // next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    de.weldetia.zennolin.chats.channel_join.BaseChannelRowViewModel viewModel = this.viewModel;
    String viewModelName = null;
    // Example: setViewModel gives 0x1, and 0x1 & 0x3 is nonzero, so getName is read. A null model
    // leaves the name null and empties the header.
    if ((dirtyFlags & 0x3L) != 0) {
      if (viewModel != null) {
        viewModelName = viewModel.getName();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerText, viewModelName);
    }
  }

  /**
   * Every bit is set until the constructor narrows it to 0x2.
   */
  private long mDirtyFlags = -1L;
}
