/*
 * Concrete binding for the initialize layout: it locates the scroll view root, the progress
 * indicator and the logo in the inflated tree and hands them to the abstract parent. The layout
 * binds no variables and observes nothing, so mDirtyFlags only records whether the one rebind
 * requested at construction has run yet.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import de.weldetia.zennolin.R;

public class ActivityAppInitializeNewDesignBindingImpl extends ActivityAppInitializeNewDesignBinding {
  @Nullable
  private static final IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final ScrollView mboundView0;

  private long mDirtyFlags;

  static {
    sIncludes = null;
    // Maps view ids to slots in the bindings array. Slot 0, the root, is not listed here.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.progressBar_login, 1);
    sViewsWithIds.put(R.id.app_logo, 2);
  }

  public ActivityAppInitializeNewDesignBindingImpl(@Nullable DataBindingComponent dataBindingComponent,
      @NonNull View root) {
    // Three slots: the root plus the two id-mapped views.
    this(dataBindingComponent, root, ViewDataBinding.mapBindings(dataBindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ActivityAppInitializeNewDesignBindingImpl(DataBindingComponent dataBindingComponent,
      View root, Object[] bindings) {
    // Slot 2 holds the logo and slot 1 the progress indicator, matching the id map above. Zero
    // local fields are passed because nothing is observed.
    super(dataBindingComponent, root, 0, (AppCompatImageView) bindings[2], (CircularProgressIndicator) bindings[1]);
    this.mDirtyFlags = -1;

    this.mboundView0 = (ScrollView) bindings[0];
    this.mboundView0.setTag(null);

    // Records this binding on the root view so that a later bind on the same view can find it.
    setRootTag(root);
    // Narrows the flags from -1 to 0x1, so hasPendingBindings stays true until executeBindings
    // clears them.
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
      mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No local field is ever registered, so every change report is declined.
    switch (localFieldId) {
      default: return false;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    switch(variableId) {
      default: return true;
    }
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // No view depends on a variable, so a rebind only clears the pending flag.
      this.mDirtyFlags = 0;
    }
  }
}
