/*
 * Result callback for Boolean resources that ignores every state: loading, success and error.
 */
package de.weldetia.zennolin.chat.chat_info.common

import de.weldetia.zennolin.repository.Resource

internal object EmptyBooleanResultHandler : (Resource<Boolean>) -> Unit {
    override operator fun invoke(resource: Resource<Boolean>) {
        // No action needed
    }
}
