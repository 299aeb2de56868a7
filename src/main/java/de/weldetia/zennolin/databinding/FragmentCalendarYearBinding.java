/*
 * Declares the binding base for a calendar year layout, exposing its ViewPager2 as a non-null
 * field.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

public abstract class FragmentCalendarYearBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager2 viewPager;

  protected FragmentCalendarYearBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewPager = viewPager;
  }
}
