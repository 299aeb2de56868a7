/*
 * Binding holder for the data-usage settings screen. It exposes the scroll view, the account title
 * and divider, the media auto-download label and four button rows as final fields. It keeps two
 * bindable variables: a Handler that supplies click listeners and a UIModel that supplies the
 * buttons' subtexts. The setters are abstract, and the concrete subclass implements them and
 * observes the model.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.views.FullRowIconSubtextButton;
import de.weldetia.zennolin.settings.ui.data_usage.DataUsageSettingsFragment;

public abstract class FragmentDataUsageSettingsBinding extends ViewDataBinding {
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final View accountDivider;

  @NonNull
  public final FullRowIconSubtextButton firstButton;

  @NonNull
  public final FullRowIconSubtextButton secondButton;

  @NonNull
  public final FullRowIconSubtextButton thirdButton;

  @NonNull
  public final FullRowIconSubtextButton fourthButton;

  @NonNull
  public final TextView mediaAutoDownloadText;

  @NonNull
  public final TextView accountTitleText;

  /**
   * Not observed by the concrete binding, so passing a new handler is the only way to change the
   * button listeners.
   */
  @Bindable
  protected DataUsageSettingsFragment.Handler mHandler;

  /**
   * Observed by the concrete binding, so property changes in it refresh the matching button
   * subtexts.
   */
  @Bindable
  protected DataUsageSettingsFragment.UIModel mUiModel;

  /**
   * Only stores views that the subclass has already located; each argument is expected to be
   * non-null, as the fields declare.
   */
  protected FragmentDataUsageSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ScrollView scrollView, View accountDivider,
      FullRowIconSubtextButton firstButton, FullRowIconSubtextButton secondButton,
      FullRowIconSubtextButton thirdButton, FullRowIconSubtextButton fourthButton,
      TextView mediaAutoDownloadText, TextView accountTitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollView = scrollView;
    this.accountDivider = accountDivider;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.mediaAutoDownloadText = mediaAutoDownloadText;
    this.accountTitleText = accountTitleText;
  }

  public abstract void setHandler(@Nullable DataUsageSettingsFragment.Handler handler);

  public abstract void setUiModel(@Nullable DataUsageSettingsFragment.UIModel uiModel);
}
