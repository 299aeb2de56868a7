/*
 * Declares the binding base for a calendar month layout with a view pager, an events RecyclerView
 * and a divider. It keeps two root layout fields for two layout variants; each implementation
 * fills one and passes null for the other, so both fields are nullable.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.customs.viewpager.EndlessViewPager;

public abstract class FragmentCalendarMonthBinding extends ViewDataBinding {
  /**
   * Set to the root only by FragmentCalendarMonthBindingImpl; FragmentCalendarMonthBindingLandImpl
   * passes null.
   */
  @Nullable
  public final ConstraintLayout layoutLandscape;

  /**
   * Set to the root only by FragmentCalendarMonthBindingLandImpl; FragmentCalendarMonthBindingImpl
   * passes null.
   */
  @Nullable
  public final ConstraintLayout layoutPortrait;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView recyclerViewEvents;

  @NonNull
  public final EndlessViewPager viewPager;

  protected FragmentCalendarMonthBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout layoutLandscape, ConstraintLayout layoutPortrait, View divider,
      RecyclerView recyclerViewEvents, EndlessViewPager viewPager) {
    // No variables exist, so _localFieldCount is 0 in both implementations.
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutLandscape = layoutLandscape;
    this.layoutPortrait = layoutPortrait;
    this.divider = divider;
    this.recyclerViewEvents = recyclerViewEvents;
    this.viewPager = viewPager;
  }
}
