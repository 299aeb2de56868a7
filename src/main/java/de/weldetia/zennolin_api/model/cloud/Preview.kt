/*
 * API field that reads the "preview" string of an item.
 */
package de.weldetia.zennolin_api.model.cloud

import de.weldetia.zennolin_api.model.base.APIField

object Preview : APIField.StringApiField("preview")
