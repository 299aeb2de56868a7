/*
 * Keeps the files chosen for a multi-select preview in one list and publishes it through LiveData.
 * Each mutator changes the list and then sets the LiveData value again. The indexed view stamps
 * each file with its position before observers see it. Selection is a nullable position looked up
 * in the list, and the two cleanup methods either drop or commit per-file edit state.
 */
package de.zennolin.messenger.media_handling.multi_select.file_preview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import de.weldetia.zennolin.other.extensions.mutableLiveData
import de.weldetia.zennolin.viewmodel.BaseViewModel
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.media_handling.multi_select.model.MultiSelectFile

class MultiSelectPreviewViewModel : BaseViewModel() {

    private var files: ArrayList<MultiSelectFile> = ArrayList(20)
    /**
     * Observers receive the backing list; each mutator below writes it here again after changing
     * it, which is what notifies them.
     */
    private val filesLiveData: MutableLiveData<Collection<MultiSelectFile>> = mutableLiveData(files)

    /**
     * Adjusts the index properties of all files before emitting them
     */
    val indexedFilesLiveData: LiveData<Collection<MultiSelectFile>>
        get() = filesLiveData.map {
            // Runs on every emission and writes positions into the file objects themselves; after
            // the first of three files is removed, the other two become 0 and 1.
            it.forEachIndexed { i, file -> file.index = i }
            it
        }

    var selectionEnabled = false

    var selectedIndex: Int? = null

    /**
     * Null when no index is set or it falls outside the list, such as index 3 with three files.
     */
    val selectedFile: MultiSelectFile?
        get() = selectedIndex?.getFileAt()

    fun Int.getFileAt(): MultiSelectFile? = files.getOrNull(this)

    fun MultiSelectFile.indexOfFile(): Int = files.indexOf(this)

    val isSingleFile: Boolean
        get() = files.size == 1

    fun addProviders(providers: Collection<FileProvider<*>>) {
        // Only checks against files already held, so two equal providers passed in one call are
        // both added.
        val filesToAdd = providers.map { MultiSelectFile(it) }.filter { it !in files }
        files.addAll(filesToAdd)
        filesLiveData.value = files
    }

    fun removeFiles(files: Collection<MultiSelectFile>) {
        this@MultiSelectPreviewViewModel.files.removeAll(files.toSet())
        filesLiveData.value = this@MultiSelectPreviewViewModel.files
    }

    val allFiles: Collection<MultiSelectFile>
        get() = files

    fun notImplemented() {
        TODO()
    }
    
    fun clearFiles() {
        files.clear()
        filesLiveData.value = files
    }
    
    fun replaceProviders(providers: Collection<FileProvider<*>>) {
        files = providers.mapTo(ArrayList(providers.size)) { provider -> MultiSelectFile(provider) }
        filesLiveData.value = files
    }

    /**
     * Resets the transient properties of all files to null
     */
    fun clearFileDetails() {
        // Edits the files in place without setting filesLiveData, so observers get no new
        // emission.
        files.forEach {
            it.extraInfo = null
            it.editProvider = null
        }
    }

    /**
     * Same as [clearFileDetails], but first restores the cached name and the file provider
     * from the stored values, if present
     */
    fun releaseFiles() {
        files.forEach {
            it.extraInfo?.let { name -> it.cachedName = name }
            it.extraInfo = null

            it.editProvider?.let { provider -> it.fileProvider = provider }
            it.editProvider = null
        }
    }
}
