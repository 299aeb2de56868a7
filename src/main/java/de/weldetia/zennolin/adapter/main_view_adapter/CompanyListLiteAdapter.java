/*
 * Shows a short company list that, while its limit is on, keeps only the first maxCount companies
 * in case-insensitive name order whenever items are replaced; rows are data-bound to a lite layout
 * inflated in the default theme's row theme.
 */
package de.weldetia.zennolin.adapter.main_view_adapter;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.MainListAdapter;
import de.weldetia.zennolin.model.ui_models.UICompany;
import de.weldetia.zennolin.settings.Settings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class CompanyListLiteAdapter extends MainListAdapter<UICompany, CompanyListLiteAdapter.CompanyLiteViewHolder> {
    /**
     * Upper bound on shown companies while limitEnabled is true.
     */
    private int maxCount;
    private boolean limitEnabled;

    public CompanyListLiteAdapter(int maxCount, boolean limitEnabled, @Nullable ViewHolderClicks clicks) {
        super(clicks, UICompany.class);
        this.maxCount = maxCount;
        this.limitEnabled = limitEnabled;
    }

    @Override
    public void replaceItems(Collection<UICompany> items) {
        // Trimming only happens when the input is larger than the limit; with 5 companies and
        // maxCount 3, the list is copied, sorted by name, and the first 3 are passed on, while 3
        // or fewer are handed over as given.
        if (limitEnabled && items.size() > maxCount) {
            List<UICompany> companyList = new ArrayList<>(items);
            Collections.sort(companyList, this::compareItems);
            // A fresh list replaces the parameter, so the caller's collection is left unchanged.
            items = new ArrayList<>();

            int count = 0;

            for (UICompany company : companyList) {
                if (count >= maxCount) {
                    break;
                }
                items.add(company);
                count++;
            }
        }

        super.replaceItems(items);
    }


    @Override
    protected int compareItems(UICompany company, UICompany t1) {
        return company.getName().toLowerCase().compareTo(t1.getName().toLowerCase());
    }

    @Override
    protected String getSearchText(UICompany company) {
        return company.getName();
    }

    /** Showing all companies turns the limit off for the next items handed in. */
    public void setShowAll(boolean showAll) {
        this.limitEnabled = !showAll;
    }

    public int getMaxCount() {
        return maxCount;
    }

    @NonNull
    @Override
    public CompanyLiteViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Wraps the parent context in the default theme's row theme instead of using
        // createThemedContext.
        ContextThemeWrapper viewHolderContext = new ContextThemeWrapper(viewGroup.getContext(), Settings.getInstance().getThemeSettings().getDefaultTheme().getRowTheme());
        return new CompanyLiteViewHolder(viewGroup, viewHolderContext);
    }

    public static abstract class BaseCompanyLiteViewHolder<ModelType extends UICompany> extends BaseViewHolder<ModelType> {
        /**
         * Binding of the inflated row; its root is the holder's itemView.
         */
        ViewDataBinding binding;

        BaseCompanyLiteViewHolder(ViewDataBinding viewDataBinding) {
            super(viewDataBinding.getRoot());
            binding = viewDataBinding;
        }

        @Override
        public void unbind() {

        }
    }

    public static class CompanyLiteViewHolder extends BaseCompanyLiteViewHolder<UICompany> {
        CompanyLiteViewHolder(ViewGroup parent, Context ctx) {
            super(DataBindingUtil.inflate(LayoutInflater.from(ctx), R.layout.row_company_lite, parent, false));
        }

        @Override
        public void bind(UICompany company, boolean isSelectedItem) {
            // Sets the company as a layout variable by numeric id; the layout's binding
            // expressions then fill the row from it.
            binding.setVariable(94, company);
        }
    }

}
