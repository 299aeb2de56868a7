/*
 * Common base for preview rows: the adapter binds each row to a file and unbinds it on recycling
 * or detachment.
 */
package de.zennolin.messenger.media_handling.multi_select.file_preview

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import de.zennolin.messenger.media_handling.multi_select.model.MultiSelectFile

sealed class FilePreviewViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun bind(item: MultiSelectFile)
    abstract fun unbind()
}
