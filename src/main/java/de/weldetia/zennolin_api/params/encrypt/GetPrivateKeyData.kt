package de.weldetia.zennolin_api.params.encrypt

import de.weldetia.zennolin_api.model.enums.KeyFormat
import de.weldetia.zennolin_api.model.enums.KeyPairType
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/**
 * Data zum abrufen des eigenen Private Key
 *
 * @property keyType   Der Typ des Schlüsselpaars, standardmäßig [KeyPairType.ENCRYPTION]
 * @property keyFormat Das Format, in dem der Private Key abgerufen werden soll. Standard: [KeyFormat.PEM]
 */
data class GetPrivateKeyData @JvmOverloads constructor(
    override val keyType: KeyPairType = KeyPairType.ENCRYPTION,
    override val keyFormat: KeyFormat = KeyFormat.PEM
) : ConnectionData(), IKeyPairTypeData {
    override fun getPostParamsMapBuilder(): ParamsMapBuilder = super.getPostParamsMapBuilder()
        .addKeyParams()
}
