/*
 * Pushes an AppBarModel's title, subtitle and home-as-up indicator into the toolbar. A bitmask of
 * dirty flags records what needs refreshing: setAppBarModel and invalidateAll set broad bits,
 * while onChangeModel sets one bit per changed model property. executeBindings consumes the mask
 * and updates only the toolbar properties whose bits are set. Every access to the mask happens
 * inside synchronized(this), so setters and the rebind pass see a consistent value.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.databinding.DataBinder;
import de.zennolin.messenger.ui_models.AppBarModel;

public class ActivityTopbarProgressBindingImpl
  extends ActivityTopbarProgressBinding
{
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  /**
   * Maps view ids to slots in the bindings array, filling slots 2 to 7. Slot 0 (the root) and slot
   * 1 (the toolbar) are not listed here and are resolved from their tags.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  /**
   * Starts with every bit set, so the first executeBindings refreshes every toolbar property.
   */
  private long mDirtyFlags = -1L;
  @NonNull
  private final ConstraintLayout mboundView0;

  static {
    sIncludes = null;
    sViewsWithIds.put(R.id.appbar, 2);
    sViewsWithIds.put(R.id.container, 3);
    sViewsWithIds.put(R.id.divider_bottom, 4);
    sViewsWithIds.put(R.id.btn_progress_back, 5);
    sViewsWithIds.put(R.id.progress_indicator, 6);
    sViewsWithIds.put(R.id.btn_progress_continue, 7);
  }

  public ActivityTopbarProgressBindingImpl(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {

    // mapBindings walks the root tree once and fills an array of eight slots, one for each view
    // index used below.
    this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 8, sIncludes, sViewsWithIds));
  }

  private ActivityTopbarProgressBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
    // The 1 is the local field count: a single observable, the AppBarModel, registered under local
    // id 0.
    super(_bindingComponent, _root, 1
      , (com.google.android.material.appbar.AppBarLayout) bindings[2]
      , (com.google.android.material.button.MaterialButton) bindings[5]
      , (com.google.android.material.button.MaterialButton) bindings[7]
      , (android.widget.FrameLayout) bindings[3]
      , (android.view.View) bindings[4]
      , (de.weldetia.zennolin.customs.views.ToolDotProgress) bindings[6]
      , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
      );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.toolbar.setTag(null);
    // The root and toolbar tags are cleared once the views are referenced. setRootTag then links
    // the root to this binding.
    setRootTag(_root);
    // Schedules a first bind; with no model set yet, every value falls back to its default.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs. 0x20 is part of every mask in executeBindings, so this bit
        // alone forces every toolbar property to refresh.
        mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
      // Only variable id 48 is accepted. Any other id returns false, which tells the caller the
      // variable does not belong to this layout.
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
        // Moves the change listener from any previous model to the new one under local field id 0
        // before the reference is stored.
        updateRegistration(0, AppBarModel);
        this.mAppBarModel = AppBarModel;
        synchronized(this) {
            // Bit 0x1 is in every mask, so a new model refreshes the title, subtitle and indicator
            // together.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeModel(((AppBarModel) object), fieldId);
    }
    return false;
  }
  /**
   * Maps a property id to dirty bits: 50 marks the title (0x2), 49 the subtitle (0x4), and both
   * 528 and 65 the indicator (0x8). Id 0 marks the whole model. Returning true asks the base class
   * for a rebind; unknown ids return false and cause none.
   */
  private boolean onChangeModel(AppBarModel Model, int fieldId) {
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
    else if (fieldId == 528) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 65) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The mask is copied and cleared under the lock. A change that arrives while the views are
      // being updated therefore sets fresh bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int Model_homeAsUpIndicatorGetValue2 = 0;
    java.lang.CharSequence Model_subtitleGet1 = null;
    java.lang.CharSequence Model_titleGet = null;
    de.zennolin.messenger.ui_models.AppBarModel Model = mAppBarModel;

    // Example: if only property 49 fired, dirtyFlags is 0x4. 0x4 & 0x25 is nonzero, so the
    // subtitle is read. 0x4 & 0x23 and 0x4 & 0x29 are zero, so the title and indicator are left
    // untouched.
    if ((dirtyFlags & 0x3fL) != 0) {



            if ((dirtyFlags & 0x25L) != 0 && Model != null) {


                    // read Model.subtitle
                    Model_subtitleGet1 = Model.getSubtitle();
            }
            if ((dirtyFlags & 0x29L) != 0 && Model != null) {


                    // read Model.homeAsUpIndicator
                    Model_homeAsUpIndicatorGetValue2 = Model.getHomeAsUpIndicator();
            }
            if ((dirtyFlags & 0x23L) != 0 && Model != null) {


                    // read Model.title
                    Model_titleGet = Model.getTitle();
            }
            if ((dirtyFlags & 0x31L) != 0 && Model != null) {


                    // read Model.displayHomeAsUpEnabled; the value is not bound
                    Model.getDisplayHomeAsUpEnabled();
            }
    }
    // With a null model the locals keep their defaults, so the toolbar receives a null title and
    // subtitle and an indicator value of 0.
    if ((dirtyFlags & 0x23L) != 0) {

            this.toolbar.setTitle(Model_titleGet);
    }
    if ((dirtyFlags & 0x25L) != 0) {

            this.toolbar.setSubtitle(Model_subtitleGet1);
    }
    if ((dirtyFlags & 0x29L) != 0) {

            // The indicator goes through DataBinder.setHomeAsUpIndicator instead of a toolbar
            // setter.
            DataBinder.setHomeAsUpIndicator(this.toolbar, Model_homeAsUpIndicatorGetValue2);
    }
  }
}
