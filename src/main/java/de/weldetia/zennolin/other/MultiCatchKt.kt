/*
 * Lets callers start the chain as multiCatch { ... }.catchAndLog(...) instead of constructing
 * MultiCatch.
 */
@file:JvmName("MultiCatchKt")

package de.weldetia.zennolin.other

fun multiCatch(tryBlock: () -> Unit) = MultiCatch(tryBlock)
