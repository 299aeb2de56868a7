/*
 * Holds the views of a numbered list row, which has no data expressions. The constructor maps the
 * two text views by id and the root by its tag. The single dirty bit only records whether the
 * initial pass has run.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public class RowNumberedListBindingImpl extends RowNumberedListBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewIdMap;

  static {
    includedLayouts = null;
    viewIdMap = new SparseIntArray();
    // number_text_view goes to slot 1 and answer to slot 2. The constructor passes them as slot 2
    // then slot 1 to match the base order (answer, numberText).
    viewIdMap.put(R.id.number_text_view, 1);
    viewIdMap.put(R.id.answer, 2);
  }

  @NonNull
  private final ConstraintLayout container;

  // Dirty Flag
  private long dirtyFlags;

  public RowNumberedListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots: the root at 0 and the two text views listed in viewIdMap.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
  }

  private RowNumberedListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // No observable fields are registered, so no model changes reach this binding.
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );
    this.dirtyFlags = -1;
    // The root layout is kept only in this class, since the base exposes just the two text views.
    this.container = (ConstraintLayout) bindings[0];
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 1 is the only flag, and executeBindings simply clears it because no view depends on
      // data.
      dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return this.dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object object) {
    return true;
  }

  @Override
  protected boolean onFieldChange(int index, Object object, int object1) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
