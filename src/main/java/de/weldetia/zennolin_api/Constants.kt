/*
 * Declares a shared byte constant, -1, meant to mark an absent value.
 */
package de.weldetia.zennolin_api

const val NO_VALUE: Byte = -1
