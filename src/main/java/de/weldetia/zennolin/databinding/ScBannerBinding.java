/*
 * Declares the typed handle for the sc_banner layout and holds no bindable variables. It keeps
 * nine final references: the background and overlay views, the two buttons, the image, the title,
 * and the ConstraintLayout helpers (a barrier and two guidelines). The subclass resolves the views
 * and hands them to the constructor once. Static factories either inflate the layout or attach to
 * views already inflated from it. The overloads without a component fill in DataBindingUtil's
 * default component before reaching inflateInternal or bind.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;

public abstract class ScBannerBinding extends ViewDataBinding {
  @NonNull
  public final View backgroundView;

  @NonNull
  public final View overlayView;

  /**
   * The barrier and the guidelines are ConstraintLayout helpers kept as fields next to the visible
   * views; they hold positions, not content.
   */
  @NonNull
  public final Barrier contentBarrier;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final MaterialTextView bannerTitle;

  /**
   * A _localFieldCount of 0 from the subclass means no observable objects are watched.
   */
  protected ScBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View backgroundView, View overlayView, Barrier contentBarrier, MaterialButton primaryButton,
      MaterialButton secondaryButton, Guideline startGuideline, Guideline endGuideline,
      ImageView bannerImage, MaterialTextView bannerTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundView = backgroundView;
    this.overlayView = overlayView;
    this.contentBarrier = contentBarrier;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.bannerImage = bannerImage;
    this.bannerTitle = bannerTitle;
  }

  @NonNull
  public static ScBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ScBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ScBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ScBannerBinding>inflateInternal(inflater, R.layout.sc_banner, root, attachToRoot, component);
  }

  /**
   * Always inflates detached, with a null parent and attachToRoot false.
   */
  @Deprecated
  @NonNull
  public static ScBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ScBannerBinding>inflateInternal(inflater, R.layout.sc_banner, null, false, component);
  }

  public static ScBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Resolves through the sc_banner layout id, so the view must come from that layout.
   */
  @Deprecated
  public static ScBannerBinding bind(@NonNull View view, @Nullable Object component) {
    return (ScBannerBinding)bind(component, view, R.layout.sc_banner);
  }
}
