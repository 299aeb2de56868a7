/*
 * Builds the POST parameters for listing poll votes by adding a required poll id and an optional
 * field filter on top of the parameters from the searchable paged base class. The constructor may
 * set the filter, and setLiteOutput later replaces it with a fixed set of seven user fields or
 * clears it to null.
 */
package de.weldetia.zennolin_api.params.poll

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.paged.SearchablePagedConnectionData
import de.weldetia.zennolin_api.params.user.UsersListingFields

/**
 * Containerklasse für die Parameter der API ListPollVotes
 */
class PollListingData @JvmOverloads constructor(
    private val pollId: Long,
    private var fields: Collection<String>? = null
) : SearchablePagedConnectionData<PollListingData>() {

    /**
     * Rückgabe nur der ID, Vorname, Nachname, Bild, Online-Status, Status & Key
     *
     * @param liteOutput Bool
     */
    fun setLiteOutput(liteOutput: Boolean): PollListingData {
        // Calling this with false also discards any fields passed to the constructor, so lite
        // output and custom fields cannot be combined.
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
        } else {
            null
        }
        return this
    }

    /**
     * The base builder is extended, so paging and search parameters are kept; "poll_id" goes
     * through put, while fields goes through putOptional.
     */
    override fun getPostParamsMapBuilder(): ParamsMapBuilder = super.getPostParamsMapBuilder()
            .put("poll_id", pollId)
            .putOptional("fields", fields)
}
