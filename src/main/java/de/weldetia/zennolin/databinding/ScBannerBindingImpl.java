/*
 * Implements the banner binding for a layout with several root views. The constructor collects the
 * nine views across all roots, clears their tags and records the binding on the roots. The layout
 * declares no variables or expressions, so the dirty mask only tracks whether the first pass has
 * run, and executeBindings merely clears it.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public class ScBannerBindingImpl extends ScBannerBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  private long mDirtyFlags = -1L;

  /**
   * The binding is built from an array of roots, and roots[0] becomes the root the base class
   * reports.
   */
  public ScBannerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 9, sIncludes, sViewsWithIds));
  }
  private ScBannerBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    super(bindingComponent, roots[0], 0
        , (View) bindings[1]
        , (View) bindings[0]
        , (Barrier) bindings[5]
        , (MaterialButton) bindings[7]
        , (MaterialButton) bindings[6]
        , (Guideline) bindings[8]
        , (Guideline) bindings[2]
        , (ImageView) bindings[3]
        , (MaterialTextView) bindings[4]
        );
    this.backgroundView.setTag(null);
    this.overlayView.setTag(null);
    this.contentBarrier.setTag(null);
    this.primaryButton.setTag(null);
    this.secondaryButton.setTag(null);
    this.startGuideline.setTag(null);
    this.endGuideline.setTag(null);
    this.bannerImage.setTag(null);
    this.bannerTitle.setTag(null);
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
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
  public boolean setVariable(int variableId, @Nullable Object variableValue) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // With nothing to bind, a pass only clears the mask, so hasPendingBindings turns false.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
