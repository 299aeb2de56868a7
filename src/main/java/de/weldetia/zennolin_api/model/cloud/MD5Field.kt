/*
 * API field that reads the "md5" string of an item.
 */
package de.weldetia.zennolin_api.model.cloud

import de.weldetia.zennolin_api.model.base.APIField

object MD5Field : APIField.StringApiField("md5")
