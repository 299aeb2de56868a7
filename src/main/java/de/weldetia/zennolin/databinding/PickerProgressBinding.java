/*
 * Abstract base for the progress picker layout. It exposes the root layout, a FAB, a
 * ContentLoadingProgressBar and an overlay view as public final fields.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class PickerProgressBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final View overlay;

  /**
   * Only stores the views the subclass located.
   */
  protected PickerProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, FloatingActionButton fab, ContentLoadingProgressBar progressBar,
      View overlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.fab = fab;
    this.progressBar = progressBar;
    this.overlay = overlay;
  }

}
