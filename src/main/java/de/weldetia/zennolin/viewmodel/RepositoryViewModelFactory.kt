package de.weldetia.zennolin.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Creates ViewModels whose only constructor parameter is a repository, given with the class
 * the constructor declares for it.
 */
class RepositoryViewModelFactory(
    private val repository: Any,
    private val repositoryClass: Class<*>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return modelClass.getConstructor(repositoryClass).newInstance(repository)
    }
}
