package de.weldetia.zennolin_api.params.user

import de.weldetia.zennolin_api.model.enums.KeyFormat
import de.weldetia.zennolin_api.model.enums.KeyPairType
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.encrypt.IKeyPairTypeData

/**
 * Container-Klasse für die Parameter der API UserByIds
 */
class UsersKeyData @JvmOverloads constructor(
    ids: Set<Long>,
    fields: Collection<String>? = null,
    override val keyType: KeyPairType = KeyPairType.ENCRYPTION,
    override val keyFormat: KeyFormat = KeyFormat.PEM,
) : UsersData(ids, fields), IKeyPairTypeData {

    /**
     * Java callers with a primitive array get the default fields, encryption key type and PEM
     * format.
     */
    constructor(
        userIDs: LongArray,
    ) : this(userIDs.toSet())

    override fun getPostParamsMapBuilder(): ParamsMapBuilder = super.getPostParamsMapBuilder().addKeyParams()

    companion object {
        /**
         * Erstellt eine [UsersKeyData] Instanz, welche die vorhandenen Daten enthält.
         * Bei einem UsersKeyData Objekt wird es verwendet, in allen anderen Fällen wird ein neues Objekt erstellt.
         */
        @JvmStatic
        fun UsersData.asKeyData(): UsersKeyData {
            // An existing UsersKeyData is returned as is, keeping its key type and format; any
            // other UsersData gets the defaults.
            return this as? UsersKeyData ?: UsersKeyData(ids, fields)
        }
    }
}
