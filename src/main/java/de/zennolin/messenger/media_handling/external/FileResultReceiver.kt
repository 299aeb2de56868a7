package de.zennolin.messenger.media_handling.external

import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.launch
import androidx.activity.result.registerForActivityResult
import de.jalvirio.zennolin.stashlog.logWarning
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.file_handling.file_provider.UriFileProvider
import de.zennolin.messenger.settings.Settings

interface FileResultReceiver {
    companion object {
        const val MAX_FILES = 20
    }

    /**
     * Launcher for the external file picker.
     * This should always be assigned in [registerFileResult].
     */
    var launcher: ActivityResultLauncher<Unit>?

    /**
     * Needed for registering the file result from an external source of
     * files inside the [ActivityResultCaller]'s constructor or its onCreate.
     *
     * You can override [allowMultipleFiles] to only allow for single file
     * selection, which is passed to [onFileReceived].
     *
     * With multiple file selection, more than one selected file is passed
     * to [onFilesReceived].
     */
    fun registerFileResult(resultCaller: ActivityResultCaller) {
        // The contract is picked once at registration, so allowMultipleFiles must already give its
        // final answer here.
        launcher = if (allowMultipleFiles()) {
            resultCaller.registerForActivityResult(ActivityResultContracts.GetMultipleContents(), "*/*") { uris ->
                if (uris.isEmpty()) return@registerForActivityResult
                // A single pick in multiple mode goes to onFileReceived, so onFilesReceived always
                // gets at least two providers.
                if (uris.size == 1) {
                    onFileReceived(UriFileProvider(uris.first()))
                    return@registerForActivityResult
                }
                if (uris.size > MAX_FILES) {
                    // Only the first MAX_FILES picks are kept; with 25 selected, files 21 to 25
                    // are dropped and fileLimitReached is true.
                    val limitedList = uris.subList(0, MAX_FILES)
                    onFilesReceived(
                        providers = limitedList.map { UriFileProvider(it) },
                        fileLimitReached = true
                    )
                } else {
                    onFilesReceived(
                        providers = uris.map { UriFileProvider(it) },
                        fileLimitReached = false
                    )
                }
            }
        } else {
            // Cancelling the single picker gives a null uri, which is passed on as a null
            // provider.
            resultCaller.registerForActivityResult(ActivityResultContracts.GetContent(), "*/*") { uri ->
                onFileReceived(uri?.let { UriFileProvider(uri) })
            }
        }
    }

    /** If true, multiple files can be selected. */
    fun allowMultipleFiles(): Boolean = true

    /**
     * Called when more than one file was selected; [fileLimitReached] tells
     * whether the selection was cut to [MAX_FILES].
     */
    fun onFilesReceived(providers: Collection<FileProvider<*>>, fileLimitReached: Boolean)

    /**
     * Called for a single external file result, with null if nothing was picked.
     */
    fun onFileReceived(provider: FileProvider<*>?)

    /**
     * Provides the maximum selection limit. Not implemented by default.
     */
    val selectionLimit: Int
        get() = TODO()

    /**
     * Launches the external file picker, e.g. from a click listener.
     */
    fun launchFilePicker() {
        // The picker only opens when the company setting allows it; otherwise the call is logged
        // and does nothing.
        if (!Settings.getInstance().isFileImportAllowed()) {
            logWarning("Tried to get external files, even though it's not allowed.")
            return
        }
        launcher?.launch()
    }

    abstract class FileResultReceiverImpl : FileResultReceiver {
        override var launcher: ActivityResultLauncher<Unit>? = null
    }
}
