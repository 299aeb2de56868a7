package de.weldetia.zennolin.coroutines

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits a value only if no element of [list] matches it according to [predicate].
 * Every emitted value is added to [list].
 */
class DistinctFilterCollector<T>(
    private val collector: FlowCollector<T>,
    private val list: MutableList<T>,
    private val predicate: (one: T, two: T) -> Boolean
) : FlowCollector<T> {

    /**
     * The value is compared with every stored element, so each emit costs time linear in the size
     * of list, and list grows by one for each value passed through.
     */
    override suspend fun emit(value: T) {
        var gotIt = false
        for (element in list) {
            if (predicate(element, value)) {
                gotIt = true
                break
            }
        }
        // The value is stored before it is forwarded, so a later duplicate is dropped even if the
        // downstream emit throws.
        if (!gotIt) {
            list.add(value)
            collector.emit(value)
        }
    }
}
