/*
 * Binds one registration-token row. Setting the view model or the action handler stores the value,
 * marks a dirty bit and requests a rebind; executeBindings later copies the pending changes into
 * the views. mDirtyFlags is guarded by the object's lock and uses 0x1 for the view model, 0x2 for
 * the handler and 0x4 for the full refresh set by invalidateAll. Text views update only on the
 * view-model or full-refresh bit. Click listeners are rebuilt on any bit, because they depend on
 * both variables.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.adapter.ActiveRegistrationTokensAdapter;

public class RowActiveRegistrationTokenBindingImpl extends RowActiveRegistrationTokenBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = null;
  /**
   * Starts with all bits set, so the binding reads as pending until the constructor's
   * invalidateAll replaces the value with the full-refresh bit alone.
   */
  private long mDirtyFlags = -1L;
  public RowActiveRegistrationTokenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Maps five views from the root, with no includes and no extra ids, and hands the array to the
    // private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private RowActiveRegistrationTokenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order: 0 row layout, 1 created text, 2 name text, 3 last-used text, 4 action button;
    // the casts must follow the superclass parameter order, not the slot order.
    super(bindingComponent, root, 0
      , (AppCompatImageButton) bindings[4]
      , (ConstraintLayout) bindings[0]
      , (TextView) bindings[2]
      , (TextView) bindings[1]
      , (TextView) bindings[3]
      );
    // Clears each mapped view's tag, then setRootTag ties the root to this binding and
    // invalidateAll schedules the first full bind.
    this.actionButton.setTag(null);
    this.rowLayout.setTag(null);
    this.nameText.setTag(null);
    this.createdText.setTag(null);
    this.lastUsedText.setTag(null);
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
      // Assigns rather than ORs the full-refresh bit; executeBindings treats it like both variable
      // bits because masks 0x5 and 0x7 both include 0x4.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Dispatches by variable id: 336 goes to the view model and 11 to the handler; any other id
    // changes nothing and returns false.
    if (336 == variableId) {
      setViewModel((ActiveRegistrationTokensAdapter.TokenListViewModel) variable);
    }
    else if (11 == variableId) {
      setActionHandler((ActiveRegistrationTokensAdapter.ActionHandler) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setActionHandler(@Nullable ActiveRegistrationTokensAdapter.ActionHandler ActionHandler) {
    this.mActionHandler = ActionHandler;
    synchronized(this) {
      // Bit 0x2 only triggers a listener rebuild; the texts stay untouched because mask 0x5
      // excludes it.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }
  public void setViewModel(@Nullable ActiveRegistrationTokensAdapter.TokenListViewModel ViewModel) {
    this.mViewModel = ViewModel;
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
    // Takes and clears the flags in one locked step, so a setter called during the pass sets fresh
    // bits and schedules another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelNameText = null;
    android.view.View.OnClickListener actionButtonListener = null;
    java.lang.String viewModelCreatedText = null;
    java.lang.String viewModelLastUsedText = null;
    android.view.View.OnClickListener rowClickListener = null;
    de.weldetia.zennolin.adapter.ActiveRegistrationTokensAdapter.TokenListViewModel viewModel = mViewModel;
    de.weldetia.zennolin.adapter.ActiveRegistrationTokensAdapter.ActionHandler actionHandler = mActionHandler;

    // Example: after only setActionHandler, dirtyFlags is 0x2; 0x2 & 0x7 is nonzero, so listeners
    // are rebuilt, but 0x2 & 0x5 is zero, so the text reads are skipped.
    if ((dirtyFlags & 0x7L) != 0) {

        if ((dirtyFlags & 0x5L) != 0) {

            // With a null view model, the three strings stay null and the text views receive null
            // text.
            if (viewModel != null) {
                // read viewModel.getNameText()
                viewModelNameText = viewModel.getNameText();
                // read viewModel.getCreatedText()
                viewModelCreatedText = viewModel.getCreatedText();
                // read viewModel.getLastUsedText()
                viewModelLastUsedText = viewModel.getLastUsedText();
            }
        }

                // Listeners are requested with the current view model even when it is null;
                // without a handler both stay null, so the later setOnClickListener calls remove
                // any earlier listeners.
                if (actionHandler != null) {
                    // read actionHandler.getActionButtonClickListener(viewModel)
                    actionButtonListener = actionHandler.getActionButtonClickListener(viewModel);
                    // read actionHandler.getRowClickListener(viewModel)
                    rowClickListener = actionHandler.getRowClickListener(viewModel);
                }
    }
    if ((dirtyFlags & 0x7L) != 0) {

        this.actionButton.setOnClickListener(actionButtonListener);
        this.rowLayout.setOnClickListener(rowClickListener);
    }
    if ((dirtyFlags & 0x5L) != 0) {

        TextViewBindingAdapter.setText(this.nameText, viewModelNameText);
        TextViewBindingAdapter.setText(this.createdText, viewModelCreatedText);
        TextViewBindingAdapter.setText(this.lastUsedText, viewModelLastUsedText);
    }
  }
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): actionHandler
      flag 2 (0x4L): null
    flag mapping end*/
}
