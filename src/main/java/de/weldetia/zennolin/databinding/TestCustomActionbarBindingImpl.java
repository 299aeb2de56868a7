/*
 * Drives the action bar text views from one observable AppBarModel. setAppBarModel registers the
 * model in slot 0 and sets bit 0x1, and onChangeModel sets 0x2 for field 50 and 0x4 for field 49.
 * executeBindings copies and clears the flags under the lock. It refreshes the title when a bit of
 * 0xb is set and the subtitle when a bit of 0xd is set. invalidateAll's 0x8 is in both masks, so
 * it refreshes both.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class TestCustomActionbarBindingImpl extends TestCustomActionbarBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // nav_icon is found by its id rather than a tag and placed at index 3, which is why the
    // constructor clears no tag on navIcon.
    sViewsWithIds.put(de.weldetia.zennolin.R.id.nav_icon, 3);
  }

  // enrolling an object to this binding need to be invalidated before it notifies.
  private long mDirtyFlags = 0xffffffffffffffffL;

  public TestCustomActionbarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root at 0, the subtitle at 1, the title at 2 and the navigation button at 3,
    // matching the casts in the constructor below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private TestCustomActionbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (androidx.appcompat.widget.AppCompatImageButton) bindings[3]
        , (de.weldetia.zennolin.customs.views.SingleLineTextView) bindings[2]
        , (de.weldetia.zennolin.customs.views.SingleLineTextView) bindings[1]
    );
    this.rootLayout.setTag(null);
    this.titleView.setTag(null);
    this.subtitleView.setTag(null);
    setRootTag(root);
    invalidateAll();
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
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 48, the id setAppBarModel announces, is handled; any other id returns
    // false.
    if (48 == variableId) {
      setAppBarModel((de.zennolin.messenger.ui_models.AppBarModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeModel((de.zennolin.messenger.ui_models.AppBarModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeModel(de.zennolin.messenger.ui_models.AppBarModel Model, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 50) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 49) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String modelTitle = null;
    java.lang.String modelSubTitle = null;
    // A null model skips both getters, so both text views receive null text.
    de.zennolin.messenger.ui_models.AppBarModel model = appBarModel;

    if ((dirtyFlags & 0xfL) != 0) {


      if (((dirtyFlags & 0xbL) != 0)) {

          if (model != null) {
            // read model.title
            modelTitle = model.getTitle();
          }
      }
      if (((dirtyFlags & 0xdL) != 0)) {

          if (model != null) {
            // read model.subTitle
            modelSubTitle = model.getSubTitle();
          }
      }
    }
    if ((dirtyFlags & 0xdL) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, modelSubTitle);
    }
    if ((dirtyFlags & 0xbL) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, modelTitle);
    }
  }
  @Override
  public void setAppBarModel(@Nullable de.zennolin.messenger.ui_models.AppBarModel Model) {
    // Moves the listener to the new model before storing it, so changes in the old model stop
    // marking this binding dirty.
    updateRegistration(0, Model);
    this.appBarModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(48);
    super.requestRebind();
  }
}
