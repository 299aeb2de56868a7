/*
 * Builds a filter overview from a server object: a list of companies and, for each company, its
 * channels. After both lists are parsed, the constructor copies each CompanyChannels' companyID
 * into every Channel it lists, so a channel carries its company when used alone. A null result
 * from optList becomes an empty list.
 */
package de.weldetia.zennolin_api.model.events

import android.os.Parcelable
import androidx.annotation.Keep
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.company.Company
import kotlinx.parcelize.Parcelize

@Parcelize
data class FilterOverview(
	val companies: List<Company>,
	val companyChannels: List<CompanyChannels>
) :
	Parcelable {
	@Keep
	constructor(obj: ServerJsonObject) : this(
		companies = obj.optList("companies", ArrayList(), Company::class.java) ?: emptyList(),
		companyChannels = obj.optList("companies_channels", ArrayList(), CompanyChannels::class.java)
			?: emptyList()
	) {
		// give every channel the ID of the company it is listed under
		companyChannels.forEach {
			it.channels.forEach { channel ->
				channel.companyId = it.companyID
			}
		}
	}

	@Parcelize
	data class CompanyChannels(
		val companyID: Long,
		val companyName: String,
		val channels: List<Channel>
	) : Parcelable {
		@Keep
		constructor(obj: ServerJsonObject) : this(
			companyID = obj.optLong("id", -1),
			companyName = obj.optString("name"),
			channels = obj.optList("channels", ArrayList(), Channel::class.java) ?: emptyList()
		)
	}
}
