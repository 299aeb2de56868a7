/*
 * Reads the "times_downloaded" count of an item, with a fallback of 0.
 */
package de.weldetia.zennolin_api.model.cloud

import de.weldetia.zennolin_api.model.base.APIField

object TimesDownloaded : APIField.LongApiField("times_downloaded", 0L)
