/*
 * Declares the views of a compact company row: a root layout, a company image and a single-line
 * name text, all fixed at construction. It also holds a click listener and a UICompany as bindable
 * inputs, which a subclass binds onto those views.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.views.CompanyImageView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.model.ui_models.UICompany;

public abstract class RowCompanyLiteBinding extends ViewDataBinding {

    /**
     * Null until set. The Impl puts it on the root layout, so a null value leaves the row without
     * a click handler.
     */
    @Bindable
    protected View.OnClickListener clickListener;
    @Bindable
    protected UICompany company;
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final CompanyImageView companyImage;
    @NonNull
    public final SingleLineTextView nameText;

    protected RowCompanyLiteBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    ConstraintLayout root, CompanyImageView companyImage, SingleLineTextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.companyImage = companyImage;
        this.nameText = nameText;
    }


}
