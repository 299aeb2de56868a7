package de.weldetia.zennolin.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Creates view models through their constructor that takes the given repository.
 */
class RepositoryViewModelFactory<R : Any>(
    private val repository: R,
    private val repositoryClass: Class<R>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return modelClass.getConstructor(repositoryClass).newInstance(repository)
    }
}
