package de.weldetia.sortedlistbaseadapter.base;

/**
 * Sorted list adapter for elements with a {@link String} identifier/id.
 * The item id of an element is the hash code of its identifier.
 *
 * @param <Model>      {@inheritDoc}
 * @param <ViewHolder> @{inheritDoc}
 */
public abstract class StringIdentifierBaseAdapter<Model extends SortedListBaseElement<? super Model, String>, ViewHolder extends BaseViewHolder<? super Model>> extends SortedListBaseAdapter<String, Model, ViewHolder> {

    @Override
    public long getItemId(int position) {
        // Two different identifiers can share a hash code, so item ids are only as unique as
        // String.hashCode of the ids.
        return items.get(position).getId().hashCode();
    }
}
