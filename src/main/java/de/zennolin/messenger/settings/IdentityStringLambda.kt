/*
 * Returns its String argument unchanged, so "abc" gives "abc".
 */
package de.zennolin.messenger.settings

object IdentityStringLambda : (String) -> String {

    override fun invoke(p1: String): String = p1
}
