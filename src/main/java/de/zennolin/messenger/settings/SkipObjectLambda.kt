/*
 * Accepts any value, including null, and discards it without effect.
 */
package de.zennolin.messenger.settings

object SkipObjectLambda : (Any?) -> Unit {

    override fun invoke(p1: Any?) {}
}
