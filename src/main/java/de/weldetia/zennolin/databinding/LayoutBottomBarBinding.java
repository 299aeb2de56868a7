/*
 * Holds the bottom bar's views as public final fields: the coordinator root, a constraint layout,
 * a FrameLayout and the floating button. Static factories inflate layout_bottom_bar or attach to a
 * view already inflated from it. Overloads without a component pass the library's default
 * component on to their deprecated twins, which do the work.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import de.weldetia.zennolin.R;

/**
 * Binding for the layout_bottom_bar layout: the bottom bar with its fragment container and the floating button, with no
 * variables.
 */
public abstract class LayoutBottomBarBinding extends ViewDataBinding {
  /**
   * Root view of the layout; LayoutBottomBarBindingImpl takes it from slot 0 of its mapped views.
   */
  @NonNull
  public final CoordinatorLayout coordinatorBottomBar;

  @NonNull
  public final ConstraintLayout clBottomBar;

  @NonNull
  public final FrameLayout containerBottomBar;

  @NonNull
  public final FloatingActionButton floatingButton;

  /**
   * Stores the four views handed over by the subclass, which reads them from slots 0 to 3 of its
   * mapped array.
   */
  protected LayoutBottomBarBinding(Object _bindingComponent, View _root, int _localFieldCount, CoordinatorLayout coordinatorBottomBar, ConstraintLayout clBottomBar, FrameLayout containerBottomBar, FloatingActionButton floatingButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinatorBottomBar = coordinatorBottomBar;
    this.clBottomBar = clBottomBar;
    this.containerBottomBar = containerBottomBar;
    this.floatingButton = floatingButton;
  }

  /**
   * With attachToRoot true the inflated view is added to root. With false, root only supplies
   * layout params.
   */
  @NonNull
  public static LayoutBottomBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBottomBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutBottomBarBinding>inflateInternal(inflater, R.layout.layout_bottom_bar, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and unattached, so the caller must add the root view to a hierarchy.
   */
  @NonNull
  public static LayoutBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBottomBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutBottomBarBinding>inflateInternal(inflater, R.layout.layout_bottom_bar, null, false, component);
  }

  /**
   * Binds to a view already inflated from layout_bottom_bar instead of inflating anew.
   */
  public static LayoutBottomBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBottomBarBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutBottomBarBinding) bind(component, view, R.layout.layout_bottom_bar);
  }
}
