package de.weldetia.zennolin_api.params.register

import de.weldetia.zennolin_api.params.ParamsMapBuilder

/**
 * {@inheritDoc}
 *
 * Basisklasse für alle Connections, welche ein Password und eine E-Mail brauchen, oder auch nur eine E-Mail.
 */
open class BaseEmailData internal constructor(val email: String) : BaseRegisterData() {
    override fun getPostParamsMapBuilder(): ParamsMapBuilder = super.getPostParamsMapBuilder()
            .letIf(includeEmail()) {
                it.put("email", email)
            }

    open fun includeEmail() = true
}
