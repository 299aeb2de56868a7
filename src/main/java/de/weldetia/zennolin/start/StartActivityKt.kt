/*
 * Declares a one-second delay of 1000 ms that is private to this file.
 */
package de.weldetia.zennolin.start

private const val delayMillis = 1000L
