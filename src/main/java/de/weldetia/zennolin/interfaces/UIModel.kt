/*
 * Generic contract for binding a model of type T to an implementer.
 */
package de.weldetia.zennolin.interfaces

interface UIModel<T> {
    fun bindModel(model: T)
}
