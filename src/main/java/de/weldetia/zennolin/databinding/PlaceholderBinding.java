/*
 * Abstract base for the placeholder layout. It exposes an icon, a message text and the root
 * layout, and PagerRecyclerBindingImpl holds it as an included child binding.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class PlaceholderBinding extends ViewDataBinding {

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView message;

  /**
   * Only stores the views the subclass located.
   */
  protected PlaceholderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, ConstraintLayout rootLayout, TextView message) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.rootLayout = rootLayout;
    this.message = message;
  }

}
