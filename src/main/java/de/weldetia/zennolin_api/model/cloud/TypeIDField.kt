/*
 * Reads "type_id", with the fallback value given by each caller.
 */
package de.weldetia.zennolin_api.model.cloud

import de.weldetia.zennolin_api.model.base.APIField

class TypeIDField(fallback: Long) : APIField.LongApiField("type_id", fallback)
