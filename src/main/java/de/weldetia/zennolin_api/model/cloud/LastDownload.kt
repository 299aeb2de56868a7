/*
 * API field that reads the "last_download" date of an item.
 */
package de.weldetia.zennolin_api.model.cloud

import de.weldetia.zennolin_api.model.base.APIField

object LastDownload : APIField.DateApiField("last_download")
