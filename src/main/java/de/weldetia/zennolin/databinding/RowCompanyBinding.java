/*
 * Declares the name, subtitle, logo and root views of a company row, plus the bindable
 * CompanyRowAdapter.CompanyRowViewModel that feeds them. The static inflate and bind methods
 * create or wrap a binding for the row_company layout through ViewDataBinding. The abstract
 * setCompanyRowViewModel is carried out by the concrete subclass.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.views.CompanyImageView;
import de.zennolin.messenger.preferences.company.CompanyRowAdapter;

public abstract class RowCompanyBinding extends ViewDataBinding {

  @Bindable
  protected CompanyRowAdapter.CompanyRowViewModel companyRowViewModel;

  @NonNull
  public final MaterialTextView subtitle;

  @NonNull
  public final CompanyImageView logo;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final MaterialTextView name;

  /**
   * All four views are final and fixed at construction; this parameter order decides which binding
   * slot each field receives in the subclass constructor.
   */
  protected RowCompanyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialTextView subtitle, CompanyImageView logo, ConstraintLayout root,
      MaterialTextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subtitle = subtitle;
    this.logo = logo;
    this.root = root;
    this.name = name;
  }

  public abstract void setCompanyRowViewModel(@Nullable CompanyRowAdapter.CompanyRowViewModel companyRowViewModel);

  @Nullable
  public CompanyRowAdapter.CompanyRowViewModel getCompanyRowViewModel() {
    return companyRowViewModel;
  }

  @NonNull
  public static RowCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    // The new root has no parent, and the caller must attach it to a container.
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowCompanyBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    return (RowCompanyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_company, null, false, _bindingComponent);
  }

  @NonNull
  public static RowCompanyBinding inflateWithAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; when attachToRoot is true, the tree is added to it at once.
    return inflateWithAttachAndComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowCompanyBinding inflateWithAttachAndComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
    return (RowCompanyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_company, root, attachToRoot, _bindingComponent);
  }

  public static RowCompanyBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowCompanyBinding bindWithComponent(@NonNull View view,
      @Nullable Object _bindingComponent) {
    // Expects a view inflated from row_company; the result of ViewDataBinding.bind is cast to this
    // type.
    return (RowCompanyBinding) ViewDataBinding.bind(_bindingComponent, view, R.layout.row_company);
  }
}
