/*
 * Shows one row per chat model, with its image, title and subtitle, and hands a tapped row's model
 * to the click callback. replaceItems swaps the whole list and redraws every row.
 */
package de.weldetia.zennolin.cloud.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.RowFileShareBinding
import de.weldetia.zennolin.model.adapter.BaseRowChatImageUIModel

/**
 * The chats a file is shared in, one row each (chat image, name, date); a tap opens the chat.
 */
class FileSharesAdapter(
    private val onChatClick: (BaseRowChatImageUIModel?) -> Unit
) : RecyclerView.Adapter<FileSharesAdapter.ShareViewHolder>() {

    private val items = mutableListOf<BaseRowChatImageUIModel>()

    class ShareViewHolder(val binding: RowFileShareBinding) : RecyclerView.ViewHolder(binding.root)

    /** Shows [newItems] instead of the rows shown so far. */
    fun replaceItems(newItems: List<BaseRowChatImageUIModel>) {
        items.clear()
        items.addAll(newItems)
        // A full redraw; no per-item difference is computed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareViewHolder =
        ShareViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.row_file_share, parent, false))

    override fun onBindViewHolder(holder: ShareViewHolder, position: Int) {
        val model = items[position]
        holder.binding.chatImage.setImageChat(model.imageModel)
        holder.binding.nameText.text = model.title
        holder.binding.detailText.text = model.subTitle
        // The position is read when the row is tapped, not when it is bound; getOrNull passes null
        // to the callback when the row has no valid position.
        holder.binding.root.setOnClickListener { onChatClick(items.getOrNull(holder.bindingAdapterPosition)) }
    }
}
