/*
 * Gives a static default position of 0 for selectable elements. It never reads its argument, so a
 * null element is accepted.
 */
package de.weldetia.sortedlistbaseadapter;

public final class SelectableElementHelper
{
    /**
     * Returns 0 for any element.
     */
    public static int defaultPosition(SortedListSelectableBaseElement value)
    {
        return 0;
    }

}
