package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import de.weldetia.zennolin.R;
import java.lang.Boolean;

/**
 * Binding for the fragment_sticker_gallery layout: category tabs over the sticker pages; the tabs show
 * only while tabsVisible is true.
 */
public abstract class FragmentStickerGalleryBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final TextView noResultsText;

  @Bindable
  protected Boolean tabsVisible;

  protected FragmentStickerGalleryBinding(Object _bindingComponent, View _root, int _localFieldCount, TabLayout tabLayout, ViewPager viewPager, TextView noResultsText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.noResultsText = noResultsText;
  }

  public abstract void setTabsVisible(@Nullable Boolean tabsVisible);

  @Nullable
  public Boolean getTabsVisible() {
    return tabsVisible;
  }

  @NonNull
  public static FragmentStickerGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStickerGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentStickerGalleryBinding>inflateInternal(inflater, R.layout.fragment_sticker_gallery, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentStickerGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStickerGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentStickerGalleryBinding>inflateInternal(inflater, R.layout.fragment_sticker_gallery, null, false, component);
  }

  public static FragmentStickerGalleryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStickerGalleryBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentStickerGalleryBinding) bind(component, view, R.layout.fragment_sticker_gallery);
  }
}
