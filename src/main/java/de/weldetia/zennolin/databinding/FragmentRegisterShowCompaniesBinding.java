package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.fragments.login.registration.RegistrationShowCompaniesFragment;

/**
 * Base binding for the registration company list with a submit button driven by the view model.
 */
public abstract class FragmentRegisterShowCompaniesBinding extends ViewDataBinding {
  @Bindable
  protected RegistrationShowCompaniesFragment.ActionHandler mActionHandler;

  @Bindable
  protected RegistrationShowCompaniesFragment.ViewModel mViewModel;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final RecyclerView recyclerView;

  protected FragmentRegisterShowCompaniesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, MaterialButton button) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.button = button;
  }
}
