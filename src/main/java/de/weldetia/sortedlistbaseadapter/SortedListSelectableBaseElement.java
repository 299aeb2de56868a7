/*
 * Adds no members to SortedListBaseElement. Its recursive Model bound makes each implementing type
 * name itself, and Identifier passes through unchanged.
 */
package de.weldetia.sortedlistbaseadapter;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;

public interface SortedListSelectableBaseElement<Model extends SortedListSelectableBaseElement<Model, Identifier>, Identifier> extends SortedListBaseElement<Model, Identifier>
{

}
