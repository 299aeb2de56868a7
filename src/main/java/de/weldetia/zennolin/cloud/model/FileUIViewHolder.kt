/*
 * Shows one file row. The constructor wires row clicks, long clicks and menu clicks to the
 * optional listener and styles the progress view once. Each call to bind then pushes a
 * FileUIListModel into the RowFilesBinding. Every click reports -1 as its second argument and the
 * holder's bindingAdapterPosition as its third.
 */
package de.weldetia.zennolin.cloud.model

import de.weldetia.zennolin.adapter.MainListAdapter
import de.weldetia.zennolin.adapter.view_holder.BaseBindingViewHolder
import de.weldetia.zennolin.databinding.RowFilesBinding
import de.weldetia.zennolin.extensions.dpToPx
import de.weldetia.zennolin.loading.lazy.FileLazyLoader

/**
 * ViewHolder, das die Ansicht einer Datei anzeigt
 */
class FileUIViewHolder(binding: RowFilesBinding,
                       private val lazyLoader: FileLazyLoader,
                       listener: MainListAdapter.ViewHolderClicks?) :
    BaseBindingViewHolder<FileUIListModel, RowFilesBinding>(binding) {

    init {
        // Without a listener, no handlers are set. Each handler ignores input until a model has
        // been bound.
        listener?.let {
            val holder = this
            binding.apply {
                rootLayout.setOnClickListener { view ->
                    if (fileUIListModel == null) return@setOnClickListener
                    it.onItemClick(view, -1, holder.bindingAdapterPosition)
                }

                rootLayout.setOnLongClickListener { view ->
                    if (fileUIListModel == null) return@setOnLongClickListener false
                    it.onItemLongClick(view, -1, holder.bindingAdapterPosition)
                    // Consumes the long click. In the unbound case the handler returns false, so
                    // the event stays unconsumed.
                    true
                }

                menuButton.setOnClickListener { view ->
                    if (fileUIListModel == null) return@setOnClickListener
                    it.onItemAction(view, -1, holder.bindingAdapterPosition)
                }
            }
        }

        binding.progressView.apply {
            setRoundedCorners(true, dpToPx(10F))
            setWidthInDp(3)
        }
    }

    override fun bind(fileModel: FileUIListModel, selected: Boolean) {
        // Selection is set on the model before the model reaches the binding.
        // executePendingBindings applies the expressions now rather than on the next frame, so a
        // recycled row does not show its previous item.
        fileModel.setSelected(selected)
        binding.fileUIListModel = fileModel
        lazyLoader.addModel(fileModel.fileRoom)
        binding.executePendingBindings()
    }

}
