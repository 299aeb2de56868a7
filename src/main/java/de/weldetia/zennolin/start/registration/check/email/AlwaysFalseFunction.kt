/*
 * Function object taking two ints and returning false for any pair.
 */
package de.weldetia.zennolin.start.registration.check.email

internal object AlwaysFalseFunction : (Int, Int) -> (Boolean) {
    private fun alwaysFalse(ignored1: Int, ignored2: Int) = false
    override fun invoke(p1: Int, p2: Int) = alwaysFalse(p1, p2)
}
