/*
 * Declares the binding type for a header row backed by a BaseChannelRowViewModel. It holds the
 * TextView and the bindable model, with static inflate and bind methods for
 * R.layout.view_holder_text_header. The implementing class supplies setViewModel and the redraw.
 * getViewModel returns the model last set, or null.
 */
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
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chats.channel_join.BaseChannelRowViewModel;

/**
 * Binding for the view_holder_text_header layout: a section title taken from the row's view model.
 */
public abstract class ViewHolderTextHeaderBinding extends ViewDataBinding {
  /**
   * Receives the model's name on each bind.
   */
  @NonNull
  public final TextView headerText;

  /**
   * Read by the subclass's executeBindings after setViewModel.
   */
  @Bindable
  protected BaseChannelRowViewModel viewModel;

  /**
   * _localFieldCount is the number of observed slots; the implementation passes 0, so the model is
   * not watched.
   */
  protected ViewHolderTextHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView headerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerText = headerText;
  }

  public abstract void setViewModel(@Nullable BaseChannelRowViewModel viewModel);

  @Nullable
  public BaseChannelRowViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static ViewHolderTextHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHolderTextHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewHolderTextHeaderBinding>inflateInternal(inflater, R.layout.view_holder_text_header, root, attachToRoot, component);
  }

  @NonNull
  public static ViewHolderTextHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHolderTextHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewHolderTextHeaderBinding>inflateInternal(inflater, R.layout.view_holder_text_header, null, false, component);
  }

  /**
   * view must be the root of a view_holder_text_header layout.
   */
  public static ViewHolderTextHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewHolderTextHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewHolderTextHeaderBinding) bind(component, view, R.layout.view_holder_text_header);
  }
}
