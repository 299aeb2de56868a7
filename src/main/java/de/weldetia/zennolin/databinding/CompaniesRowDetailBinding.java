/*
 * Declares the view references and the bindable row view model for a company row layout, as a data
 * binding base whose subclass fills the four view fields from the inflated layout and writes the
 * view model's values into them.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.views.CompanyImageView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.settings.ui.company.CompanyRowAdapter;

public abstract class CompaniesRowDetailBinding extends ViewDataBinding {
    @NonNull
    public final SingleLineTextView titleText;
    @NonNull
    public final CompanyImageView companyImage;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final SingleLineTextView subtitleText;
    /**
     * Written only through the subclass setter, which stores it and requests a rebind; nothing
     * here observes changes made inside the view model.
     */
    @Bindable
    protected CompanyRowAdapter.CompanyRowViewModel viewModel;

    protected CompaniesRowDetailBinding(Object o, View root, int localFieldCount,
                                        SingleLineTextView titleText, CompanyImageView companyImage, ConstraintLayout rootLayout,
                                        SingleLineTextView subtitleText) {
        super(o, root, localFieldCount);
        this.titleText = titleText;
        this.companyImage = companyImage;
        this.rootLayout = rootLayout;
        this.subtitleText = subtitleText;
    }
}
