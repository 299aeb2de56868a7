/*
 * Three build flags whose getters all return false.
 */
package de.zennolin.messenger.core.extensions

val isDebugBuild: Boolean
    get() = false

val isBetaBuild: Boolean
    get() = false

val isTestBuild: Boolean
    get() = false
