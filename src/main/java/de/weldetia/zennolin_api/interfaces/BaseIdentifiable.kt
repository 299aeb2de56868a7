/*
 * Gives a model a read-only identifier whose type each implementer chooses.
 */
package de.weldetia.zennolin_api.interfaces

interface BaseIdentifiable<ID> {
    val id: ID
}
