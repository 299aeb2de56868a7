/*
 * Holds the company time storage, which is read once when the object first loads.
 */
package de.weldetia.zennolin.repository_room

import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.settings.TimeStorage

object CompanyRepository : BaseRepository() {
    val timeStorage: TimeStorage? = Settings.getInstanceOrNull()?.timeStorage
}
