/*
 * Feeds a RecyclerView with a sorted list that mixes section header rows and device rows.
 * getItemViewType picks 0 or 1 from the model's class, and onCreateViewHolder inflates the
 * matching binding. The view holder then fills that binding from the model. Device rows pass their
 * click, long click and menu-button events to the listener given at construction, along with the
 * row position.
 */
package de.zennolin.messenger.preferences.account.devices.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.zennolin.databinding.RowActiveDeviceBinding
import de.weldetia.zennolin.databinding.RowSectionTitleBinding
import de.weldetia.zennolin.other.extensions.initSortedList
import de.weldetia.zennolin.other.extensions.invalidValue

class DevicesAdapter(
    onDeviceClickListener: DevicesFragment.OnDeviceClickListener
) : LongIdentifierBaseAdapter<DevicesAdapterModel, DevicesAdapter.DeviceViewHolder>() {

    init {
        initSortedList(DevicesAdapterModel::class.java)
    }

    internal val listener: DevicesFragment.OnDeviceClickListener = onDeviceClickListener

    override fun getSearchText(model: DevicesAdapterModel): String {
        // Every model returns the same empty text, so this text never tells rows apart.
        return ""
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than 0 gets the device-row layout.
        val binding: ViewDataBinding = if (viewType == 0) {
            RowSectionTitleBinding.inflate(inflater, parent, false)
        } else {
            RowActiveDeviceBinding.inflateWithParent(inflater, parent, false)
        }
        return DeviceViewHolder(viewType, binding)
    }

    // 0 = section header, 1 = device row
    override fun getItemViewType(position: Int): Int {
        // A model that is neither a header nor a device goes to invalidValue().
        return when (getItem(position)) {
            is DevicesAdapterHeaderModel -> 0
            is DeviceUIModel -> 1
            else -> invalidValue()
        }
    }

    inner class DeviceViewHolder(
        val viewType: Int,
        val binding: ViewDataBinding
    ) : BaseViewHolder<DevicesAdapterModel>(binding.root) {

        override fun bind(model: DevicesAdapterModel, isSelected: Boolean) {
            // Both the view type and the model class must match before a binding is cast and
            // filled; a mismatched pair binds nothing.
            if (viewType == 0 && model is DevicesAdapterHeaderModel) {
                val sectionBinding = binding as RowSectionTitleBinding
                sectionBinding.title = sectionBinding.root.context.getString(model.titleRes)
                return
            }
            if (viewType == 1 && model is DeviceUIModel) {
                val deviceBinding = binding as RowActiveDeviceBinding
                // The position is read once at bind time, and the lambdas below report that value
                // until the row is bound again.
                val position = bindingAdapterPosition
                deviceBinding.model = model
                deviceBinding.rootLayout.setOnClickListener {
                    listener.onDeviceClick(position, model)
                }
                deviceBinding.rootLayout.setOnLongClickListener {
                    listener.onDeviceLongClick(position, model)
                    // Returning true consumes the long press, so the plain click listener does not
                    // also fire.
                    true
                }
                deviceBinding.button.setOnClickListener {
                    listener.onDeviceMenuClick(it, position, model)
                }
            }
        }

        /**
         * Nothing is cleared here; the click listeners stay attached until the next bind replaces
         * them.
         */
        override fun unbind() {}
    }
}
