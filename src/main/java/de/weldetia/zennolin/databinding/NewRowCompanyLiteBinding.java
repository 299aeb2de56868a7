/*
 * Declares the views and bindable variables of the new_row_company_lite layout: a root constraint
 * layout, a company image and a single-line title. Two variables can be bound, a UICompany kept in
 * user and a click listener. Their setters are abstract and supplied by a concrete binding, while
 * the getters return the stored fields. The inflate and bind factories route into ViewDataBinding
 * with R.layout.new_row_company_lite.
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

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.views.CompanyImageView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.model.ui_models.UICompany;

public abstract class NewRowCompanyLiteBinding extends ViewDataBinding {

    @NonNull

    public final ConstraintLayout rootLayout;

    @NonNull

    public final CompanyImageView companyImage;

    @NonNull

    public final SingleLineTextView titleText;

    /**
     * Returned by getUser. It stays null until a concrete setUser stores a value.
     */
    @Bindable
    protected UICompany user;

    /**
     * Returned by getClickListener. It stays null until a listener is set.
     */
    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * The views arrive already cast by the concrete binding.
     */
    protected NewRowCompanyLiteBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout,
        CompanyImageView companyImage, SingleLineTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.companyImage = companyImage;
        this.titleText = titleText;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public abstract void setUser(@Nullable UICompany user);

    @Nullable
    public UICompany getUser() {
        return user;
    }

    @NonNull
    public static NewRowCompanyLiteBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NewRowCompanyLiteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static NewRowCompanyLiteBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflated with no parent and not attached.
        return (NewRowCompanyLiteBinding) ViewDataBinding.inflateInternal(inflater, R.layout.new_row_company_lite, null, false, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static NewRowCompanyLiteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object bindingComponent) {
        // attachToRoot true adds the row to root immediately. With false, root only supplies
        // layout params.
        return (NewRowCompanyLiteBinding) ViewDataBinding.inflateInternal(inflater, R.layout.new_row_company_lite, root, attachToRoot, bindingComponent);
    }

    public static NewRowCompanyLiteBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NewRowCompanyLiteBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view is expected to be the root of a new_row_company_lite layout.
        return (NewRowCompanyLiteBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.new_row_company_lite);
    }
}
