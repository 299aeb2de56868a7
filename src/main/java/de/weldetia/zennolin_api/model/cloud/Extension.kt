/*
 * Reads an item's extension from the "ext" key as a string.
 */
package de.weldetia.zennolin_api.model.cloud

import de.weldetia.zennolin_api.model.base.APIField

internal object Extension : APIField.StringApiField("ext")
