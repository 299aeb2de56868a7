/*
 * Fills a company row from a CompanyRowAdapter.CompanyRowViewModel: name and subtitle as text, and
 * the logo from the model's FullCompany. Nothing is observed, so the only triggers are
 * setCompanyRowViewModel (bit 0x1) and invalidateAll (bit 0x2). executeBindings rewrites all three
 * views whenever either bit is set.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.customs.views.CompanyImageView;
import de.weldetia.zennolin.room.encrypted.entities.FullCompany;
import de.zennolin.messenger.preferences.company.CompanyRowAdapter;

public class RowCompanyBindingImpl extends RowCompanyBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  private long mDirtyFlags = -1L;

  public RowCompanyBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots: the root at 0, the logo at 1, name at 2 and subtitle at 3; no id lookups or
    // included layouts are involved.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private RowCompanyBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (MaterialTextView) bindings[3]
        , (CompanyImageView) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (MaterialTextView) bindings[2]
        );
    this.subtitle.setTag(null);
    this.logo.setTag(null);
    this.root.setTag(null);
    this.name.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 515 is also the id RowActiveDeviceBindingImpl accepts for its model, so a caller binding
    // variable 515 works with both row types.
    if (515 == variableId) {
      setCompanyRowViewModel((CompanyRowAdapter.CompanyRowViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }



  @Override
  public void setCompanyRowViewModel(@Nullable CompanyRowAdapter.CompanyRowViewModel companyRowViewModel) {
    // The view model is stored without observation; changes inside it appear only after this
    // setter or invalidateAll runs again.
    this.companyRowViewModel = companyRowViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(515);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    // variable declarations
    java.lang.String companyRowViewModelSubtitle = null;
    java.lang.String companyRowViewModelName = null;
    CompanyRowAdapter.CompanyRowViewModel companyRowViewModel = this.companyRowViewModel;
    FullCompany companyRowViewModelCompany = null;

    if ((dirtyFlags & 0x3L) != 0) {
      // With a null view model, all three locals stay null: both texts are set to null and
      // setCompany receives null.
      if (companyRowViewModel != null) {
        companyRowViewModelName = companyRowViewModel.getName();
        companyRowViewModelCompany = companyRowViewModel.getCompany();
        companyRowViewModelSubtitle = companyRowViewModel.getSubtitle();
      }
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, companyRowViewModelSubtitle);
      // The logo view receives the company model of the FullCompany and not a prepared image.
      this.logo.setCompany(companyRowViewModelCompany != null ? companyRowViewModelCompany.toCompany() : null);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, companyRowViewModelName);
    }
  }
}
