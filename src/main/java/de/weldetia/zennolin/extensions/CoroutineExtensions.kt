@file:JvmName("CoroutineExtensionsKt")

package de.weldetia.zennolin.extensions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.weldetia.zennolin.coroutines.launchIO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Runs the block on the IO dispatcher for as long as the view model lives. */
fun ViewModel.launchInBackground(block: suspend CoroutineScope.() -> Unit): Job =
    viewModelScope.launch(Dispatchers.IO, block = block)

/** Runs the block on the IO dispatcher. */
fun Any.launchInBackground(block: suspend CoroutineScope.() -> Unit): Job = launchIO(block)
