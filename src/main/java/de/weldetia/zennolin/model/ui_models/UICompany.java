/*
 * Wraps Company for a sorted list adapter, building each element and its copies through the base
 * copy constructor and ordering companies alphabetically by name.
 */
package de.weldetia.zennolin.model.ui_models;

import androidx.annotation.NonNull;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.zennolin_api.model.company.Company;

import java.util.ArrayList;
import java.util.Collection;

public class UICompany extends Company implements SortedListBaseElement<UICompany, Long> {

    protected UICompany(@NonNull UICompany other) {
        super(other);
    }

    public UICompany(Company group) {
        super(group);
    }


    public static ArrayList<UICompany> fromCompanies(@NonNull Collection<Company> companies) {
        ArrayList<UICompany> items = new ArrayList<>(companies.size());
        for (Company group : companies) {
            items.add(new UICompany(group));
        }
        return items;
    }

    @Override
    public boolean hasChangedFrom(UICompany oldItem) {
        return isChanged(oldItem);
    }

    @Override
    public int compareTo(UICompany _that) {
        // Case is ignored by lowercasing with the default locale, so "acme" and "Acme" compare
        // equal; a null name on either side throws.
        return getName().toLowerCase().compareTo(_that.getName().toLowerCase());
    }

    @Override
    public UICompany copy() {
        return new UICompany(this);
    }
}
