/*
 * Shows the summary of a PollEditQuestionSettingsModel.ViewModel in the row and routes taps
 * anywhere on the row to the model's clickListener. setViewModel registers the model for change
 * notices and marks bit 0x1, and invalidateAll marks 0x2. executeBindings, run after
 * requestRebind, redraws both the text and the listener whenever either bit is set.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ViewHolderPollEditQuestionSettingsBindingImpl extends ViewHolderPollEditQuestionSettingsBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ViewHolderPollEditQuestionSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Two views: index 0 is the root LinearLayout and index 1 the summary text.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ViewHolderPollEditQuestionSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One observed slot, taken by the view model in setViewModel.
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[1]
        );
    this.summaryText.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Queues the first pass, so before setViewModel the row shows no text and has no click
    // listener.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 marks a full refresh; executeBindings tests it together with 0x1 through the 0x3 mask.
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
    // Any other id is refused with false.
    if (de.weldetia.zennolin.BR.viewModel == variableId) {
      setViewModel((de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionSettingsModel.ViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionSettingsModel.ViewModel viewModel) {
    // Moves the change listener from the old model to the new one in slot 0, so the row follows
    // later notices from this model alone.
    updateRegistration(0, viewModel);
    this.viewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(de.weldetia.zennolin.BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      // Every property notice of the model marks 0x1, which also re-reads clickListener, a plain
      // field that is picked up only on such a rebind.
      case 0 :
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Read and zeroed under the lock, so bits set during the pass cause another one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionSettingsModel.ViewModel viewModel = this.viewModel;
    String viewModelSummary = null;
    View.OnClickListener viewModelClickListener = null;
    // Example: after setViewModel the flags are 0x1, and 0x1 & 0x3 is nonzero, so the summary and
    // listener are set. With a null model both become null, and the row loses its click listener.
    if ((dirtyFlags & 0x3L) != 0) {
      if (viewModel != null) {
        viewModelSummary = viewModel.getSummary();
        viewModelClickListener = viewModel.clickListener;
      }
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.summaryText, viewModelSummary);
      // Set on the root LinearLayout, so a tap anywhere on the row reaches the listener.
      this.mboundView0.setOnClickListener(viewModelClickListener);
    }
  }

  private long mDirtyFlags = -1L;
}
