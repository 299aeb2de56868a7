/*
 * Turns a whole row into a button: the root ConstraintLayout receives one click listener, and each
 * click is routed through handleClick to the current model's fireAddOption. The model arrives
 * through setModel or setVariable. Because the listener reads the model at click time, replacing
 * the model needs no rebind. The icon and title views are found by id and handed to the base class
 * with no bound values.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * The adapter hands every row its model under the viewModel id; a tap on the row adds an option.
 */
public class ViewHolderPollEditQuestionAddOptionBindingImpl extends ViewHolderPollEditQuestionAddOptionBinding implements de.weldetia.zennolin.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 1 and 2 hold the icon and the title, matching the casts in the private constructor;
    // slot 0 is the root.
    sViewsWithIds.put(de.weldetia.zennolin.R.id.icon_image, 1);
    sViewsWithIds.put(de.weldetia.zennolin.R.id.title_text, 2);
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  @NonNull
  private final View.OnClickListener mCallback1 = new de.weldetia.zennolin.generated.callback.OnClickListener(this, 1);

  public ViewHolderPollEditQuestionAddOptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ViewHolderPollEditQuestionAddOptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 is the full-rebind bit, and 0x1 marks a new model.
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
      setModel((de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionAddOptionModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Only sets bit 0x1. Because executeBindings acts on 0x2 alone, this pass changes no view, and
   * the new model is picked up when the next click reads this.model.
   */
  public void setModel(@Nullable de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionAddOptionModel model) {
    this.model = model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(de.weldetia.zennolin.BR.viewModel);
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
    // The listener is attached only on a full rebind, such as the first pass after construction.
    // It never needs replacing because it does not capture the model.
    if ((dirtyFlags & 0x2L) != 0) {
      this.mboundView0.setOnClickListener(mCallback1);
    }
  }

  @Override
  public final void handleClick(int sourceId, View callbackArg_0) {
    de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionAddOptionModel model = this.model;
    if (model != null) {
      model.fireAddOption();
    }
  }

  private long mDirtyFlags = -1L;
}
