/*
 * Lets the preview list's diffing match entries by equality and treat them as changed when
 * equality or the provider identifier differs.
 */
package de.zennolin.messenger.media_handling.multi_select.file_preview

import androidx.recyclerview.widget.DiffUtil

import de.zennolin.messenger.media_handling.multi_select.model.MultiSelectFile

class DiffCallbackFilePreview : DiffUtil.ItemCallback<MultiSelectFile>() {
    override fun areContentsTheSame(oldItem: MultiSelectFile, newItem: MultiSelectFile): Boolean {
        // Equal items still count as changed when their providers report different identifiers.
        return oldItem == newItem
                && oldItem.fileProvider.getIdentifier() == newItem.fileProvider.getIdentifier()
    }

    override fun areItemsTheSame(oldItem: MultiSelectFile, newItem: MultiSelectFile): Boolean {
        return oldItem == newItem
    }
}
