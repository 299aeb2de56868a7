package de.weldetia.zennolin.other.extensions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class LiveDataExtensionsViewModelFactoryOfClosure(private val creator: () -> ViewModel) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes only when modelClass is ViewModel itself or a supertype, so a request for a
        // concrete subclass throws.
        if (modelClass.isAssignableFrom(ViewModel::class.java)) {
            return creator.invoke() as T
        }
        throw IllegalArgumentException("Unable to construct viewmodel")
    }
}
