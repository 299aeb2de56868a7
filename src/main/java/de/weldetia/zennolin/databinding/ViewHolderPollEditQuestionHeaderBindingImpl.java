/*
 * Keeps the poll question header row in step with a PollEditQuestionHeaderModel.ViewModel in both
 * directions. setViewModel, or any change the view model reports, marks the binding dirty;
 * executeBindings then copies the name and subtitle into the two text views. Edits in the title
 * field run titleTextListener, which writes the text back through setName. The setters and
 * executeBindings share the dirty bits under the object lock. The constructor ends with
 * invalidateAll so that the first pass also attaches the title text watcher.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ViewHolderPollEditQuestionHeaderBindingImpl extends ViewHolderPollEditQuestionHeaderBinding  {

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
  // the question text typed into the title field goes back into the view model
  private androidx.databinding.InverseBindingListener titleTextListener = () -> {
    de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionHeaderModel.ViewModel model = viewModel;
    if (model != null) {
      model.setName(androidx.databinding.adapters.TextViewBindingAdapter.getTextString(titleText));
    }
  };

  public ViewHolderPollEditQuestionHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The 3 is the number of tagged views in the layout: index 0 is the root LinearLayout, 1 the
    // title and 2 the subtitle, matching the casts in the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ViewHolderPollEditQuestionHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 reserves one observed-object slot, which updateRegistration(0, ...) uses for the view
    // model.
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    // mapBindings found these views by their binding tags; the tags are cleared once the
    // references are held.
    this.titleText.setTag(null);
    this.subtitleText.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs: the text branch in executeBindings tests 0x3, so 0x2 already
      // covers what 0x1 would do.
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
    // Any other id returns false, so a caller setting variables by id can tell the value was not
    // taken.
    if (de.weldetia.zennolin.BR.viewModel == variableId) {
      setViewModel((de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionHeaderModel.ViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionHeaderModel.ViewModel viewModel) {
    // Moves the change listener from the previous model to this one in slot 0; a null model only
    // unregisters the old one.
    updateRegistration(0, viewModel);
    this.viewModel = viewModel;
    synchronized(this) {
      // ORing keeps a pending 0x2 from the constructor, so a model set before the first pass still
      // gets the text watcher attached.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(de.weldetia.zennolin.BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      // Any property the model reports, not just name or subtitle, marks 0x1 and rebinds both
      // texts.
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
      // Taking and zeroing the flags under the lock means a change made during the pass sets fresh
      // bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionHeaderModel.ViewModel viewModel = this.viewModel;
    String viewModelName = null;
    String viewModelSubtitle = null;
    // Example: setViewModel alone gives 0x1; 0x1 & 0x3 is nonzero, so both texts update, while 0x1
    // & 0x2 is zero, so the watcher is not added again. A null model sets both texts to null,
    // which empties them.
    if ((dirtyFlags & 0x3L) != 0) {
      if (viewModel != null) {
        viewModelName = viewModel.getName();
        viewModelSubtitle = viewModel.getSubtitle();
      }
      // This adapter skips a text equal to the one shown, so the name titleTextListener has just
      // written back does not replace the field's text.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelName);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, viewModelSubtitle);
    }
    if ((dirtyFlags & 0x2L) != 0) {
      // Runs only on a full refresh; the last argument is the listener fired on each text change.
      androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.titleText, null, null, null, titleTextListener);
    }
  }

  /**
   * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x2.
   */
  private long mDirtyFlags = -1L;
}
