package de.weldetia.sortedlistbaseadapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base holder for rows of a SortedListBaseAdapter; the adapter calls bind on binding and unbind on
 * recycle.
 */
public abstract class BaseViewHolder<Model> extends RecyclerView.ViewHolder {

	public BaseViewHolder(View itemView) {
		super(itemView);
	}

	/**
	 * Binds the data to the row. Called when the adapter binds this holder.
	 *
	 * @param data the current Object or null
	 */
	public abstract void bind(Model data, boolean isSelected);

	/**
	 * Unbinds the holder from the data.
	 */
	public abstract void unbind();
}
