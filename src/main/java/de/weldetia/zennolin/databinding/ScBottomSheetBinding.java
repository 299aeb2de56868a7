/*
 * Declares the typed handle for the sc_bottom_sheet layout: an action button, a title, two
 * guidelines and a stub for deferred content. It also has one bindable variable, which holds an
 * SCBottomSheet.Builder. The concrete subclass supplies the resolved views to the constructor and
 * implements setBuilder, and getBuilder returns whatever was last stored. Static factories inflate
 * the layout or attach to a view already inflated from it; each overload without a component
 * passes DataBindingUtil's default component on.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.core.ui.components.SCBottomSheet;

public abstract class ScBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton actionButton;

  /**
   * The content area is a ViewStubProxy, so its view exists only after the stub is inflated; until
   * then only the proxy is available.
   */
  @NonNull
  public final ViewStubProxy contentStub;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final MaterialTextView titleText;

  /**
   * Null until setBuilder stores one; getBuilder returns it unchanged.
   */
  @Bindable
  protected SCBottomSheet.Builder mBuilder;

  protected ScBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton actionButton, ViewStubProxy contentStub, Guideline startGuideline,
      Guideline endGuideline, MaterialTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.contentStub = contentStub;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.titleText = titleText;
  }

  public abstract void setBuilder(@Nullable SCBottomSheet.Builder builder);

  @Nullable
  public SCBottomSheet.Builder getBuilder() {
    return mBuilder;
  }

  @NonNull
  public static ScBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ScBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ScBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing a root with attachToRoot false still lets the parent supply layout params, while the
    // caller adds the view itself.
    return ViewDataBinding.<ScBottomSheetBinding>inflateInternal(inflater, R.layout.sc_bottom_sheet, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ScBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ScBottomSheetBinding>inflateInternal(inflater, R.layout.sc_bottom_sheet, null, false, component);
  }

  /**
   * Attaches to an existing view instead of inflating, using the default component.
   */
  public static ScBottomSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScBottomSheetBinding bind(@NonNull View view, @Nullable Object component) {
    return (ScBottomSheetBinding)bind(component, view, R.layout.sc_bottom_sheet);
  }
}
