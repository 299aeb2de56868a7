package de.weldetia.zennolin.other.extensions

import androidx.recyclerview.widget.SortedList
import androidx.recyclerview.widget.SortedListAdapterCallback
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseAdapter
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement

/**
 * Gives a sorted list adapter its list of [klass] items, in the order the items compare in, matched by id and
 * redrawn when an item reports a change (the callback the app's adapters use).
 */
fun <M : Any> SortedListBaseAdapter<*, *, *>.initSortedList(klass: Class<M>) {
    val callback = SortedList.BatchedCallback(object : SortedListAdapterCallback<Any>(this) {
        @Suppress("UNCHECKED_CAST")
        override fun compare(o1: Any, o2: Any): Int = (o1 as Comparable<Any>).compareTo(o2)

        override fun areItemsTheSame(item1: Any, item2: Any): Boolean =
            (item1 as SortedListBaseElement<*, *>).id == (item2 as SortedListBaseElement<*, *>).id

        @Suppress("UNCHECKED_CAST")
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean =
            !(newItem as SortedListBaseElement<SortedListBaseElement<*, *>, *>).hasChangedFrom(oldItem as SortedListBaseElement<*, *>)
    })
    initSortedListMethod.invoke(this, klass, callback)
}

@JvmName("initSortedListOf")
fun <M : Any> initSortedList(adapter: SortedListBaseAdapter<*, *, *>, klass: Class<M>) = adapter.initSortedList(klass)

fun <M : Any> setupAdapter(adapter: SortedListBaseAdapter<*, *, *>, klass: Class<M>) = adapter.initSortedList(klass)

fun <M : Any> SortedListBaseAdapter<*, *, *>.registerModelClass(klass: Class<M>) = initSortedList(klass)

fun <M : Any> SortedListBaseAdapter<*, *, *>.setupForModel(klass: Class<M>) = initSortedList(klass)

fun <M : Any> SortedListBaseAdapter<*, *, *>.setupSortedList(klass: Class<M>) = initSortedList(klass)

/** The adapter's own list set-up, which it keeps for its subclasses. */
private val initSortedListMethod by lazy {
    SortedListBaseAdapter::class.java
        .getDeclaredMethod("initSortedList", Class::class.java, SortedList.Callback::class.java)
        .apply { isAccessible = true }
}
