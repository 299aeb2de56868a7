/*
 * Binds MultiSelectFile rows in a list: bind attaches click and long-click listeners that pass the
 * row's view and file to an OnFileItemClick, then hands off to bindFile in one of two sealed
 * subclasses. ThumbnailViewHolder shows a preview loaded through Glide plus a duration label,
 * while PlaceHolderViewHolder only fills text fields. Each subclass's unbind releases the image
 * view, so a recycled row does not keep the previous file's picture.
 */
package de.zennolin.messenger.media_handling.multi_select.list

import android.view.View
import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder
import de.weldetia.zennolin.databinding.ExternalFileItemBinding
import de.weldetia.zennolin.databinding.ExternalFilePlaceholderItemBinding
import de.weldetia.zennolin.extensions.visibleOrGone
import de.zennolin.messenger.media_handling.images.GlideApp
import de.zennolin.messenger.media_handling.multi_select.model.MultiSelectFile
import de.zennolin.messenger.media_handling.multi_select.model.loadPreview

sealed class MultiSelectListViewHolder(
        view: View,
        private val clickListener: OnFileItemClick
) : BaseViewHolder<MultiSelectFile>(view) {

    private fun handleLongClick(file: MultiSelectFile, view: View): Boolean {
        clickListener.onItemLongClick(view, file)
        // Returning true marks the long click as consumed, so the view does not also report it as
        // a plain click.
        return true
    }

    private fun handleClick(file: MultiSelectFile, view: View) {
        clickListener.onItemClick(view, file)
    }

    override fun bind(model: MultiSelectFile?, isSelected: Boolean) {
        // A null model leaves the row untouched, including any listeners set by an earlier bind.
        if (model == null) return
        // The listeners are set again on every bind because rows are recycled and each lambda
        // captures the model being bound now.
        itemView.setOnLongClickListener { view -> handleLongClick(model, view) }
        itemView.setOnClickListener { view -> handleClick(model, view) }
        bindFile(model)
    }

    abstract fun bindFile(file: MultiSelectFile)

    interface OnFileItemClick {
        fun onItemClick(view: View?, file: MultiSelectFile)
        fun onItemLongClick(view: View?, file: MultiSelectFile)
    }

    class ThumbnailViewHolder(
            private val binding: ExternalFileItemBinding,
            clickListener: OnFileItemClick
    ) : MultiSelectListViewHolder(binding.root, clickListener) {

        private fun bindThumbnail(file: MultiSelectFile) {
            val context = itemView.context

            binding.file = file
            // The label is shown only for video or audio, and getFormattedDuration yields an empty
            // string for other files.
            binding.durationTv.visibility = file.isVideoOrAudio(context).visibleOrGone()
            binding.durationTv.text = file.getFormattedDuration(context)
            file.loadPreview(binding.root.context, binding.thumbnail)
        }

        override fun bindFile(file: MultiSelectFile) = bindThumbnail(file)

        /**
         * Cancels any pending or finished Glide load into the thumbnail, so a recycled row cannot
         * receive the previous file's image.
         */
        override fun unbind() = GlideApp.with(itemView).clear(binding.thumbnail)
    }

    class PlaceHolderViewHolder(
            private val binding: ExternalFilePlaceholderItemBinding,
            clickListener: OnFileItemClick
    ) : MultiSelectListViewHolder(binding.root, clickListener) {

        override fun unbind() {
            binding.thumbnail.setImageDrawable(null)
        }

        override fun bindFile(file: MultiSelectFile) {
            val context = itemView.context
            binding.file = file
            binding.filesizeTv.text = file.getName(context)
            binding.filenameTv.visibility = file.isVideoOrAudio(context).visibleOrGone()
            binding.filenameTv.text = file.getFormattedDuration(context)
        }
    }
}
