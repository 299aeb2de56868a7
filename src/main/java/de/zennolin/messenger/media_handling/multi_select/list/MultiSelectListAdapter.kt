/*
 * Shows MultiSelectFile items from a sorted list in a RecyclerView, with each row either a
 * thumbnail row or a placeholder row. getItemViewType picks the type by asking the model whether
 * it has a thumbnail, and onCreateViewHolder turns that type into the matching binding and holder.
 * Both holder kinds share one click listener. The context is held weakly, so once it is gone every
 * item falls back to the placeholder type and the FILE search key.
 */
package de.zennolin.messenger.media_handling.multi_select.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseAdapter
import de.weldetia.zennolin.databinding.ExternalFileItemBinding
import de.weldetia.zennolin.databinding.ExternalFilePlaceholderItemBinding
import de.weldetia.zennolin.other.extensions.setupSortedList
import de.weldetia.zennolin.utils.FileTypeUtils
import de.zennolin.messenger.media_handling.multi_select.model.MultiSelectFile
import java.lang.ref.WeakReference

class MultiSelectListAdapter(
    private val itemClickListener: MultiSelectListViewHolder.OnFileItemClick,
    context: Context
) :
    SortedListBaseAdapter<String, MultiSelectFile, BaseViewHolder<MultiSelectFile>>() {

    companion object {
        const val VIEW_TYPE_THUMBNAIL = 1000
        const val VIEW_TYPE_PLACEHOLDER = 1001
    }

    /**
     * Weak, so the adapter does not keep the context alive; each read must handle a null result.
     */
    private val contextRef = WeakReference(context)

    init {
        setupSortedList(MultiSelectFile::class.java)
    }

    // Keyed by the file type name; FILE when the type or the context is unavailable.
    override fun getSearchText(model: MultiSelectFile): String {
        return contextRef.get()?.let { model.getFileType(it) }?.name ?: FileTypeUtils.FileTypes.FILE.name
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiSelectListViewHolder {
        // Any type other than VIEW_TYPE_THUMBNAIL gets a placeholder holder.
        return if (viewType == VIEW_TYPE_THUMBNAIL) MultiSelectListViewHolder.ThumbnailViewHolder(
            ExternalFileItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ), itemClickListener
        )
        else MultiSelectListViewHolder.PlaceHolderViewHolder(
            ExternalFilePlaceholderItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ), itemClickListener
        )
    }

    override fun onViewRecycled(holder: BaseViewHolder<MultiSelectFile>) {
        super.onViewRecycled(holder)
        // Unbind runs after the base recycle step, for holders of either type.
        holder.unbind()
    }


    override fun getItemViewType(position: Int): Int {
        // A position with no model is shown as a placeholder.
        val model = getItem(position) ?: return VIEW_TYPE_PLACEHOLDER
        // The check against true turns a missing context into false, so the row becomes a
        // placeholder.
        return if (contextRef.get()?.let { model.hasThumbnail(it) } == true) VIEW_TYPE_THUMBNAIL else VIEW_TYPE_PLACEHOLDER
    }
}
