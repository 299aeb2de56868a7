/*
 * Binds a poll-question editing layout (a constraint root, two material buttons, a divider and a
 * RecyclerView) to a PollEditQuestionFragment action handler and view model. Setting either
 * variable sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes and clears
 * the bits under the lock, reads only the values whose bits are set, and applies click listeners,
 * button texts, the item decoration and the adapter to the views. Neither variable is observed for
 * property changes, so new view model values reach the views only when the variable is set again
 * or invalidateAll runs.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.fragments.polls.PollEditQuestionFragment;

public class FragmentEditPollQuestionBindingImpl extends FragmentEditPollQuestionBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // The divider has an id but no binding expression, so it is found by id and stored in slot 4
    // of the bindings array that the private constructor reads.
    sViewsWithIds.put(R.id.divider_bottom, 4);
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public FragmentEditPollQuestionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills an array of 5 entries. Index 0 is the root, indexes 1 to 3 are the views
    // tagged in the layout, and index 4 is the divider taken from sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private FragmentEditPollQuestionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the count of observed local fields; nothing is registered for observation here,
    // which is why onFieldChange always returns false.
    super(bindingComponent, root, 0
        , (com.google.android.material.button.MaterialButton) bindings[2]
        , (com.google.android.material.button.MaterialButton) bindings[3]
        , (android.view.View) bindings[4]
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        );
    // The layout tags were only needed by mapBindings to locate these views, so they are cleared
    // once the views are mapped.
    this.btnPrimary.setTag(null);
    this.btnSecondary.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.rvOptions.setTag(null);
    setRootTag(root);
    // Forces the first complete bind, because the full-rebind bit satisfies both the handler mask
    // and the view model mask in executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigned rather than OR-ed: 0x4 alone matches both the 0x5 and 0x6 tests, so any bits
        // set earlier are not needed.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 11 and 536 are the ids for handler and viewModel, the same ids the setters report through
    // notifyPropertyChanged. Any other id returns false, so the caller knows the variable was not
    // taken.
    if (11 == variableId) {
      setHandler((PollEditQuestionFragment.ActionHandler) variable);
    }
    else if (536 == variableId) {
      setViewModel((PollEditQuestionFragment.ViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setHandler(@Nullable PollEditQuestionFragment.ActionHandler HandlerVariable) {
    this.actionHandler = HandlerVariable;
    synchronized(this) {
      // Bit 0x1 marks only the handler. The next pass re-reads the click listeners but leaves
      // texts and adapter alone unless 0x2 or 0x4 is also set.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }
  public void setViewModel(@Nullable PollEditQuestionFragment.ViewModel ViewModelVariable) {
    this.viewModel = ViewModelVariable;
    synchronized(this) {
      // Bit 0x2 makes the next pass re-read all four view model values together; there are no
      // finer-grained bits for them.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(536);
    super.requestRebind();
  }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and clearing the bits in one locked step means a setter that runs during
        // this pass sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener actionHandlerOnPositiveButtonWithKotlinInvoke = null;
        androidx.recyclerview.widget.RecyclerView.ItemDecoration viewModelGetItemOptionsDecoratorWithKotlinInvoke = null;
        androidx.recyclerview.widget.RecyclerView.Adapter viewModelGetEditQuestionAdapter = null;
        android.view.View.OnClickListener actionHandlerOnNegativeButtonWithKotlinInvoke = null;
        de.weldetia.zennolin.fragments.polls.PollEditQuestionFragment.ActionHandler handler = actionHandler;
        java.lang.String viewModelSecondaryText = null;
        java.lang.String viewModelPrimaryText = null;
        de.weldetia.zennolin.fragments.polls.PollEditQuestionFragment.ViewModel viewModel = this.viewModel;

        // Mask 0x6 is viewModel or full rebind. With a null view model the locals stay null, so
        // both buttons get null text and the list gets a null decoration and adapter.
        if ((dirtyFlags & 0x6L) != 0) {
            if (viewModel != null) {
                // read viewModel.editQuestionAdapter
                viewModelGetEditQuestionAdapter = viewModel.getEditQuestionAdapter();
                // read viewModel.primaryText
                viewModelPrimaryText = viewModel.getPrimaryText();
                // read viewModel.itemOptionsDecorator
                viewModelGetItemOptionsDecoratorWithKotlinInvoke = viewModel.getItemOptionsDecorator();
                // read viewModel.secondaryText
                viewModelSecondaryText = viewModel.getSecondaryText();
            }
        }
        // Mask 0x5 is handler or full rebind; a null handler leaves both listeners null, which
        // removes any listener set before.
        if ((dirtyFlags & 0x5L) != 0) {
            if (handler != null) {
                // read handler::onPositiveButton
                actionHandlerOnPositiveButtonWithKotlinInvoke = handler.onPositiveButton;
                // read handler::onNegativeButton
                actionHandlerOnNegativeButtonWithKotlinInvoke = handler.onNegativeButton;
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.btnPrimary.setOnClickListener(actionHandlerOnNegativeButtonWithKotlinInvoke);
            this.btnSecondary.setOnClickListener(actionHandlerOnPositiveButtonWithKotlinInvoke);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Runs in the same 0x6 pass as the decoration and adapter, so one view model change
            // refreshes texts, decoration and adapter together.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnPrimary, viewModelPrimaryText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnSecondary, viewModelSecondaryText);
            de.weldetia.zennolin.customs.databinding.Databinder.addItemDecoration(this.rvOptions, viewModelGetItemOptionsDecoratorWithKotlinInvoke);
            this.rvOptions.setAdapter(viewModelGetEditQuestionAdapter);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: handler
        0x2L: viewModel
        0x4L: full rebind
    flag mapping end*/
}
