/*
 * Binds an add row. setText and setClickListener each store their value, set a dirty bit (0x2 for
 * text, 0x1 for the listener) and request a rebind. executeBindings then pushes only the parts
 * whose bits are set, and the 0x4 bit from invalidateAll refreshes both. The click listener is
 * attached to the root constraint layout, not to the icon or the label.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RowAddBindingImpl extends RowAddBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps the view with id add to slot 2 so it is captured even though no expression targets it; it
   * becomes the icon field.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(de.weldetia.zennolin.R.id.add, 2);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  private long mDirtyFlags = -1L;
  public RowAddBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: 0 root layout, 1 label, 2 the id-mapped icon.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private RowAddBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (ImageView) bindings[2]
      , (TextView) bindings[1]
      );
    // Only the label and the root layout have their tags cleared; the icon mapped by id is left as
    // is.
    this.label.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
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
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Id 224 sets the click listener and 493 the text; other ids return false with no change.
    if (224 == variableId) {
      setClickListener((android.view.View.OnClickListener) variable);
    }
    else if (493 == variableId) {
      setText((java.lang.String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
    this.mClickListener = ClickListener;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(224);
    super.requestRebind();
  }
  public void setText(@Nullable java.lang.String Text) {
    this.mText = Text;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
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
      // Reads and clears the flags under the lock, so updates arriving mid-pass schedule another
      // pass.
      mDirtyFlags = 0;
    }
    android.view.View.OnClickListener clickListener = mClickListener;
    java.lang.String text = mText;

    // Mask 0x6 covers the text and full-refresh bits; after only setClickListener (0x1), 0x1 & 0x6
    // is zero and the label is not touched.
    if ((dirtyFlags & 0x6L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, text);
    }
    // Mask 0x5 covers the listener and full-refresh bits; a null listener removes the root's
    // current listener.
    if ((dirtyFlags & 0x5L) != 0) {

        this.mboundView0.setOnClickListener(clickListener);
    }
  }
  /* flag mapping
      flag 0 (0x1L): clickListener
      flag 1 (0x2L): text
      flag 2 (0x4L): null
    flag mapping end*/
}
