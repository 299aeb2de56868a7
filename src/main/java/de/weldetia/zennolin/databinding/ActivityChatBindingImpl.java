/*
 * Keeps the toolbar of the activity_chat layout in step with an AppBarModel. setAppBarModel and
 * observed property changes only mark bits in mDirtyFlags and ask for a rebind. executeBindings
 * then copies and clears the bits and updates only the toolbar title, subtitle or sync icon whose
 * mask matches. The bit layout is shared by onChangeAppBarModel, invalidateAll and
 * executeBindings, so a new bit must be added to all three consistently.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.databinding.DataBinder;
import de.zennolin.messenger.ui_models.AppBarModel;

public class ActivityChatBindingImpl extends ActivityChatBinding {
  @Nullable
  private static final IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * 0x1 marks the model itself, 0x2, 0x4 and 0x8 single properties, and 0x20 a full refresh. The
   * mask in executeBindings covers bits 0x1 through 0x20.
   */
  private long mDirtyFlags;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The root (slot 0) and the toolbar (slot 1) are not in this id map; mapBindings locates them
    // by tag.
    sViewsWithIds.put(R.id.appbar, 2);
    sViewsWithIds.put(R.id.container, 3);
    sViewsWithIds.put(R.id.floatingButton, 4);
  }

  public ActivityChatBindingImpl(@Nullable DataBindingComponent dataBindingComponent,
      @NonNull View root) {
    // The array length 5 covers the root, the toolbar and the three id-mapped views.
    this(dataBindingComponent, root, ViewDataBinding.mapBindings(dataBindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ActivityChatBindingImpl(DataBindingComponent dataBindingComponent, View root,
      Object[] bindings) {
    // Passes one observable slot to the parent; slot 0 is used for the AppBarModel registration in
    // setAppBarModel.
    super(dataBindingComponent, root, 1, (AppBarLayout) bindings[2], (FrameLayout) bindings[3], (FloatingActionButton) bindings[4], (MaterialToolbar) bindings[1]);
    // Starts with all bits set; invalidateAll immediately replaces this with 0x20.
    this.mDirtyFlags = -1;

    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.toolbar.setTag(null);
    // Associates this binding with the root view so that it can be found from that view later.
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
      // Example: after this, dirtyFlags is 0x20 and 0x20 & 0x23, 0x20 & 0x25 and 0x20 & 0x29 are
      // all non-zero, so every toolbar value is written once.
      mDirtyFlags = 32;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeAppBarModel((AppBarModel) object, fieldId);
    }
    return false;
  }

  /**
   * Maps a reported field id to its dirty bit. Returning true lets ViewDataBinding schedule a
   * rebind.
   */
  private boolean onChangeAppBarModel(AppBarModel AppBarModel, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 50) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 49) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 528) {
      synchronized (this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 65) {
      synchronized (this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Id 48 is the same id that setAppBarModel announces through notifyPropertyChanged.
    if (48 == variableId) {
      setAppBarModel((AppBarModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAppBarModel(@Nullable AppBarModel AppBarModel) {
    // Re-registers slot 0 on the new model, dropping the listener on any previous model. A null
    // model leaves nothing observed.
    updateRegistration(0, AppBarModel);
    this.mAppBarModel = AppBarModel;
    synchronized(this) {
      // 0x1 is in every toolbar mask, so replacing the model refreshes all three values.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(48);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Taking and resetting the flags together keeps a change that arrives during the view update
      // for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    AppBarModel appBarModel = mAppBarModel;
    int androidxDatabindingViewDataBindingSafeUnboxAppBarModelSyncStatusIcon = 0;
    String androidxDatabindingViewDataBindingSafeUnboxAppBarModelSubtitle = null;
    String androidxDatabindingViewDataBindingSafeUnboxAppBarModelTitle = null;

    if ((dirtyFlags & 0x3fL) != 0) {

      // Example: field 50 fires, giving 0x2; 0x2 & 0x23 is non-zero, so only the title is read and
      // applied.
      if ((dirtyFlags & 0x23L) != 0) {

        if (appBarModel != null) {
          androidxDatabindingViewDataBindingSafeUnboxAppBarModelTitle = appBarModel.getTitle();
        }
      }
      if ((dirtyFlags & 0x31L) != 0) {

        if (appBarModel != null) {
          // the value is not bound to any view
          appBarModel.getShouldShowBackAction();
        }
      }
      if ((dirtyFlags & 0x25L) != 0) {

        if (appBarModel != null) {
          androidxDatabindingViewDataBindingSafeUnboxAppBarModelSubtitle = appBarModel.getSubtitle();
        }
      }
      if ((dirtyFlags & 0x29L) != 0) {

        // Keeps 0 as the icon when the model is null.
        if (appBarModel != null) {
          androidxDatabindingViewDataBindingSafeUnboxAppBarModelSyncStatusIcon = appBarModel.getSyncStatusIcon();
        }
      }
    }
    if ((dirtyFlags & 0x23L) != 0) {

      // Runs with a null title when the model is null, so the toolbar title is cleared rather than
      // left stale.
      this.toolbar.setTitle(androidxDatabindingViewDataBindingSafeUnboxAppBarModelTitle);
    }
    if ((dirtyFlags & 0x25L) != 0) {

      this.toolbar.setSubtitle(androidxDatabindingViewDataBindingSafeUnboxAppBarModelSubtitle);
    }
    if ((dirtyFlags & 0x29L) != 0) {

      // The icon goes through DataBinder rather than a toolbar setter, with 0 passed when there is
      // no model.
      DataBinder.setSyncStatusIcon(this.toolbar, androidxDatabindingViewDataBindingSafeUnboxAppBarModelSyncStatusIcon);
    }
  }
}
