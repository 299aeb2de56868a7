package de.weldetia.zennolin.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {

    /**
     * The LiveData collects the flow with viewModelScope's coroutine context, and only while it
     * has active observers.
     */
    fun <T> Flow<T>.toLiveData(): LiveData<T> {
        return asLiveData(viewModelScope.coroutineContext)
    }

    /** Runs [block] in the view model's scope; it is cancelled when the view model is cleared. */
    fun launchInViewModelScope(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = block)

}
