/*
 * Holds the created and active counts read from a server JSON object, and can be passed between
 * Android components as Parcelable or Serializable.
 */
package de.weldetia.zennolin_api.model.company

import android.os.Parcelable
import androidx.annotation.Keep
import de.weldetia.zennolin_api.customs.ServerJsonObject
import java.io.Serializable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CompanyUserCount(var created: Long, var active: Long) : Serializable,
	Parcelable {

	@Keep
	constructor(obj: ServerJsonObject) : this(
		created = obj.optLong("created"),
		active = obj.optLong("active")
	)
}
