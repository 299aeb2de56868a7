/*
 * Holds the views of the security preferences layout and two bindable variables, a UI model and a
 * handler, and leaves their setters to a concrete subclass. The constructor only passes the local
 * field count to ViewDataBinding and stores the view references.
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
import de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch;
import de.weldetia.zennolin.settings.ui.security.SecurityPreferenceFragment;

public abstract class FragmentPreferencesSecurityBinding extends ViewDataBinding {
  @NonNull
  public final ScrollView scrollView;

  /**
   * separator is typed as a plain View, so no widget-specific methods are available on it.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final FullRowIconSubtextButton firstButton;

  @NonNull
  public final FullRowIconSubtextButton secondButton;

  @NonNull
  public final FullRowIconSubtextSwitch firstSwitch;

  @NonNull
  public final FullRowIconSubtextSwitch secondSwitch;

  @NonNull
  public final FullRowIconSubtextSwitch thirdSwitch;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  /**
   * Both variables are set through the abstract setters below, and either may be null.
   */
  @Bindable
  protected SecurityPreferenceFragment.UIModel mUiModel;

  @Bindable
  protected SecurityPreferenceFragment.Handler mHandler;

  protected FragmentPreferencesSecurityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ScrollView scrollView, View separator,
      FullRowIconSubtextButton firstButton, FullRowIconSubtextButton secondButton,
      FullRowIconSubtextSwitch firstSwitch, FullRowIconSubtextSwitch secondSwitch,
      FullRowIconSubtextSwitch thirdSwitch, TextView firstTextView, TextView secondTextView) {
    // _localFieldCount is the number of observable objects the subclass registers. The views are
    // stored exactly as passed.
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollView = scrollView;
    this.separator = separator;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.firstSwitch = firstSwitch;
    this.secondSwitch = secondSwitch;
    this.thirdSwitch = thirdSwitch;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
  }

  /**
   * Supplies the model that the layout's bound expressions read. The argument may be null.
   */
  public abstract void setUiModel(@Nullable SecurityPreferenceFragment.UIModel uiModel);

  public abstract void setHandler(@Nullable SecurityPreferenceFragment.Handler handler);
}
