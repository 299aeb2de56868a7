/*
 * Shows a header row followed by selectable sound rows in a sorted list, and reports the sound the
 * user picks. The adapter keeps the checked row's position in selectedPosition. Binding a checked
 * row fills it while it is still invalid. Checking a different row unchecks the old model, redraws
 * the old row and passes the new model to onSoundSelected. SoundModel sorts by key and exposes
 * isChecked as a bindable property, so changing it refreshes the bound radio button.
 */
package de.weldetia.zennolin.fragments.settings.notifications

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.ViewDataBinding
import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseAdapter
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.databinding.RowNotificationSoundBinding
import de.weldetia.zennolin.databinding.RowNotificationSoundHeaderBinding
import de.weldetia.zennolin.globals.bindable
import de.weldetia.zennolin.other.extensions.initSortedList
import de.weldetia.zennolin.other.extensions.invalidIndex
import de.weldetia.zennolin.other.extensions.isInvalidIndex
import de.weldetia.zennolin.shared.view_model.settings.notifications.NotificationSoundHeaderModel
import de.jalvirio.zennolin.stashlog.log
import de.zennolin.messenger.other.MaterialItemDecorationListItem
import kotlinx.parcelize.Parcelize

class NotificationSoundAdapter(
    private val headerModel: NotificationSoundHeaderModel,
    private val onSoundSelected: (SoundModel) -> Unit
) : SortedListBaseAdapter<Int, NotificationSoundAdapter.BaseSoundAdapterModel, NotificationSoundAdapter.ViewHolder>() {

    /**
     * Adapter position of the checked sound row; it stays invalid until a checked row is bound or
     * the user checks one.
     */
    private var selectedPosition = invalidIndex()

    init {
        initSortedList(this, BaseSoundAdapterModel::class.java)
    }

    /**
     * Only sound rows have search text; the header and any other model give an empty string.
     */
    override fun getSearchText(model: BaseSoundAdapterModel): String {
        return when (model) {
            is SoundModel -> model.title
            else -> ""
        }
    }

    /**
     * Only the header model is returned here; no sound models are included.
     */
    fun getElements(): List<BaseSoundAdapterModel> {
        return listOf(headerModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // View type 0 selects the header layout; every other type, such as SoundModel.TYPE_SOUND,
        // gets a sound row.
        val binding = if (viewType == 0) {
            RowNotificationSoundHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        } else {
            RowNotificationSoundBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }
        return ViewHolder(binding)
    }

    override fun getItemViewType(position: Int): Int {
        // Falls back to the base adapter's type when there is no item at the position.
        return getItem(position)?.viewType ?: super.getItemViewType(position)
    }

    /**
     * Common base for header and sound rows, so both can share one sorted list and one view
     * holder.
     */
    abstract class BaseSoundAdapterModel : BaseObservable(), SortedListBaseElement<BaseSoundAdapterModel, Int>, MaterialItemDecorationListItem {
        public abstract val viewType: Int

        abstract fun copy(): BaseSoundAdapterModel
    }


    @Parcelize
    data class SoundModel(
        val key: Int,
        val title: String,
        private var _isChecked: Boolean
    ) : BaseSoundAdapterModel() {

        companion object {
            const val TYPE_SOUND = 1
        }

        // 136 is the data binding field id notified when the value changes
        @get:Bindable
        var isChecked: Boolean by bindable(136, ::_isChecked)
        override fun getId(): Int = key

        override val viewType: Int = TYPE_SOUND

        // the row binding shows the title under this name
        val sortTitle: String
            get() = title

        private var selected: Boolean = false
        override fun hasTopDivider(): Boolean {
            return selected
        }

        /**
         * A row of another type always counts as changed; a sound row counts as changed only when
         * its checked state differs, so a changed title alone is not reported.
         */
        override fun hasChangedFrom(newItem: BaseSoundAdapterModel): Boolean {
            if (newItem !is SoundModel) return true
            return this.isChecked != newItem.isChecked
        }

        override fun copy(): SoundModel {
            // Produces a new SoundModel with the same key, title and current _isChecked.
            return copy(key = key)
        }

        override fun compareTo(other: BaseSoundAdapterModel): Int {
            // Sound rows order by key, so key 3 comes before key 7; against any non-sound model, a
            // sound row reports itself greater.
            return if (other is SoundModel) key.compareTo(other.key) else 1
        }
    }

    inner class ViewHolder(val binding: ViewDataBinding) : BaseViewHolder<BaseSoundAdapterModel>(binding.root) {

        override fun unbind() = Unit

        override fun bind(model: BaseSoundAdapterModel?, isSelected: Boolean) {

            if (model is NotificationSoundHeaderModel) {
                (binding as? RowNotificationSoundHeaderBinding)?.let {
                    // Uses the adapter's headerModel, not the model passed to bind.
                    it.headerModel = headerModel
                }
            } else if (model is SoundModel) {
                // Records the first checked row bound while no position is stored; later checked
                // rows do not replace it.
                if (selectedPosition.isInvalidIndex && model.isChecked) {
                    selectedPosition = bindingAdapterPosition
                }
                (binding as? RowNotificationSoundBinding)?.let {
                    it.soundModel = model
                    // The listener is attached in a posted task after bind has returned, not while
                    // the binding is being assigned.
                    it.radioButton.post {
                        bindCheckListener(it, model)
                    }
                }
            }
        }

        private fun bindCheckListener(binding: RowNotificationSoundBinding, model: SoundModel) {
            binding.radioButton.setOnCheckedChangeListener { buttonView, isChecked ->
                binding.log("Checked $model")
                // Uncheck events are ignored; only the newly checked row acts.
                if (!isChecked) return@setOnCheckedChangeListener
                val oldPosition = selectedPosition
                // Example: with row 2 stored and row 4 checked, row 2's model is unchecked, the
                // stored position becomes 4, row 2 is redrawn and onSoundSelected receives row 4's
                // model. Checking the stored row again does nothing.
                if (oldPosition != bindingAdapterPosition) {
                    (getItem(oldPosition) as? SoundModel)?.isChecked = false
                    selectedPosition = bindingAdapterPosition
                    // The redraw of the old row is launched through launchUi rather than run
                    // directly inside the listener.
                    launchUi { notifyItemChanged(oldPosition) }
                    onSoundSelected(model)
                }
            }
        }
    }
}
