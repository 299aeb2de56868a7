/*
 * Builds the request parameters for a user listing: a data class whose constructor arguments and
 * chained setters fill private fields, which createParamsBuilder writes into a ParamsMapBuilder
 * after the paging, sorting and search entries added by SearchablePagedConnectionData. Each setter
 * changes this instance and returns it. createParamsBuilder reads the fields at call time, so it
 * sees whatever the setters last stored. The constructor collections, company and onlyKeyHashes
 * always reach the builder, while includeInactive and onlineOnly are added only once a setter has
 * given them a value.
 */
package de.weldetia.zennolin_api.params.user

import de.weldetia.zennolin_api.customs.CanBeUnset
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.paged.SearchablePagedConnectionData

data class ListingData @JvmOverloads constructor(
    @CanBeUnset
    val company: Long = -1L,
    private var onlyKeyHashes: Boolean = false,
    private var fields: Collection<String>? = null,
    private var groupIDs: Collection<Long>? = null,
    private var excludeUserIDs: Collection<Long>? = null
) : SearchablePagedConnectionData<ListingData>() {
    override fun createParamsBuilder(): ParamsMapBuilder {
        // super adds limit, offset, sorting and search first, so the user keys follow those in the
        // builder.
        val builder = super.createParamsBuilder()
        builder.putOptionalLong("company", company)
        // Sent through putBoolean rather than an optional put, so the default false is passed
        // along too.
        builder.putBoolean("key_hashes", onlyKeyHashes)
        builder.putOptionalCollection("group_ids", groupIDs)
        builder.putOptionalCollection("fields", fields)
        builder.putOptionalCollection("exclude_user_ids", excludeUserIDs)
        // let runs only for a non-null value, so these keys stay out until set, and the setters
        // cannot reset them to null.
        includeInactive?.let { builder.putBoolean("include_inactive", it) }
        onlineOnly?.let { builder.putBoolean("online_only", it) }
        return builder
    }

    // Sent only once set: whether accounts that never signed in are listed, and whether only
    // online users are.
    private var includeInactive: Boolean? = null
    private var onlineOnly: Boolean? = null

    fun setIncludeInactive(includeInactive: Boolean): ListingData {
        this.includeInactive = includeInactive
        return this
    }

    fun setOnlineOnly(onlineOnly: Boolean): ListingData {
        this.onlineOnly = onlineOnly
        return this
    }

    fun setExcludeUserIDs(userIDs: Collection<Long>?): ListingData {
        this.excludeUserIDs = userIDs
        return this
    }

    fun setGroupIDs(groupIDs: Collection<Long>?): ListingData {
        this.groupIDs = groupIDs
        return this
    }

    fun setLiteOutput(liteOutput: Boolean): ListingData {
        // true replaces fields with the seven names below; false sets fields to null and discards
        // any fields given to the constructor.
        fields = if (liteOutput) {
            setOf(
                UsersListingFields.ID.text,
                UsersListingFields.FIRST_NAME.text,
                UsersListingFields.LAST_NAME.text,
                UsersListingFields.IMAGE.text,
                UsersListingFields.ONLINE.text,
                UsersListingFields.STATUS.text,
                UsersListingFields.PUBLIC_KEY.text
            )
        } else null
        return this
    }

    fun setOnlyKeyHashes(onlyKeyHashes: Boolean): ListingData {
        this.onlyKeyHashes = onlyKeyHashes
        return this
    }
}
