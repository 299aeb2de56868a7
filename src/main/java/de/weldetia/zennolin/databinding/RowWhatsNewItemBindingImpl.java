/*
 * Writes one changelog model's content into the item row's text view and leaves the icon
 * untouched. The id table maps the dot view to slot 2, which becomes the icon field. The text view
 * sits at slot 1 and the root at slot 0. setModel marks dirty bit 0x1 and invalidateAll marks 0x2,
 * and executeBindings clears them and sets the text whenever either was marked.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.whats_new.model.ChangelogItemModel;

public class RowWhatsNewItemBindingImpl extends RowWhatsNewItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Reserves slot 2 for the view with id dot, so mapBindings finds it by id and it is passed to
    // the base as the icon field.
    sViewsWithIds.put(R.id.dot, 2);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public RowWhatsNewItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private RowWhatsNewItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView) bindings[2], (TextView) bindings[1]);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    mboundView0.setTag(null);
    // Only the text view's tag is reset; the icon comes from the id table above rather than from a
    // binding tag.
    this.text.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (336 == variableId) {
      setModel((ChangelogItemModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setModel(@Nullable ChangelogItemModel Model) {
    this.mModel = Model;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(336);
    super.requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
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
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String modelContent = null;
    ChangelogItemModel model = mModel;

    if ((dirtyFlags & 0x3L) != 0) {

      // With a null model the content stays null and the text view is still set, so the old text
      // is replaced with null rather than kept.
      if (model != null) {
        modelContent = model.getContent();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      TextViewBindingAdapter.setText(this.text, modelContent);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
