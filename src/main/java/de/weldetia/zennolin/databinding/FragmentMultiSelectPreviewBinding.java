/*
 * Gives typed access to the preview layout's views and holds the MultiSelectPreviewModel the
 * layout binds to. The static factories inflate R.layout.fragment_multi_select_preview or bind an
 * existing tree through ViewDataBinding, using DataBindingUtil.getDefaultComponent() when no
 * component is given. The model is read through getModel. setModel is abstract; the subclass
 * version registers the model for change tracking and schedules a rebind.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.core.ui.custom.NonScrollableTabLayout;
import de.zennolin.messenger.media_handling.multi_select.model.MultiSelectPreviewModel;

public abstract class FragmentMultiSelectPreviewBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final TextInputLayout nameInputLayout;

  @NonNull
  public final ViewPager2 filePager;

  @NonNull
  public final Space spacerTopGradient;

  @NonNull
  public final NonScrollableTabLayout tabLayout;

  @NonNull
  public final View topGradient;

  @Bindable
  protected MultiSelectPreviewModel model;

  /**
   * The seven views are stored unchanged; _localFieldCount is forwarded to ViewDataBinding as the
   * number of observed-object slots.
   */
  protected FragmentMultiSelectPreviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FloatingActionButton fab, TextInputEditText nameInput,
      TextInputLayout nameInputLayout, ViewPager2 filePager, Space spacerTopGradient,
      NonScrollableTabLayout tabLayout, View topGradient) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fab = fab;
    this.nameInput = nameInput;
    this.nameInputLayout = nameInputLayout;
    this.filePager = filePager;
    this.spacerTopGradient = spacerTopGradient;
    this.tabLayout = tabLayout;
    this.topGradient = topGradient;
  }

  /**
   * Implementations have to assign the model field, because getModel reads from there.
   */
  public abstract void setModel(@Nullable MultiSelectPreviewModel model);

  @Nullable
  public MultiSelectPreviewModel getModel() {
    return model;
  }

  @NonNull
  public static FragmentMultiSelectPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMultiSelectPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the root takes layout parameters from the given parent but is not
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMultiSelectPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If this layout is paired with another binding class, the cast throws ClassCastException.
    return (FragmentMultiSelectPreviewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_multi_select_preview, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentMultiSelectPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentMultiSelectPreviewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_multi_select_preview, null, false, component);
  }

  public static FragmentMultiSelectPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMultiSelectPreviewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must be the root of a tree inflated from the preview layout.
    return (FragmentMultiSelectPreviewBinding)ViewDataBinding.bind(component, view, R.layout.fragment_multi_select_preview);
  }
}
