/*
 * Flow body that, when invoked with a downstream collector, collects the source through a
 * KeyPairTransformCollector, so each source emission becomes a GeneratedUserKeyPairs resource. All
 * constructor arguments are passed through unchanged. Because the AtomicReference itself is
 * shared, each conversion reads the AES key that is current at that moment.
 */
package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin.encryption.repository.EncryptRepository.GeneratedUserKeyPairs
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.users.db.UserPublicKey
import de.weldetia.zennolin_api.model.encrypt.AESEncryptionKey
import de.weldetia.zennolin_api.model.enums.ChatType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.atomic.AtomicReference

class KeyPairTransformFlow(
    private val source: Flow<Resource<List<UserPublicKey>>>,
    private val repository: EncryptRepository,
    private val type: ChatType,
    private val identifier: String,
    private val keyIds: HashSet<Long>,
    private val rawKeyRef: AtomicReference<AESEncryptionKey?>
) : suspend (FlowCollector<Resource<GeneratedUserKeyPairs>>) -> Unit {

    /**
     * This suspends until the source completes, and exceptions from collecting propagate to the
     * caller.
     */
    override suspend operator fun invoke(collector: FlowCollector<Resource<GeneratedUserKeyPairs>>) =
        source.collect(
            KeyPairTransformCollector(
                collector,
                repository,
                type,
                identifier,
                keyIds,
                rawKeyRef
            )
        )
}
