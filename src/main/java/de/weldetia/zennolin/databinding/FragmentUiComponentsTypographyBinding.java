/*
 * Declares final, typed view fields for R.layout.fragment_ui_components_typography and the static
 * entry points that produce a binding for it. The inflate overloads create the view tree through
 * ViewDataBinding.inflateInternal, and the bind overloads wrap a tree that already exists. The
 * overloads without a component fill in DataBindingUtil.getDefaultComponent and delegate to the
 * deprecated ones. Each field is set once, in the constructor, which a concrete subclass calls
 * with the views it found in the inflated tree.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;

public abstract class FragmentUiComponentsTypographyBinding extends ViewDataBinding {
  @NonNull
  public final MaterialTextView bodyLarge;

  @NonNull
  public final MaterialTextView bodyLargeLorem;

  @NonNull
  public final MaterialTextView bodyMedium;

  @NonNull
  public final MaterialTextView bodyMediumLorem;

  @NonNull
  public final MaterialTextView bodySmall;

  @NonNull
  public final MaterialTextView bodySmallLorem;

  /**
   * Typed as a plain View, unlike every other field here, so callers can rely only on View methods
   * for it.
   */
  @NonNull
  public final View containerRows;

  @NonNull
  public final MaterialTextView headlineLarge;

  @NonNull
  public final MaterialTextView headlineMedium;

  @NonNull
  public final MaterialTextView headlineSmall;

  @NonNull
  public final MaterialTextView labelLarge;

  @NonNull
  public final MaterialTextView labelMedium;

  @NonNull
  public final MaterialTextView labelSmall;

  @NonNull
  public final MaterialTextView titleLarge;

  @NonNull
  public final MaterialTextView titleMedium;

  @NonNull
  public final MaterialTextView titleSmall;

  /**
   * _localFieldCount goes straight to the base class. The view arguments come in the same order as
   * the fields, which is alphabetical by name, not the order of the views in the layout.
   */
  protected FragmentUiComponentsTypographyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialTextView bodyLarge, MaterialTextView bodyLargeLorem,
      MaterialTextView bodyMedium, MaterialTextView bodyMediumLorem, MaterialTextView bodySmall,
      MaterialTextView bodySmallLorem, View containerRows, MaterialTextView headlineLarge,
      MaterialTextView headlineMedium, MaterialTextView headlineSmall, MaterialTextView labelLarge,
      MaterialTextView labelMedium, MaterialTextView labelSmall, MaterialTextView titleLarge,
      MaterialTextView titleMedium, MaterialTextView titleSmall) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bodyLarge = bodyLarge;
    this.bodyLargeLorem = bodyLargeLorem;
    this.bodyMedium = bodyMedium;
    this.bodyMediumLorem = bodyMediumLorem;
    this.bodySmall = bodySmall;
    this.bodySmallLorem = bodySmallLorem;
    this.containerRows = containerRows;
    this.headlineLarge = headlineLarge;
    this.headlineMedium = headlineMedium;
    this.headlineSmall = headlineSmall;
    this.labelLarge = labelLarge;
    this.labelMedium = labelMedium;
    this.labelSmall = labelSmall;
    this.titleLarge = titleLarge;
    this.titleMedium = titleMedium;
    this.titleSmall = titleSmall;
  }

  /**
   * Inflates with no parent, so the root element's layout params are not applied and nothing is
   * attached; the caller adds getRoot() to a container itself.
   */
  @NonNull
  public static FragmentUiComponentsTypographyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUiComponentsTypographyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // inflateInternal returns the type the caller expects, so no cast is needed here, unlike in
    // bind below.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ui_components_typography, null, false, component);
  }

  @NonNull
  public static FragmentUiComponentsTypographyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new tree is added to root; with false, root only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUiComponentsTypographyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ui_components_typography, root, attachToRoot, component);
  }

  /**
   * Wraps a view that was already inflated from this layout instead of inflating a new one.
   */
  public static FragmentUiComponentsTypographyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUiComponentsTypographyBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which binding to create for the view; the cast holds only
    // if the view came from R.layout.fragment_ui_components_typography.
    return (FragmentUiComponentsTypographyBinding)bind(component, view, R.layout.fragment_ui_components_typography);
  }
}
