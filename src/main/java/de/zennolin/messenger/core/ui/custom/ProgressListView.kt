package de.zennolin.messenger.core.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.MainThread
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.BindingMethod
import androidx.databinding.BindingMethods
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.RowProgressListBinding
import de.weldetia.zennolin.globals.bindProperty
import de.weldetia.zennolin.other.extensions.getAttrResourceId
import de.weldetia.zennolin.other.extensions.isValidResource

/**
 * A [RecyclerView] representing a list of Steps. These can be marked as _done_
 *
 * ### Usage:
 * ```xml
 * <de.zennolin.messenger.core.ui.custom.ProgressListView
 *           android:id="@+id/progress_list_view"
 *           android:layout_width="match_parent"
 *           android:layout_height="wrap_content"
 *           android:layout_marginStart="20dp"
 *           android:layout_marginTop="10dp"
 *           android:layout_marginEnd="20dp"
 *           android:layout_marginBottom="10dp"
 *           android:minHeight="150dp"
 *           android:visibility="gone"
 *           app:stringArrayRes="@array/login_packet_getting_steps" />
 * ```
 *
 * ### How to set the "done state" for an item:
 * ```
 * binding.progressListView.setRowDone(0, true)
 * ```
 *
 * @param context the current layout context
 * @param attrs [AttributeSet] for rendering the xml view
 */
@BindingMethods(BindingMethod(type = ProgressListView::class, attribute = "arrayResource", method = "setArrayResource"))
class ProgressListView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    /**
     * Configures the RecyclerView
     */
    init {
        // The try/finally makes sure the TypedArray is recycled even when reading the array fails.
        context.theme.obtainStyledAttributes(attrs, R.styleable.ProgressListView, 0, 0).apply {
            try {
                // read array from xml
                // getTextArray returns null when the attribute is absent; the list then starts
                // empty until setArrayResource fills it.
                val array = getTextArray(0) ?: emptyArray<CharSequence>()
                setArray(array)
            } finally {
                recycle()
            }
        }

        // Disable scrolling
        layoutManager = object : LinearLayoutManager(context) {
            // Every step is laid out at once and the list never scrolls by itself, so a parent
            // container has to handle any overflow.
            override fun canScrollVertically(): Boolean = false
        }
    }

    /**
     * Sets the [CharSequence]-array to present
     *
     * @param [array] the array to present
     */
    private fun setArray(array: Array<CharSequence>) {
        // A new adapter is created on each call, so done states set before the call are lost.
        adapter = ProgressListAdapter().apply {
            this.submitList(array.map { ProgressListAdapter.ProgressRowUIModel(context, it.toString()) })
        }
    }

    /**
     * Sets the state of the element at [position] to [isDone]
     *
     * @param [position] the position in the RecyclerView
     * @param [isDone] the desired state of this element. default is _done_
     */
    fun setRowDone(position: Int, isDone: Boolean = true) {
        (adapter as? ProgressListAdapter)?.setItemDone(position, isDone)
    }

    @MainThread
    fun setArrayResource(@ArrayRes res: Int){
        // Invalid resource ids are ignored and the current adapter is kept. A valid id replaces
        // the adapter, which resets every done state to false.
        if(res.isValidResource()) {
            adapter = ProgressListAdapter().apply {
                this.submitList(context.resources.getStringArray(res).map { ProgressListAdapter.ProgressRowUIModel(context, it) })
            }
        }
    }

    class ProgressListAdapter : ListAdapter<ProgressListAdapter.ProgressRowUIModel, ProgressListAdapter.ViewHolder>(object : DiffUtil.ItemCallback<ProgressListAdapter.ProgressRowUIModel>() {
        override fun areItemsTheSame(oldItem: ProgressListAdapter.ProgressRowUIModel, newItem: ProgressListAdapter.ProgressRowUIModel): Boolean {
            // Rows are matched by their step text, so two equal steps in one list count as the
            // same item for DiffUtil.
            return oldItem.step.contentEquals(newItem.step)
        }

        override fun areContentsTheSame(oldItem: ProgressListAdapter.ProgressRowUIModel, newItem: ProgressListAdapter.ProgressRowUIModel): Boolean {
            return oldItem.step == newItem.step
        }
    }) {
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(getItem(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = RowProgressListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        fun setItemDone(position: Int, isDone: Boolean = true) {
            // Changing done does not rebind the row. The @Bindable setter on the model notifies
            // the data-bound views, so the icon, the icon color and the text color update in
            // place. A position outside the current list makes getItem throw.
            getItem(position)?.done = isDone
        }

        /**
         * Holder of an [RowProgressListBinding] with bindable data
         *
         * @param [binding] reference to the displayed views
         */
        class ViewHolder(val binding: RowProgressListBinding) : RecyclerView.ViewHolder(binding.root) {

            /**
             * Binds a [ProgressRowUIModel] to the item and it's views
             *
             * @param [model] the model to bind with
             */
            fun bind(model: ProgressRowUIModel) {
                binding.progressRowModel = model
            }
        }

        // As a data class, equality and hashing use the constructor fields, including _done, and
        // not the delegated properties.
        data class ProgressRowUIModel(
            private var _step: CharSequence,
            private var _done: Boolean = false,
            @ColorRes private val textColorRes: Int
        ) : BaseObservable() {
            /**
             * The text color resource is resolved once from the theme when the model is built, and
             * stays fixed for the model's lifetime.
             */
            constructor(context: Context, step: CharSequence, done: Boolean = false) : this(step, done, context.getAttrResourceId(de.zennolin.thwapp.R.attr.textColorPrimary))

            @get:Bindable
            var step: CharSequence by bindProperty(::_step)

            @get:Bindable
            var done by bindProperty(::_done)

            /**
             * The getters that depend on done are registered under the "done" property, so a
             * single change to done refreshes the icon, the icon color and the text color
             * together.
             */
            @get:Bindable("done")
            val doneIconRes: Int
                get() = if (done) de.zennolin.thwapp.R.drawable.ic_round_check_circle else de.zennolin.thwapp.R.drawable.ic_circle_filled

            @get:Bindable("done")
            val doneColorRes: Int
                get() = if (done) de.zennolin.thwapp.R.color.success else de.zennolin.thwapp.R.color.neutral_200

            /**
             * A finished step shares its text color with its icon. An unfinished step uses the
             * theme color captured at construction.
             */
            @get:Bindable("done")
            val currentTextColorRes: Int
                get() = if (done) de.zennolin.thwapp.R.color.success else textColorRes

            // The names the row's binding reads
            val text: CharSequence get() = step
            val textColor: Int get() = currentTextColorRes
            val iconTint: Int get() = doneColorRes
            val icon: Int get() = doneIconRes
            val isVisible: Boolean get() = step.isNotEmpty()

            /**
             * Returns only the step text.
             */
            override fun toString(): String = step.toString()
        }
    }
}
