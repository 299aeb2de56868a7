/*
 * Ties the fragment_server_settings layout to code by keeping one final field for each view the
 * layout exposes, plus two nullable variables: a ServerSettingsUIModel and a
 * ServerSettingsHandler. Callers get an instance either by inflating the layout with an inflate
 * overload or by wrapping an existing view with bind. Each of these reaches ViewDataBinding with
 * the same layout id, using DataBindingUtil's default component unless one is passed in. The
 * variable setters are abstract, so a subclass decides how a new model or handler reaches the
 * views, while the getters return the stored fields.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.views.ServerURLCheckImageView;
import de.zennolin.messenger.core.ui.components.SC2TextInputLayout;
import de.zennolin.messenger.settings.server_settings.ServerSettingsHandler;
import de.zennolin.messenger.settings.server_settings.ServerSettingsUIModel;

/**
 * Being abstract, the class is only ever instantiated as a subclass, reached here through inflate
 * or bind. The view fields are public and final, so callers can read them but never replace them.
 */
public abstract class FragmentServerSettingsBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton button;

  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final View firstView;

  @NonNull
  public final View secondView;

  @NonNull
  public final TextInputEditText firstTextInput;

  @NonNull
  public final TextInputEditText secondTextInput;

  @NonNull
  public final MaterialAutoCompleteTextView autoCompleteInput;

  @NonNull
  public final TextInputEditText thirdTextInput;

  @NonNull
  public final TextInputEditText fourthTextInput;

  @NonNull
  public final TextInputEditText fifthTextInput;

  @NonNull
  public final TextInputEditText sixthTextInput;

  @NonNull
  public final TextInputEditText seventhTextInput;

  @NonNull
  public final Group firstGroup;

  @NonNull
  public final Group secondGroup;

  @NonNull
  public final Group thirdGroup;

  @NonNull
  public final Guideline firstGuideline;

  @NonNull
  public final Guideline secondGuideline;

  @NonNull
  public final ServerURLCheckImageView firstUrlCheckImage;

  @NonNull
  public final ServerURLCheckImageView secondUrlCheckImage;

  @NonNull
  public final ServerURLCheckImageView thirdUrlCheckImage;

  @NonNull
  public final View bottomView;

  @NonNull
  public final MaterialSwitch switchView;

  @NonNull
  public final SC2TextInputLayout firstInputLayout;

  @NonNull
  public final SC2TextInputLayout secondInputLayout;

  /**
   * Unlike the other input layouts, this one is a plain TextInputLayout rather than an
   * SC2TextInputLayout, so it cannot be passed where an SC2TextInputLayout is expected without a
   * cast.
   */
  @NonNull
  public final TextInputLayout thirdInputLayout;

  @NonNull
  public final SC2TextInputLayout fourthInputLayout;

  @NonNull
  public final SC2TextInputLayout fifthInputLayout;

  @NonNull
  public final SC2TextInputLayout sixthInputLayout;

  @NonNull
  public final SC2TextInputLayout seventhInputLayout;

  @NonNull
  public final SC2TextInputLayout eighthInputLayout;

  @NonNull
  public final MaterialTextView firstTextView;

  @NonNull
  public final MaterialTextView secondTextView;

  @Bindable
  protected ServerSettingsUIModel serverSettingsUIModel;

  @Bindable
  protected ServerSettingsHandler serverSettingsHandler;

  /**
   * Takes the views in the same order as the fields. The first three arguments go unchanged to
   * ViewDataBinding, whose constructor must run before any field here is assigned.
   */
  protected FragmentServerSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton button, AppCompatCheckBox checkBox, View firstView, View secondView,
      TextInputEditText firstTextInput, TextInputEditText secondTextInput,
      MaterialAutoCompleteTextView autoCompleteInput, TextInputEditText thirdTextInput,
      TextInputEditText fourthTextInput, TextInputEditText fifthTextInput,
      TextInputEditText sixthTextInput, TextInputEditText seventhTextInput, Group firstGroup,
      Group secondGroup, Group thirdGroup, Guideline firstGuideline, Guideline secondGuideline,
      ServerURLCheckImageView firstUrlCheckImage, ServerURLCheckImageView secondUrlCheckImage,
      ServerURLCheckImageView thirdUrlCheckImage, View bottomView, MaterialSwitch switchView,
      SC2TextInputLayout firstInputLayout, SC2TextInputLayout secondInputLayout,
      TextInputLayout thirdInputLayout, SC2TextInputLayout fourthInputLayout,
      SC2TextInputLayout fifthInputLayout, SC2TextInputLayout sixthInputLayout,
      SC2TextInputLayout seventhInputLayout, SC2TextInputLayout eighthInputLayout,
      MaterialTextView firstTextView, MaterialTextView secondTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.checkBox = checkBox;
    this.firstView = firstView;
    this.secondView = secondView;
    this.firstTextInput = firstTextInput;
    this.secondTextInput = secondTextInput;
    this.autoCompleteInput = autoCompleteInput;
    this.thirdTextInput = thirdTextInput;
    this.fourthTextInput = fourthTextInput;
    this.fifthTextInput = fifthTextInput;
    this.sixthTextInput = sixthTextInput;
    this.seventhTextInput = seventhTextInput;
    this.firstGroup = firstGroup;
    this.secondGroup = secondGroup;
    this.thirdGroup = thirdGroup;
    this.firstGuideline = firstGuideline;
    this.secondGuideline = secondGuideline;
    this.firstUrlCheckImage = firstUrlCheckImage;
    this.secondUrlCheckImage = secondUrlCheckImage;
    this.thirdUrlCheckImage = thirdUrlCheckImage;
    this.bottomView = bottomView;
    this.switchView = switchView;
    this.firstInputLayout = firstInputLayout;
    this.secondInputLayout = secondInputLayout;
    this.thirdInputLayout = thirdInputLayout;
    this.fourthInputLayout = fourthInputLayout;
    this.fifthInputLayout = fifthInputLayout;
    this.sixthInputLayout = sixthInputLayout;
    this.seventhInputLayout = seventhInputLayout;
    this.eighthInputLayout = eighthInputLayout;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
  }

  /**
   * Only declared here, so storing a new model and updating the views is left to the subclass;
   * null is an accepted argument.
   */
  public abstract void setServerSettingsUIModel(
      @Nullable ServerSettingsUIModel serverSettingsUIModel);

  @Nullable
  public ServerSettingsUIModel getServerSettingsUIModel() {
    // Returns the stored reference itself, which is null while the field is unassigned.
    return serverSettingsUIModel;
  }

  /**
   * Like the model setter, this is abstract and accepts null.
   */
  public abstract void setServerSettingsHandler(@Nullable ServerSettingsHandler serverSettingsHandler);

  @Nullable
  public ServerSettingsHandler getServerSettingsHandler() {
    return serverSettingsHandler;
  }

  /**
   * Passes the default component to the two-argument overload, which inflates with a null root and
   * attachToRoot false, so the new views are not attached to any parent.
   */
  @NonNull
  public static FragmentServerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Lets the caller supply a parent and choose whether to attach to it. This overload fills in the
   * default component and delegates to the four-argument form.
   */
  @NonNull
  public static FragmentServerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentServerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both inflate paths end here or in the overload below, in ViewDataBinding.inflateInternal
    // with R.layout.fragment_server_settings. The component may be null.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_server_settings, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentServerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as above, with root fixed to null and attachToRoot fixed to false; the one-argument
    // inflate lands here.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_server_settings, null, false, component);
  }

  public static FragmentServerSettingsBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating a new one, using the
    // default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentServerSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding that ViewDataBinding.bind returns for
    // R.layout.fragment_server_settings being an instance of this class.
    return (FragmentServerSettingsBinding)ViewDataBinding.bind(component, view, R.layout.fragment_server_settings);
  }
}
