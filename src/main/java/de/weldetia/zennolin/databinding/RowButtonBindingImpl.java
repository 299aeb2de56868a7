/*
 * Binds a button row whose layout includes a progress_bar layout. setText marks bit 0x1 and
 * requests a rebind; executeBindings writes the label and then runs the included progress bar
 * binding. The nested binding is kept in step with this one, so pending state, full invalidation
 * and the lifecycle owner all pass through to it.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import de.weldetia.zennolin.R;

public class RowButtonBindingImpl extends RowButtonBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    // Three slots in total; slot 0's include list places the progress_bar layout's binding in slot
    // 2.
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(0, new String[]{"progress_bar"}, new int[]{2}, new int[]{R.layout.progress_bar});
    sViewsWithIds = null;
  }
  private long mDirtyFlags = -1L;
    @Nullable
    private final ProgressBarBinding mboundView1;

  public RowButtonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private RowButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots: 0 root layout, 1 label, 2 included progress bar binding.
    super(bindingComponent, root, 0
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
      , (TextView) bindings[1]
      );
    this.mboundView1 = (ProgressBarBinding) bindings[2];
    // Registers the included binding as this one's child.
    setContainedBinding(this.mboundView1);
    this.root.setTag(null);
    this.label.setTag(null);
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
    // Reports pending work when only the included binding has changes, even if this binding's own
    // flags are clear.
    if (mboundView1.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0x2 is the full-refresh bit; mask 0x3 in executeBindings includes it, so the label is
      // rewritten on the next pass.
      mDirtyFlags = 0x2L;
    }
    mboundView1.invalidateAll();
    requestRebind();
  }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on, so the included binding observes the same lifecycle.
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Only id 493 is handled; any other id returns false.
    if (493 == variableId) {
      setText((java.lang.String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setText(@Nullable java.lang.String Text) {
    this.mText = Text;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(493);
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
    java.lang.String text = mText;

    if ((dirtyFlags & 0x3L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, text);
    }
    // Runs on every pass regardless of this binding's flags, so the included binding applies its
    // own pending changes.
    ViewDataBinding.executeBindingsOn(mboundView1);
  }
  /* flag mapping
      flag 0 (0x1L): text
      flag 1 (0x2L): null
    flag mapping end*/
}
