/*
 * Exposes the icon, badge, root layout and single-line emoji text view of the status_row layout,
 * plus one nullable StatusAdapter.StatusUIModel variable. All inflate overloads end in
 * inflateInternal with that layout id, and both bind overloads end in ViewDataBinding.bind. Each
 * of them uses DataBindingUtil.getDefaultComponent() when no component is passed. Storing the
 * model and applying it to the views is left to the abstract setStatusModel. getStatusModel
 * returns the stored field, which is null until set.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.StatusAdapter;
import de.weldetia.zennolin.customs.views.SingleLineEmojiCompatTextView;

public abstract class StatusRowBinding extends ViewDataBinding {

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final ImageView statusBadge;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final SingleLineEmojiCompatTextView statusText;

  @Bindable
  protected StatusAdapter.StatusUIModel mStatusModel;

  /**
   * Only keeps views already resolved from the inflated layout; the local field count goes
   * straight to ViewDataBinding.
   */
  protected StatusRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView statusIcon, ImageView statusBadge, ConstraintLayout rootLayout,
      SingleLineEmojiCompatTextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statusIcon = statusIcon;
    this.statusBadge = statusBadge;
    this.rootLayout = rootLayout;
    this.statusText = statusText;
  }

  public abstract void setStatusModel(@Nullable StatusAdapter.StatusUIModel statusModel);

  @Nullable
  public StatusAdapter.StatusUIModel getStatusModel() {
    return mStatusModel;
  }

  @NonNull
  public static StatusRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StatusRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the row is added to root. With a non-null root and false, the row only
   * takes the parent's layout params.
   */
  @NonNull
  @Deprecated
  public static StatusRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return inflateInternal(inflater, R.layout.status_row, root, attachToRoot, bindingComponent);
  }

  /**
   * Same as passing a null root and false: the row is returned detached.
   */
  @NonNull
  @Deprecated
  public static StatusRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return inflateInternal(inflater, R.layout.status_row, null, false, bindingComponent);
  }

  public static StatusRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StatusRowBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast holds only when the view is the root of a status_row layout.
    return (StatusRowBinding) bind(bindingComponent, view, R.layout.status_row);
  }
}
