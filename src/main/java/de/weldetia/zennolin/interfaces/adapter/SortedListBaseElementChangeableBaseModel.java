/*
 * Contract for sorted-list elements keyed by a Long id that wrap a ChangeableBaseModel child,
 * supplying what ChangeableModelUtils needs for identity and content comparison.
 */
package de.weldetia.zennolin.interfaces.adapter;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;

public interface SortedListBaseElementChangeableBaseModel<Model
        extends SortedListBaseElementChangeableBaseModel<Model, Child>, Child extends ChangeableBaseModel<Child>>
        extends SortedListBaseElement<Model, Long> {

    public boolean isSameEntity(Model other);

    public Long getId();

    public Child getChild();
}
