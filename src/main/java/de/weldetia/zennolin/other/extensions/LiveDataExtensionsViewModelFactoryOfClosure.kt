package de.weldetia.zennolin.other.extensions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class LiveDataExtensionsViewModelFactoryOfClosure(private val creator: () -> ViewModel) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes when modelClass is ViewModel itself or any concrete subclass of it.
        if (ViewModel::class.java.isAssignableFrom(modelClass)) {
            return creator.invoke() as T
        }
        throw IllegalArgumentException("Unable to construct viewmodel")
    }
}
