/*
 * Static helpers that let a sorted-list adapter compare and identify elements by delegating to the
 * model and its ChangeableBaseModel child.
 */
package de.weldetia.zennolin.interfaces.adapter;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;

public final class ChangeableModelUtils {

    /**
     * The element must actually be a SortedListBaseElementChangeableBaseModel, otherwise the cast
     * throws ClassCastException.
     */
    public static boolean isSameEntity(SortedListBaseElementChangeableBaseModel model, SortedListBaseElement element) {
        return model.isSameEntity((SortedListBaseElementChangeableBaseModel) element);
    }

    public static boolean isContentSame(SortedListBaseElementChangeableBaseModel newModel, SortedListBaseElementChangeableBaseModel oldModel) {
        // The contents are the same when the child reports no change from the old child.
        return !newModel.getChild().isChanged(oldModel.getChild());
    }

    /**
     * Returns the child's id, whereas getItemId returns the wrapping model's own id.
     */
    public static Long getChildId(SortedListBaseElementChangeableBaseModel listBaseElement) {
        return listBaseElement.getChild().getId();
    }

    public static Object getItemId(SortedListBaseElementChangeableBaseModel listBaseElement) {
        return listBaseElement.getId();
    }
}
