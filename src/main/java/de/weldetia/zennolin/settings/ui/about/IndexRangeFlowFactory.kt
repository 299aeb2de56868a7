/*
 * Each call builds a new MutableSharedFlow of IntRange with default settings, so nothing is
 * replayed to late collectors.
 */
package de.weldetia.zennolin.settings.ui.about

import kotlin.ranges.IntRange
import kotlinx.coroutines.flow.MutableSharedFlow

@Suppress("FunctionName")
object IndexRangeFlowFactory : () -> MutableSharedFlow<IntRange> {
    override fun invoke(): MutableSharedFlow<IntRange> {
        return MutableSharedFlow()
    }
}
