/*
 * Builds a new progress range flow per call, without replay or buffer, like LogFileFlowFactory.
 */
package de.zennolin.messenger.log.export

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlin.ranges.IntRange

object RangeFlowFactory : () -> MutableSharedFlow<IntRange> {
    override fun invoke(): MutableSharedFlow<IntRange> =
        MutableSharedFlow(
            extraBufferCapacity = 0,
            replay = 0
        )
}
