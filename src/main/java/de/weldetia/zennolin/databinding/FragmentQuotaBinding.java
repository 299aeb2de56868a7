/*
 * Holds the progress bar and the single-line subtitle view of one layout as final public fields,
 * which FragmentQuotaBindingImpl fills from the inflated views; no variables are declared.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.views.SingleLineTextView;

public abstract class FragmentQuotaBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SingleLineTextView subtitleView;

  protected FragmentQuotaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, SingleLineTextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.subtitleView = subtitleView;
  }
}
