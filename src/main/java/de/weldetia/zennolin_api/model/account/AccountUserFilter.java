/*
 * Parses a per-company user filter map from JSON. Top-level keys are company ids, and each one
 * leads to an object whose keys name filters and whose values list user ids. Each company becomes
 * a CompanyFilterSet holding one NamedUserFilter per name, in the order the JSON key iterator
 * yields them.
 */
package de.weldetia.zennolin_api.model.account;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nonnull;

public class AccountUserFilter {

    @Nonnull
    private List<CompanyFilterSet> companyFilterSets = new ArrayList<>();

    @Keep
    public AccountUserFilter(@Nonnull ServerJsonObject jsonObject) {
        final Iterator<String> keys = jsonObject.keys();

        while (keys.hasNext()) {
            final String key = keys.next();

            // Non-numeric keys are skipped. Example: {"12": {...}, "meta": 1} yields one set, for
            // company 12.
            if (isNumeric(key)) {

                // Long.parseLong accepts only integers, so a key such as "1.5" passes isNumeric
                // and then throws NumberFormatException out of the constructor.
                final long companyId = Long.parseLong(key);

                final ServerJsonObject json = jsonObject.optJSONObject(key);
                if (json == null) {
                    continue;
                }

                companyFilterSets.add(new CompanyFilterSet(companyId, json));
            }
        }
    }

    /**
     * Returns true for any string Double.parseDouble accepts, such as "42", "-3" or "1.5", and
     * false for "abc". A null argument throws NullPointerException, which is not caught here.
     */
    public static boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    @Nonnull
    public List<CompanyFilterSet> getCompanyFilterSets() {
        // Returns the internal list itself, so changes callers make show up in this filter.
        return companyFilterSets;
    }

    public static class NamedUserFilter {
        private String name;
        private Collection<Long> ids;

        public NamedUserFilter(String name, Collection<Long> ids) {
            this.name = name;
            this.ids = ids;
        }

        public Collection<Long> getIds() {
            return ids;
        }

        public String getName() {
            return name;
        }
    }

    public static class CompanyFilterSet {
        private long companyId;
        private List<NamedUserFilter> namedFilters;

        public CompanyFilterSet(long companyId, ServerJsonObject object) {
            this.companyId = companyId;
            namedFilters = new ArrayList<>();
            final Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                final String key = keys.next();

                // Each filter name gets its own new ArrayList, which is handed to optList with
                // Long as the element type.
                final ArrayList<Long> idCollection = object.optList(key, new ArrayList<>(), Long.class);

                namedFilters.add(new NamedUserFilter(key, idCollection));
            }
        }

        public long getCompanyId() {
            return companyId;
        }

        public List<NamedUserFilter> getNamedFilters() {
            return namedFilters;
        }
    }
}
