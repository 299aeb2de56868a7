package de.weldetia.zennolin.file_management

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects [flow] and passes every value together with the outer collector to [action].
 */
class LocalFileRepositoryDoesFilesExistsClosure1x1<T, R>(
    private val flow: Flow<T>,
    private val action: suspend (FlowCollector<R>, T) -> Unit
) : suspend (FlowCollector<R>) -> Unit {

    /**
     * Every upstream value goes to action together with the outer collector, so action decides how
     * many values to emit for it, from none to many.
     */
    override suspend fun invoke(collector: FlowCollector<R>) {
        flow.collect(object : FlowCollector<T> {
            override suspend fun emit(value: T) {
                action(collector, value)
            }
        })
    }
}
