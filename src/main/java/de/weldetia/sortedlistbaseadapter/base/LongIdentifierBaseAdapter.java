/*
 * Adapter for models with Long ids: it reports each row's stable id as the model's own id value,
 * where the base adapter uses the id's hash code.
 */
package de.weldetia.sortedlistbaseadapter.base;

public abstract class LongIdentifierBaseAdapter<Model extends SortedListBaseElement<? super Model, Long>, ViewHolder extends BaseViewHolder<? super Model>> extends SortedListBaseAdapter<Long, Model, ViewHolder> {

	@Override
	public long getItemId(int position) {
		return items.get(position).getId();
	}
}
