/*
 * Shows a title string in a section title row. setTitle stores the string and marks a dirty bit,
 * and executeBindings then writes it to the text view. The title is a plain String that nothing
 * observes, so showing a new value takes another setTitle call.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textview.MaterialTextView;

public class RowSectionTitleBindingImpl extends RowSectionTitleBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewIds;

  static {
    includedLayouts = null;
    // No view is found by id; the root and the title view come from tags into slots 0 and 1.
    viewIds = null;
  }

  // Dirty Flag
  private long dirtyFlags;

  public RowSectionTitleBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, viewIds));
  }

  private RowSectionTitleBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero observable fields, since the title is not observed; onFieldChange therefore always
    // reports false.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[0]
        , (MaterialTextView) bindings[1]
        );
    // invalidateAll overwrites this -1 at once with 2.
    this.dirtyFlags = -1;
    this.rootLayout.setTag(null);
    this.titleView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0x2 is the full refresh and bit 0x1 marks a new title. executeBindings tests 0x3, so
      // either bit rewrites the text.
      dirtyFlags = 2;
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
    switch (variableId) {
      // Variable 809 is the title; a non-String value fails in the cast.
      case 809: {
        setTitle((String) object);
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int index, Object object, int object1) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Takes and clears the flags under the lock, so a setTitle call during this pass is applied in
    // the next one.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String title = mTitle;
    if ((dirtyFlags & 0x3L) != 0) {

      // A null title is handed to TextViewBindingAdapter unchanged.
      TextViewBindingAdapter.setText(this.titleView, title);
    }
  }

  // setters
  @Override
  public void setTitle(@Nullable String Title) {
    this.mTitle = Title;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    // Uses the same id 809 that setVariable accepts for the title.
    notifyPropertyChanged(809);
    super.requestRebind();
  }
}
