package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import de.weldetia.zennolin.R;

/**
 * Binding for the fragment_text_viewer layout: the text of a file and a progress indicator,
 * with no variables.
 */
public abstract class FragmentTextViewerBinding extends ViewDataBinding {
  @NonNull
  public final TextView textView;

  @NonNull
  public final CircularProgressIndicator progressBar;

  protected FragmentTextViewerBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView textView, CircularProgressIndicator progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
    this.progressBar = progressBar;
  }

  @NonNull
  public static FragmentTextViewerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTextViewerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTextViewerBinding>inflateInternal(inflater, R.layout.fragment_text_viewer, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTextViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTextViewerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentTextViewerBinding>inflateInternal(inflater, R.layout.fragment_text_viewer, null, false, component);
  }

  public static FragmentTextViewerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTextViewerBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentTextViewerBinding) bind(component, view, R.layout.fragment_text_viewer);
  }
}
