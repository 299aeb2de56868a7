/*
 * When run, emits into the model's range flow an inclusive range from the pendingUploads value to
 * pendingCount.
 */
package de.weldetia.zennolin.settings.ui.about

import kotlin.ranges.IntRange
import kotlinx.coroutines.CoroutineScope

internal class LogIndexRangeCollector(private val model: LogExportViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If the first value is larger, the range is empty.
        model.rangeFlow.emit(IntRange(model.pendingUploads.get(), model.pendingCount))
    }
}
