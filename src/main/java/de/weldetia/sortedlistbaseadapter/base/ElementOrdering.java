package de.weldetia.sortedlistbaseadapter.base;

public final class ElementOrdering {

	/**
	 * A default implementation that always returns 0.
	 */
	public static int defaultPriority(SortedListBaseElement newItem) {
		// Every element gets the same priority 0.
		return 0;
	}
}
