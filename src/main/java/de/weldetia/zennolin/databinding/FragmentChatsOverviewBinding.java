/*
 * Holds the two view references of a tab-and-pager layout, a BadgeTabLayout and a ViewPager; the
 * constructor passes the binding component, root view and local field count to ViewDataBinding and
 * stores both views once.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import de.weldetia.zennolin.customs.views.BadgeTabLayout;

public abstract class FragmentChatsOverviewBinding extends ViewDataBinding {
  @NonNull
  public final BadgeTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  protected FragmentChatsOverviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BadgeTabLayout tabLayout, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }
}
