/*
 * Declares the view references for a layout with a root ConstraintLayout, a BadgeTabLayout and a
 * DisableableViewPager, plus a bindable nullable Boolean pagingEnabled. The constructor only
 * stores the three views once.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.views.BadgeTabLayout;
import de.weldetia.zennolin.customs.views.DisableableViewPager;

public abstract class FragmentCloudOverviewBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final BadgeTabLayout tabLayout;

  @NonNull
  public final DisableableViewPager viewPager;

  /**
   * Nullable, so a binding may treat it as unset rather than true or false.
   */
  @Bindable
  protected Boolean pagingEnabled;

  protected FragmentCloudOverviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, BadgeTabLayout tabLayout, DisableableViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  /**
   * Abstract; a subclass decides how the value reaches the views.
   */
  public abstract void setPagingEnabled(@Nullable Boolean pagingEnabled);
}
