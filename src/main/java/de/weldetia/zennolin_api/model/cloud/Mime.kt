/*
 * API field that reads the "mime" string of an item.
 */
package de.weldetia.zennolin_api.model.cloud

import de.weldetia.zennolin_api.model.base.APIField

object Mime : APIField.StringApiField("mime")
