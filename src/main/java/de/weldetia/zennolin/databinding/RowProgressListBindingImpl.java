/*
 * Binds a progress list row to its row model. setProgressRowModel registers the model, and the
 * model's property callbacks mark dirty bits through onModelFieldChanged. executeBindings then
 * reads only the model values whose bits are set and applies the icon, icon tint, title text and
 * title colour through binding adapters. With a null model, defaults of 0 and null are still
 * written to the views.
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

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.zennolin.messenger.core.ui.custom.ProgressListView;

public class RowProgressListBindingImpl extends RowProgressListBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewIdMap;

  static {
    includedLayouts = null;
    // No view is found by id. All three come from tags into slots 0 to 2: the root, the icon and
    // the title.
    viewIdMap = null;
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  // Dirty Flag
  private long dirtyFlags;

  public RowProgressListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
  }

  private RowProgressListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One observable field, local field 0, holds the row model.
    super(bindingComponent, root, 1
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        );
    // invalidateAll overwrites this -1 at once with 0x40.
    this.dirtyFlags = -1;
    this.statusIcon.setTag("done");
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0x40 is in every mask tested by executeBindings, so the first pass updates every view.
      // The other bits are 0x1 for the model being replaced, 0x2 icon, 0x4 icon tint, 0x8 text,
      // 0x10 text colour and 0x20 visibility.
      dirtyFlags = 64;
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
      // Variable 515 is the row model; any other id is rejected with false.
      case 515: {
        setProgressRowModel((ProgressListView.ProgressListAdapter.ProgressRowUIModel) object);
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int index, Object object, int object1) {
    // Only local field 0, the row model, is observed.
    switch (index) {
      case 0:
        return onModelFieldChanged((ProgressListView.ProgressListAdapter.ProgressRowUIModel) object, object1);
    }
    return false;
  }

  /**
   * Maps a property id to dirty bits, and field id 0 marks the whole model. For example, 221 sets
   * 0x16. Then 0x16 & 0x43, 0x16 & 0x45 and 0x16 & 0x51 are non-zero, so the icon, tint and text
   * colour are reapplied, while 0x16 & 0x49 is zero, so the title text is not.
   */
  private boolean onModelFieldChanged(ProgressListView.ProgressListAdapter.ProgressRowUIModel progressRowModel,
      int object1) {
    switch (object1) {
      case 0: {
        synchronized(this) {
          dirtyFlags |= 0x1L;
        }
        return true;
      }
      case 368: {
        synchronized(this) {
          dirtyFlags |= 0x2L;
        }
        return true;
      }
      case 221: {
        synchronized(this) {
          dirtyFlags |= 0x16L;
        }
        return true;
      }
      case 370: {
        synchronized(this) {
          dirtyFlags |= 0x4L;
        }
        return true;
      }
      case 775: {
        synchronized(this) {
          dirtyFlags |= 0x8L;
        }
        return true;
      }
      case 797: {
        synchronized(this) {
          dirtyFlags |= 0x10L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Takes and clears the flags under the lock, so changes made during this pass are kept for the
    // next one.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    int progressRowModelIcon = 0;
    CharSequence progressRowModelText = null;
    int progressRowModelTextColor = 0;
    int progressRowModelIconTint = 0;

    ProgressListView.ProgressListAdapter.ProgressRowUIModel progressRowModel = mProgressRowModel;

    // 0x7f covers every bit. Each read also needs a non-null model; otherwise icon, tint and
    // colour stay 0 and text stays null.
    if ((dirtyFlags & 0x7fL) != 0) {
      if ((dirtyFlags & 0x49L) != 0 && progressRowModel != null) {
        progressRowModelText = progressRowModel.getText();
      }
      if ((dirtyFlags & 0x51L) != 0 && progressRowModel != null) {
        progressRowModelTextColor = progressRowModel.getTextColor();
      }
      if ((dirtyFlags & 0x45L) != 0 && progressRowModel != null) {
        progressRowModelIconTint = progressRowModel.getIconTint();
      }
      if ((dirtyFlags & 0x43L) != 0 && progressRowModel != null) {
        progressRowModelIcon = progressRowModel.getIcon();
      }
      if ((dirtyFlags & 0x61L) != 0 && progressRowModel != null) {
        progressRowModel.isVisible();
      }
    }
    // Each view update tests the same mask as its read, so a view is written only when its value
    // was just re-read.
    if ((dirtyFlags & 0x43L) != 0) {
      Databinder.setImageResource(this.statusIcon, progressRowModelIcon);
    }
    if ((dirtyFlags & 0x45L) != 0) {
      de.weldetia.calendar.databinding.Databinder.setImageTint(this.statusIcon, progressRowModelIconTint);
    }
    if ((dirtyFlags & 0x49L) != 0) {
      TextViewBindingAdapter.setText(this.titleText, progressRowModelText);
    }
    if ((dirtyFlags & 0x51L) != 0) {
      Databinder.setTextColor(this.titleText, progressRowModelTextColor);
    }
  }

  // setters
  @Override
  public void setProgressRowModel(@Nullable ProgressListView.ProgressListAdapter.ProgressRowUIModel ProgressRowModel) {
    // Registers the new model as local field 0, replacing any previous registration.
    updateRegistration(0, ProgressRowModel);
    this.mProgressRowModel = ProgressRowModel;
    synchronized(this) {
      // Bit 0x1 is in every mask, so a new or null model refreshes all four view properties.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(515);
    super.requestRebind();
  }
}
