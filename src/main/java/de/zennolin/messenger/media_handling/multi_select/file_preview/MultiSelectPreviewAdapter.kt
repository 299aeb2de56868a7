/*
 * Renders selected files as previews: getItemViewType classifies each item by file type,
 * onCreateViewHolder inflates a playable row for video or audio and a static row otherwise, and
 * rows are unbound on recycling or detachment. Callers can also read items and pause a visible
 * playable row by position.
 */
package de.zennolin.messenger.media_handling.multi_select.file_preview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import de.weldetia.zennolin.databinding.MultiSelectPlayablePreviewBinding
import de.weldetia.zennolin.databinding.MultiSelectStaticPreviewBinding
import de.weldetia.zennolin.utils.FileTypeUtils
import de.zennolin.messenger.media_handling.multi_select.model.MultiSelectFile

import java.lang.ref.WeakReference

class MultiSelectPreviewAdapter(context: Context) :
    ListAdapter<MultiSelectFile, FilePreviewViewHolder>(DiffCallbackFilePreview()) {

    companion object {
        private const val TYPE_DEFAULT = 100
        const val TYPE_VIDEO = 200
        const val TYPE_AUDIO = 300
    }

    /**
     * Held weakly so the adapter does not keep the context alive; once it is cleared, every row
     * falls back to the default type.
     */
    private val contextRef = WeakReference(context)

    override fun onBindViewHolder(holder: FilePreviewViewHolder, position: Int) {
        getItem(position)?.let { holder.bind(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilePreviewViewHolder {
        return when (viewType) {
            // Video and audio share one playable layout; any other code, including TYPE_DEFAULT,
            // gets the static layout.
            TYPE_VIDEO, TYPE_AUDIO -> {
                val binding =
                    MultiSelectPlayablePreviewBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                PlayablePreviewViewHolder(binding)
            }
            else -> {
                val binding =
                    MultiSelectStaticPreviewBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                StaticPreviewViewHolder(binding)
            }
        }
    }

    override fun onViewRecycled(holder: FilePreviewViewHolder) {
        releaseHolder(holder)
    }

    private fun releaseHolder(holder: FilePreviewViewHolder) {
        holder.unbind()
    }

    private fun stopPlayback(holder: FilePreviewViewHolder) {
        if (holder is PlayablePreviewViewHolder) {
            holder.pausePlayback()
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Walks the currently attached child views and unbinds each one that is a preview row.
        for (i in 0 until recyclerView.childCount) {
            (recyclerView.getChildViewHolder(recyclerView.getChildAt(i)) as? FilePreviewViewHolder)
                ?.let { releaseHolder(it) }
        }
    }

    fun getItemAt(index: Int): MultiSelectFile? {
        // Returns null for an out-of-range index instead of throwing, e.g. index 3 on a two-item
        // list.
        return currentList.getOrNull(index)
    }

    /**
     * Does nothing if the position has no laid-out holder, such as a row scrolled off screen, and
     * stopPlayback ignores static rows.
     */
    fun stopPlaybackAt(index: Int, recyclerView: RecyclerView) {
        val holder = recyclerView.findViewHolderForAdapterPosition(index)
            ?: return

        if (holder !is FilePreviewViewHolder)
            return

        stopPlayback(holder)
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position) ?: return TYPE_DEFAULT
        val context = contextRef.get() ?: return TYPE_DEFAULT
        return when (item.getFileType(context)) {
            FileTypeUtils.FileTypes.VIDEO -> TYPE_VIDEO
            FileTypeUtils.FileTypes.AUDIO -> TYPE_AUDIO
            else -> TYPE_DEFAULT
        }
    }
}
