/*
 * Shows do-not-disturb schedules as selectable rows in a sorted list and lets the user switch each
 * schedule on or off. DoNotDisturbAdapter keeps DoNotDisturbUIModel items in a SortedList whose
 * callback orders, matches and diffs them through the model's own methods. Each row is inflated
 * with data binding, and DnDViewHolder sends taps, long presses and switch changes from the row to
 * the supplied listener. DoNotDisturbUIModel wraps one DoNotDisturb, writes start, end and day
 * changes through to it, and notifies bound views after each change. It also builds the title and
 * repetition texts and can be parcelled along with its selection flag.
 */
package de.weldetia.zennolin.settings.ui.notification

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.SortedList
import androidx.recyclerview.widget.SortedListAdapterCallback
import de.weldetia.sortedlistbaseadapter.SortedListSelectableBaseElement
import de.weldetia.zennolin.R
import de.weldetia.zennolin.adapter.MainListAdapter
import de.weldetia.zennolin.adapter.view_holder.BaseBindingViewHolder
import de.weldetia.zennolin.databinding.RowDndBinding
import de.weldetia.zennolin.model.settings.DoNotDisturb
import de.weldetia.zennolin.model.settings.DoNotDisturb.Day
import de.weldetia.zennolin.model.settings.DoNotDisturb.SimpleTime
import de.weldetia.zennolin.settings.ui.notification.DoNotDisturbAdapter.DoNotDisturbUIModel

/**
 * The listener may be null; every holder callback checks for null first and then does nothing.
 */
class DoNotDisturbAdapter(clickListener: ClickListener?) :
    MainListAdapter<DoNotDisturbUIModel, DoNotDisturbAdapter.DnDViewHolder>(
        clickListener,
        DoNotDisturbUIModel::class.java
    ) {

    init {
        // The sorted list must be set up here, while the adapter is being built, because its
        // callback needs this adapter to send change events. SortedList.BatchedCallback joins
        // consecutive events of the same kind into one range event until dispatchLastEvent runs.
        initSortedList(
            DoNotDisturbUIModel::class.java,
            SortedList.BatchedCallback(object : SortedListAdapterCallback<DoNotDisturbUIModel>(this) {
                override fun areItemsTheSame(
                    item1: DoNotDisturbUIModel,
                    item2: DoNotDisturbUIModel
                ): Boolean {
                    // Rows count as the same item when their DoNotDisturb ids match, so the sorted
                    // list updates an existing row with the same id instead of adding a second
                    // one.
                    return item1.getId() == item2.getId()
                }

                override fun areContentsTheSame(
                    oldItem: DoNotDisturbUIModel,
                    newItem: DoNotDisturbUIModel
                ): Boolean {
                    // Only the wrapped DoNotDisturb is compared here, so a change of the selection
                    // flag alone does not count as a content change.
                    return !oldItem.hasChangedFrom(newItem)
                }

                override fun compare(o1: DoNotDisturbUIModel, o2: DoNotDisturbUIModel): Int {
                    // Keep this order the same as compareItems below; both use
                    // DoNotDisturb.compareTo.
                    return o1.compareTo(o2)
                }
            })
        )
    }

    override fun getItemViewType(position: Int): Int {
        // The layout id is used as the view type, so onCreateViewHolder can inflate viewType
        // directly.
        return R.layout.row_dnd
    }

    override fun compareItems(model1: DoNotDisturbUIModel, model2: DoNotDisturbUIModel): Int {
        return model1.compareTo(model2)
    }

    override fun getSearchText(model: DoNotDisturbUIModel?): String {
        // Kotlin turns a null model into "null". Otherwise the search matches against the debug
        // text, which holds the DoNotDisturb text and the selection flag.
        return model.toString()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DnDViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<RowDndBinding>(inflater, viewType, parent, false)
        return DnDViewHolder(binding, clicks)
    }

    interface ClickListener : ViewHolderClicks {
        /**
         * onItemAction gets an empty default body, so implementers only have to handle the switch
         * change.
         */
        override fun onItemAction(caller: View?, pos: Int, id: Int) {}
        fun onDndChecked(model: DoNotDisturbUIModel, isChecked: Boolean)
    }

    inner class DnDViewHolder(binding: RowDndBinding, private val clickListener: ViewHolderClicks?) :
        BaseBindingViewHolder<DoNotDisturbUIModel, RowDndBinding>(binding) {

        /**
         * Holders are recycled, so the listeners are set again on every bind. This makes the check
         * listener report the model currently bound rather than an earlier one.
         */
        override fun bind(model: DoNotDisturbUIModel, isSelected: Boolean) {
            super.bind(model, isSelected)

            // Copies the adapter's selection state into the model, so bindings that read
            // isSelected show the same state as the root layout.
            model.setSelected(isSelected)

            binding.rootLayout.isSelected = isSelected
            binding.notificationSwitch.apply {
                setOnClickListener { view -> onItemClick(this@DnDViewHolder, view) }
                setOnLongClickListener { view -> onItemLongClick(this@DnDViewHolder, view) }
                setOnCheckedChangeListener { buttonView, isChecked ->
                    onCheckedChanged(
                        this@DnDViewHolder,
                        model,
                        buttonView,
                        isChecked
                    )
                }
            }
        }

        private fun onItemClick(holder: DnDViewHolder, view: View) {
            if (holder.clickListener != null)
                // The id argument is always -1; receivers can only tell rows apart by the adapter
                // position.
                holder.clickListener.onItemClick(view, -1, holder.bindingAdapterPosition)
        }

        private fun onItemLongClick(holder: DnDViewHolder, view: View): Boolean {
            return if (holder.clickListener == null) {
                false
            } else {
                // Returning true consumes the long press, so no click follows it; without a
                // listener the press is left unhandled.
                holder.clickListener.onItemLongClick(view, -1, holder.bindingAdapterPosition)
                true
            }
        }

        private fun onCheckedChanged(
            holder: DnDViewHolder,
            model: DoNotDisturbUIModel,
            buttonView: CompoundButton,
            isChecked: Boolean
        ) {
            // Other ViewHolderClicks implementations never hear about switch changes; only this
            // adapter's ClickListener does.
            if (holder.clickListener is ClickListener) {
                holder.clickListener.onDndChecked(model, isChecked)
            }
        }
    }

    /**
     * UI model class for [DoNotDisturb] used inside the [DoNotDisturbAdapter].
     */
    class DoNotDisturbUIModel(
        val doNotDisturb: DoNotDisturb,
        private var _isSelected: Boolean = false
    ) : BaseObservable(), Parcelable,
        SortedListSelectableBaseElement<DoNotDisturbUIModel, Long> {

        /**
         * The getter reads the wrapped DoNotDisturb each time, so days added or removed through
         * setDayActive show up right away.
         */
        val days: Array<Day?> @Bindable get() = doNotDisturb.days

        @Bindable
        var startTime: SimpleTime = doNotDisturb.start
            set(value) {
                // An equal value returns early, so bound views are not notified.
                if (value == field) return
                doNotDisturb.start = value
                // The field is read back from the DoNotDisturb after writing, so it holds whatever
                // value the DoNotDisturb stored.
                field = doNotDisturb.start
                notifyPropertyChanged(457)
            }

        @Bindable
        var endTime: SimpleTime = doNotDisturb.end
            set(value) {
                if (value == field) return
                doNotDisturb.end = value
                field = doNotDisturb.end
                notifyPropertyChanged(159)
            }

        var label: String? = null
            @Bindable get() = field
            set(value) {
                if (field == value) return
                field = value
                // A null label hides the label view through labelVisibility.
                notifyPropertyChanged(172)
            }

        @Bindable
        var isActive: Boolean = doNotDisturb.isActive

        fun setDayActive(day: Day, isActive: Boolean) {
            // Returns early when the day already has the requested state, so adding a day twice or
            // removing a missing day sends no notification.
            if (isDayActive(day) == isActive) return
            if (isActive) doNotDisturb.addDay(day) else doNotDisturb.removeDay(day)
            notifyPropertyChanged(119)
        }

        fun isDayActive(day: Day): Boolean {
            return days.contains(day)
        }

        fun getTitle(context: Context): String {
            // The start and end times are passed as format arguments for R.string.date_from_to.
            return context.getString(R.string.date_from_to, startTime, endTime)
        }

        // the row binding shows the repetition as its sub text
        fun getSubText(context: Context): String = getRepetitionText(context)

        fun getRepetitionText(context: Context): String {
            // Example: days [MONDAY, TUESDAY, null, null, null, null, SUNDAY] gives the ranges
            // (MONDAY, TUESDAY) and (SUNDAY, SUNDAY), which the join below merges into (SUNDAY,
            // TUESDAY). When days has no null entry, the text is the "daily" string instead.
            if (isDaily) return context.getString(R.string.daily)

            val sb = StringBuilder()
            var start: Day? = null
            var end: Day? = null
            val dayRanges = mutableListOf<Pair<Day, Day>>()

            for ((i, day) in days.withIndex()) {
                // A null day leaves start unset, so a run of nulls never opens a range.
                if (start == null) start = day
                if (day != null) end = day

                // if no day after this or end of list, add range
                if (day == null || i + 1 == days.size) {
                    // if no end, use start as end
                    if (start != null) {
                        // A run is closed either by a null entry or by the last index of the
                        // array; a single active day gives a range from that day to itself.
                        dayRanges.add(Pair(start, end ?: start))
                    }

                    start = null
                    end = null
                }
            }

            // If the first range starts on Monday and the last one ends on Sunday,
            // join them into one range reaching over the end of the week
            if (dayRanges.isEmpty()) return sb.toString()
            val firstRange = dayRanges.first()
            // first() throws NoSuchElementException on an empty list, so an empty list has already
            // returned an empty text above and this path always has at least one range.
            val lastRange = dayRanges.last()
            if (firstRange.first == Day.MONDAY && lastRange.second == Day.SUNDAY) {
                // Two single-day ranges, Monday alone and Sunday alone, are left apart and not
                // joined.
                if (firstRange.second != Day.MONDAY || lastRange.first != Day.SUNDAY) {
                    dayRanges.remove(firstRange)
                    dayRanges.remove(lastRange)
                    // The joined range is added at the end, so it is printed after all the other
                    // ranges.
                    dayRanges.add(Pair(lastRange.first, firstRange.second))
                }
            }

            for (dayRange in dayRanges) {
                if (sb.isNotEmpty()) sb.append(", ")

                sb.append(context.getString(dayRange.first.title))

                // The gap is taken with Day's minus operator. A gap of 0 prints one day title, a
                // gap of 1 prints two titles with a comma, and any other gap, negative ones
                // included, prints "start day_to end".
                val daysBetween = dayRange.second - dayRange.first
                // Phrase for only one weekday is already finished.
                if (daysBetween < 2 && daysBetween >= 0) {
                    if (dayRange.first != dayRange.second) {
                        sb.append(", ")
                    } else {
                        continue
                    }
                } else {
                    sb.append(" " + context.getString(R.string.day_to) + " ")
                }

                sb.append(context.getString(dayRange.second.title))
            }

            return sb.toString()
        }

        val labelVisibility: Int
            /**
             * Only null hides the label; an empty label stays visible.
             */
            @Bindable get() = if (label == null) View.GONE else View.VISIBLE

        val endTimeText: String
            @Bindable get() = endTime.toString()

        val startTimeText: String
            @Bindable get() = startTime.toString()

        val isEnabled: Boolean
            /**
             * Whether the schedule counts as enabled depends on the wrapped DoNotDisturb having
             * days, not on isActive.
             */
            @Bindable get() = doNotDisturb.hasDays()

        val isDaily: Boolean
            /**
             * An entry is null when that day is not active, so a days array with no null entries
             * counts as daily.
             */
            @Bindable get() = !days.contains(null)

        val isMondayActive: Boolean
            @Bindable get() = isDayActive(Day.MONDAY)

        val isTuesdayActive: Boolean
            @Bindable get() = isDayActive(Day.TUESDAY)

        val isWednesdayActive: Boolean
            @Bindable get() = isDayActive(Day.WEDNESDAY)

        val isThursdayActive: Boolean
            @Bindable get() = isDayActive(Day.THURSDAY)

        val isFridayActive: Boolean
            @Bindable get() = isDayActive(Day.FRIDAY)

        val isSaturdayActive: Boolean
            @Bindable get() = isDayActive(Day.SATURDAY)

        val isSundayActive: Boolean
            @Bindable get() = isDayActive(Day.SUNDAY)

        @Bindable
        fun setMondayActive(active: Boolean) = setDayActive(Day.MONDAY, active)

        @Bindable
        fun setTuesdayActive(active: Boolean) = setDayActive(Day.TUESDAY, active)

        @Bindable
        fun setWednesdayActive(active: Boolean) = setDayActive(Day.WEDNESDAY, active)

        @Bindable
        fun setThursdayActive(active: Boolean) = setDayActive(Day.THURSDAY, active)

        @Bindable
        fun setFridayActive(active: Boolean) = setDayActive(Day.FRIDAY, active)

        @Bindable
        fun setSaturdayActive(active: Boolean) = setDayActive(Day.SATURDAY, active)

        @Bindable
        fun setSundayActive(active: Boolean) = setDayActive(Day.SUNDAY, active)

        @Bindable
        fun isSelected(): Boolean = _isSelected

        @Bindable
        fun setSelected(isSelected: Boolean) {
            // Returns early when the flag is unchanged, so rebinding an unchanged row sends no
            // property notification.
            if (isSelected == isSelected()) return
            _isSelected = isSelected
            notifyPropertyChanged(418)
        }

        override fun compareTo(other: DoNotDisturbUIModel): Int = doNotDisturb.compareTo(other.doNotDisturb)

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            doNotDisturb.writeToParcel(parcel, flags)
            // The wrapped DoNotDisturb is written first and the selection flag after it;
            // createFromParcel reads them back in the same order.
            parcel.writeInt(if (_isSelected) 1 else 0)
        }

        override fun hasChangedFrom(model: DoNotDisturbUIModel): Boolean {
            // The selection flag is left out, matching areContentsTheSame.
            return doNotDisturb.hasChangedFrom(model.doNotDisturb)
        }

        override fun getId(): Long = doNotDisturb.id

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DoNotDisturbUIModel) return false

            // Equality includes the selection flag, while the sorted list's identity and content
            // checks ignore it.
            if (doNotDisturb != other.doNotDisturb) return false
            if (_isSelected != other._isSelected) return false

            return true
        }

        override fun hashCode(): Int {
            // Combines the same two values that equals compares, so equal models give equal hash
            // codes.
            var result = doNotDisturb.hashCode()
            result = 31 * result + if (_isSelected) 1 else 0
            return result
        }

        override fun toString(): String {
            return "DoNotDisturbUIModel(dnd=$doNotDisturb, _isSelected=$_isSelected)"
        }

        companion object CREATOR : Parcelable.Creator<DoNotDisturbUIModel> {
            override fun createFromParcel(parcel: Parcel): DoNotDisturbUIModel {
                // Reads the DoNotDisturb through its parcelize creator before the selection int,
                // which must be the same order as writeToParcel.
                return DoNotDisturbUIModel(kotlinx.parcelize.parcelableCreator<DoNotDisturb>().createFromParcel(parcel), parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<DoNotDisturbUIModel?> {
                return arrayOfNulls(size)
            }

            /**
             * Creates a default model that is active from the current time to the current time + 1 hour.
             *
             * @return [DoNotDisturbUIModel] for displaying a default [DoNotDisturbUIModel].
             */
            fun createDefault(): DoNotDisturbUIModel {
                val currentTime = System.currentTimeMillis()
                // The new model is marked active and starts out unselected.
                return DoNotDisturbUIModel(
                    DoNotDisturb(
                        true,
                        SimpleTime(currentTime),
                        SimpleTime(currentTime + 3600000)
                    ),
                    false
                )
            }

            fun fromDoNotDisturbs(doNotDisturbs: Collection<DoNotDisturb>): List<DoNotDisturbUIModel> {
                // Every wrapped item starts unselected, and the input's iteration order is kept,
                // while the sorted list reorders the items.
                return doNotDisturbs.map { DoNotDisturbUIModel(it, false) }
            }
        }
    }
}
