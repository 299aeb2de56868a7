/*
 * Handles the outcome of opening a message file. Both outcomes post their work to the main thread
 * and reset the file model's open state to null, and only success also refreshes the model.
 */
package de.zennolin.messenger.chat.info.flagged_messages.view.fragment

import de.weldetia.zennolin.chat.ui_models.MessageFileUiModel
import de.weldetia.zennolin.repository.AppExecutors
import de.weldetia.zennolin.utils.FileUtils
import de.weldetia.zennolin_api.model.connection.Error

class FlaggedMessagesFragmentMessageInteractionListenerOnFileClickClosure1x1x1x1 internal constructor(
    private val fileModel: MessageFileUiModel
) : FileUtils.OpenFileStateListener {
    override fun onError(error: Error?) {
        // The error itself is ignored: only the open state is reset, and the model is not
        // refreshed.
        AppExecutors.getInstance().mainThread.execute {
            clearFileModel(fileModel)
        }
    }

    override fun onSuccess() {
        AppExecutors.getInstance().mainThread.execute {
            clearFileModelAndRefresh(fileModel)
        }
    }

    private fun clearFileModelAndRefresh(fileModel: MessageFileUiModel) {
        fileModel.setOpenState(null)
        fileModel.refresh()
    }

    private fun clearFileModel(fileModel: MessageFileUiModel) = fileModel.setOpenState(null)
}
