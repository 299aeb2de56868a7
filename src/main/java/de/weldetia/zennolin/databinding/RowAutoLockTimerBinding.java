/*
 * Declares the icon, label and root views of the auto-lock timer row, plus a bindable
 * AutoLockTimer. It also offers static ways to obtain a binding for the row_auto_lock_timer
 * layout. The inflate methods create a new view tree, while bind wraps one that is already
 * inflated. The abstract setAutoLockTimer is where a subclass turns the timer into view updates.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.model.AutoLockTimer;

public abstract class RowAutoLockTimerBinding extends ViewDataBinding {

  @Bindable
  protected AutoLockTimer autoLockTimer;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView label;

  /**
   * The view fields are final and fixed here once; _localFieldCount tells the base class how many
   * observed objects it tracks.
   */
  protected RowAutoLockTimerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, ConstraintLayout root, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.root = root;
    this.label = label;
  }

  public abstract void setAutoLockTimer(@Nullable AutoLockTimer autoLockTimer);

  @Nullable
  public AutoLockTimer getAutoLockTimer() {
    return autoLockTimer;
  }

  @NonNull
  public static RowAutoLockTimerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the caller must add the returned root view to a
    // container.
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowAutoLockTimerBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    return (RowAutoLockTimerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_auto_lock_timer, null, false, _bindingComponent);
  }

  @NonNull
  public static RowAutoLockTimerBinding inflateWithAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; when attachToRoot is true, the new tree is added to root at once.
    return inflateWithAttachAndComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowAutoLockTimerBinding inflateWithAttachAndComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object _bindingComponent) {
    return (RowAutoLockTimerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_auto_lock_timer, root, attachToRoot, _bindingComponent);
  }

  public static RowAutoLockTimerBinding bind(@NonNull View view) {
    // Expects a view inflated from row_auto_lock_timer; that layout id is passed to
    // ViewDataBinding.bind and the result is cast to this type.
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowAutoLockTimerBinding bindWithComponent(@NonNull View view,
      @Nullable Object _bindingComponent) {
    return (RowAutoLockTimerBinding) ViewDataBinding.bind(_bindingComponent, view, R.layout.row_auto_lock_timer);
  }
}
