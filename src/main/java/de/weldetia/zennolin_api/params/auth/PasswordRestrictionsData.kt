/*
 * Sends a token and an email as POST parameters for a request that needs no client key. Equality,
 * hashing and toString all use both values, so two instances with the same token and email are
 * treated as equal.
 */
package de.weldetia.zennolin_api.params.auth

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

class PasswordRestrictionsData(private val token: String, private val email: String) :
    ConnectionData() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PasswordRestrictionsData) return false

        if (token != other.token) return false
        if (email != other.email) return false

        return true
    }

    /**
     * Appends token and email to whatever parameters the base class builder already holds.
     */
    override fun getPostParamsMapBuilder(): ParamsMapBuilder {
        return super.getPostParamsMapBuilder()
            .putString("token", token)
            .putString("email", email)
    }

    override fun hashCode(): Int {
        var result = token.hashCode()
        result = 31 * result + email.hashCode()
        return result
    }

    override fun needsClientKey(): Boolean {
        return false
    }

    override fun toString(): String {
        return "PasswordRestrictionsData(token=$token, email=$email)"
    }

}
