/*
 * Shows companies in a main list, ordered and searched by name ignoring case, with the company
 * saved in settings selected from the start.
 */
package de.weldetia.zennolin.adapter.main_view_adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.MainListAdapter;
import de.weldetia.zennolin.adapter.view_holder.company.CompanyViewHolder;
import de.weldetia.zennolin.model.ui_models.UICompany;
import de.weldetia.zennolin.settings.Settings;

public class CompanyListAdapter extends MainListAdapter<UICompany, CompanyViewHolder> {


    public CompanyListAdapter(@Nullable ViewHolderClicks clicks) {
        super(clicks, UICompany.class);

        // Selects the company id stored in settings before any items are added.
        selectId(Settings.getInstance().getCompanyProperties().getCompanyId());
    }


    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, and its resource id doubles as the view type.
        return R.layout.row_company;
    }

    @Override
    protected int compareItems(UICompany company, UICompany t1) {
        return company.getName().toLowerCase().compareTo(t1.getName().toLowerCase());
    }

    @Override
    protected String getSearchText(UICompany company) {
        return company.getName();
    }

    @NonNull
    @Override
    public CompanyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view type i is that layout id, so it is inflated directly in a themed context.
        View v = LayoutInflater.from(createThemedContext(viewGroup)).inflate(i, viewGroup, false);
        return new CompanyViewHolder(v, clicks);
    }
}
