/*
 * Binding holder for the Do Not Disturb creation layout. It exposes a title and description text,
 * seven check boxes, two label texts, an options container, a separator and two footer texts as
 * final fields, all filled by the constructor. It keeps a DnDActionHandler and a
 * DoNotDisturbUIModel as bindable variables. Their setters are abstract, so the implementing
 * subclass decides how each one reaches the views.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.checkbox.MaterialCheckBox;

import de.weldetia.zennolin.settings.ui.notification.DoNotDisturbAdapter;
import de.weldetia.zennolin.settings.ui.notification.DoNotDisturbCreationFragment;

public abstract class FragmentDndCreateBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final MaterialCheckBox firstCheckBox;

  @NonNull
  public final MaterialCheckBox secondCheckBox;

  @NonNull
  public final MaterialCheckBox thirdCheckBox;

  @NonNull
  public final MaterialCheckBox fourthCheckBox;

  @NonNull
  public final MaterialCheckBox fifthCheckBox;

  @NonNull
  public final MaterialCheckBox sixthCheckBox;

  @NonNull
  public final MaterialCheckBox seventhCheckBox;

  @NonNull
  public final TextView firstLabelText;

  @NonNull
  public final TextView secondLabelText;

  @NonNull
  public final LinearLayout optionsContainer;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView firstFooterText;

  @NonNull
  public final TextView secondFooterText;

  /**
   * Holds the value last passed to setHandler and may be null; it is protected so the implementing
   * subclass can read it.
   */
  @Bindable
  protected DoNotDisturbCreationFragment.DnDActionHandler mHandler;

  /**
   * Holds the value last passed to setUiModel and may be null; the implementing subclass reads it
   * from here.
   */
  @Bindable
  protected DoNotDisturbAdapter.DoNotDisturbUIModel mUiModel;

  /**
   * Only stores the views it is given. The argument order must match the parameter list exactly:
   * many parameters share a type, so a swapped pair of check boxes or texts would still compile
   * and bind the wrong view.
   */
  protected FragmentDndCreateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, TextView descriptionText, MaterialCheckBox firstCheckBox,
      MaterialCheckBox secondCheckBox, MaterialCheckBox thirdCheckBox,
      MaterialCheckBox fourthCheckBox, MaterialCheckBox fifthCheckBox,
      MaterialCheckBox sixthCheckBox, MaterialCheckBox seventhCheckBox, TextView firstLabelText,
      TextView secondLabelText, LinearLayout optionsContainer, View separator,
      TextView firstFooterText, TextView secondFooterText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.firstCheckBox = firstCheckBox;
    this.secondCheckBox = secondCheckBox;
    this.thirdCheckBox = thirdCheckBox;
    this.fourthCheckBox = fourthCheckBox;
    this.fifthCheckBox = fifthCheckBox;
    this.sixthCheckBox = sixthCheckBox;
    this.seventhCheckBox = seventhCheckBox;
    this.firstLabelText = firstLabelText;
    this.secondLabelText = secondLabelText;
    this.optionsContainer = optionsContainer;
    this.separator = separator;
    this.firstFooterText = firstFooterText;
    this.secondFooterText = secondFooterText;
  }

  /**
   * Accepts null, as the annotation allows; the effect of a call is left to the implementing
   * subclass.
   */
  public abstract void setHandler(@Nullable DoNotDisturbCreationFragment.DnDActionHandler handler);

  public abstract void setUiModel(@Nullable DoNotDisturbAdapter.DoNotDisturbUIModel uiModel);
}
