/*
 * Marker interface typed by a changeable model; it declares no members.
 */
package de.weldetia.zennolin.filter.interfaces.adapter;

import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;

public interface UserFiltering<Model extends ChangeableBaseModel> {
}
