/*
 * Gives subclasses a set-based comparison of two collections, split into added, unchanged and
 * removed elements.
 */
package de.weldetia.zennolin.model.change_models;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class BaseChangeModel {
    /**
     * Both inputs go into HashSets, so duplicates collapse and order is lost. Example: old [1, 2,
     * 3] and new [2, 3, 4] give added {4}, unchanged {2, 3} and removed {1}.
     */
    protected CollectionDiffResult diff(Collection oldList, Collection newList) {
        Set added = new HashSet(newList);
        Set removed = new HashSet(oldList);
        Set unchanged = new HashSet(added);

        // The intersection is taken before added and removed are trimmed, so both lose exactly the
        // shared elements.
        unchanged.retainAll(removed);

        added.removeAll(unchanged);
        removed.removeAll(unchanged);

        return new CollectionDiffResult(added, unchanged, removed);
    }

    /**
     * unchanged has no getter and can only be read through the field within this package.
     */
    public static class CollectionDiffResult {
        final Collection added;
        final Collection unchanged;
        final Collection removed;

        protected CollectionDiffResult(Collection added, Collection unchanged, Collection removed) {
            this.added = added;
            this.unchanged = unchanged;
            this.removed = removed;
        }

        public Collection getAdded() {
            return added;
        }

        public Collection getRemoved() {
            return removed;
        }
    }
}
