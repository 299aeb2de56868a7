/*
 * Declares the views and bindable state of one layout, leaving to
 * FragmentRegisterShowCompaniesBindingImpl how each value reaches the views. The three model
 * fields are protected so the subclass setters can assign them. Each getter returns the last value
 * set, or null until then. The two inflate methods turn R.layout.fragment_register_show_companies
 * into this type, the shorter one supplying DataBindingUtil's default component.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;
import de.weldetia.zennolin.start.registration.companies.IRegistrationCompaniesActionHandler;
import de.weldetia.zennolin.start.registration.companies.RegistrationCompaniesUIModel;

/**
 * Base binding for the registration company list: confirm, select-all and login buttons driven by
 * the companies UI model and action handler.
 */
public abstract class FragmentRegisterShowCompaniesBinding extends ViewDataBinding {
  @Bindable
  protected IRegistrationCompaniesActionHandler mActionHandler;

  @Bindable
  protected RegistrationCompaniesUIModel mUiModel;

  @Bindable
  protected LoginHeaderUIModel mHeaderModel;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final MaterialButton buttonSelectAll;

  @NonNull
  public final MaterialButton buttonLogin;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The subclass passes its slots in this argument order: recycler first, then the three buttons.
   */
  protected FragmentRegisterShowCompaniesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, MaterialButton button,
      MaterialButton buttonSelectAll, MaterialButton buttonLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.button = button;
    this.buttonSelectAll = buttonSelectAll;
    this.buttonLogin = buttonLogin;
  }

  public abstract void setActionHandler(@Nullable IRegistrationCompaniesActionHandler actionHandler);

  @Nullable
  public IRegistrationCompaniesActionHandler getActionHandler() {
    return mActionHandler;
  }

  public abstract void setUiModel(@Nullable RegistrationCompaniesUIModel uiModel);

  @Nullable
  public RegistrationCompaniesUIModel getUiModel() {
    return mUiModel;
  }

  public abstract void setHeaderModel(@Nullable LoginHeaderUIModel headerModel);

  @Nullable
  public LoginHeaderUIModel getHeaderModel() {
    return mHeaderModel;
  }

  @NonNull
  public static FragmentRegisterShowCompaniesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRegisterShowCompaniesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal returns the binding of whatever layout it inflated, so the cast relies on
    // this layout id belonging to this class.
    return (FragmentRegisterShowCompaniesBinding) ViewDataBinding.inflateInternal(inflater,
        de.weldetia.zennolin.R.layout.fragment_register_show_companies, root, attachToRoot, component);
  }
}
