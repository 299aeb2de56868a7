package de.weldetia.zennolin.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow

abstract class BaseViewModel : ViewModel() {

    /**
     * The LiveData collects the flow with viewModelScope's coroutine context, and only while it
     * has active observers.
     */
    fun <T> Flow<T>.toLiveData(): LiveData<T> {
        return asLiveData(viewModelScope.coroutineContext)
    }

}
