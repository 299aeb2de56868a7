/*
 * Binds a CompanyRowViewModel's title, subtitle and company onto a company row's two text views
 * and image. Setting the view model or invalidating sets a dirty bit and requests a rebind.
 * executeBindings later takes and clears the bits under the lock and, if any bit is set, reads all
 * three values and writes them in one step. Nothing inside the view model is observed, so the row
 * refreshes only when setViewModel is called again or invalidateAll runs.
 */
package de.weldetia.zennolin.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.customs.views.CompanyImageView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.settings.ui.company.CompanyRowAdapter;
import de.weldetia.zennolin_api.model.company.Company;

public class CompaniesRowDetailBindingImpl extends CompaniesRowDetailBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set; the constructor then replaces it with the full-rebind bit 0x2
     * through invalidateAll.
     */
    private long pendingDirtyFlags = -1L;

    static {
        sIncludes =
                null;
        sViewsWithIds = null;
    }

    public CompaniesRowDetailBindingImpl(
            @Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull android.view.View root) {
        // mapBindings looks up four views in the inflated tree; this layout has no includes and no
        // id-only views, so both lookup tables are null.
        this(
                bindingComponent,
                root,
                androidx.databinding.ViewDataBinding.mapBindings(
                        bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private CompaniesRowDetailBindingImpl(
            androidx.databinding.DataBindingComponent bindingComponent,
            android.view.View root,
            Object[] bindings) {
        // The 0 local field count matches onFieldChange always returning false, since no
        // observable is registered; slot 0 is the root layout, 1 the image, 2 the title and 3 the
        // subtitle.
        super(bindingComponent, root, 0,
                (SingleLineTextView) bindings[2],
                (CompanyImageView) bindings[1],
                (ConstraintLayout) bindings[0],
                (SingleLineTextView) bindings[3]);
        // Clearing each tag removes the layout tag that mapBindings used to find the view.
        this.titleText.setTag(null);
        this.companyImage.setTag(null);
        this.rootLayout.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment, not OR: finer bits are dropped because 0x2 alone already causes
            // every view to be written.
            pendingDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (336 == variableId) {
            setViewModel((CompanyRowAdapter.CompanyRowViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stored without updateRegistration, so later changes inside the view model raise no field
     * change; 336 is the id that setVariable routes here.
     */
    public void setViewModel(@Nullable CompanyRowAdapter.CompanyRowViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            pendingDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(336);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = pendingDirtyFlags;
            pendingDirtyFlags = 0;
        }
        Company cc_company = null;
        CompanyRowAdapter.CompanyRowViewModel ViewModel = this.viewModel;
        java.lang.String viewModelSubtitle = null;
        java.lang.String viewModelTitle = null;

        // 0x3 covers both the view-model bit 0x1 and the full-rebind bit 0x2; with a null view
        // model all three values stay null and null is passed to the title, subtitle and image.
        if ((dirtyFlags & 0x3L) != 0) {
            if (ViewModel != null) {
                // read viewModel.subtitle
                viewModelSubtitle = ViewModel.getSubtitle();
                // read viewModel.company
                cc_company = ViewModel.getCompany();
                // read viewModel.title
                viewModelTitle = ViewModel.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
            this.companyImage.setCompany(cc_company);
            TextViewBindingAdapter.setText(this.subtitleText, viewModelSubtitle);
        }
    }
}
