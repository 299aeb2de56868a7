/*
 * Takes a Duration and does nothing with it, serving as a no-op callback.
 */
package de.zennolin.messenger.settings

import kotlin.time.Duration

object DurationSinkLambda : (Duration) -> Unit {
    override fun invoke(p1: Duration) { }
}
