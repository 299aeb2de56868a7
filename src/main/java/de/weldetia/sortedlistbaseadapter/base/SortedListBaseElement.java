package de.weldetia.sortedlistbaseadapter.base;

import android.os.Parcelable;

/**
 * Model interface. Provides a few sorting attributes.
 *
 * @param <Model> the base Model type
 */
public interface SortedListBaseElement<Model extends SortedListBaseElement, Identifier> extends Parcelable, Comparable<Model> {

	/**
	 * Id will be used in recyclerview. Needs to be unique for each item.
	 *
	 * @return the id of this item
	 */
	Identifier getId();

	/**
	 * Used when diffing the current items against new data
	 *
	 * @param old old item
	 * @return true if current object is different from old one
	 */
	boolean hasChangedFrom(Model old);
}
