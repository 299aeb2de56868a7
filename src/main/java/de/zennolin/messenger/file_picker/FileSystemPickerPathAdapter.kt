/*
 * Keeps the breadcrumb trail of the file picker as a stack of ViewModel wrappers, with the root
 * first and the current element last. navigateTo, navigateUp and popToElement change the stack,
 * send the matching RecyclerView notifications, keep the last entry active and then report the new
 * current element to navigationHandler. pushElement and removeElement change only the list and its
 * rows. Tapping a crumb goes through actionHandler into popToElement, which drops every crumb
 * after the tapped one.
 */
package de.zennolin.messenger.file_picker

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.zennolin.databinding.FileSelectorPathColumnBinding
import de.weldetia.zennolin.globals.App
import de.jalvirio.zennolin.stashlog.logWarning
import de.weldetia.zennolin.utils.ui.ThemeUtils

class FileSystemPickerPathAdapter internal constructor(var navigationHandler: NavigationHandler) :
    RecyclerView.Adapter<FileSystemPickerPathAdapter.FileSystemPathElementViewHolder>() {
    /**
     * Index 0 is the root and the last index is the current element; list indices are the adapter
     * positions used in every notify call.
     */
    private val viewModels: MutableList<ViewModel> = ArrayList()

    /**
     * Must be set before rows are created: each holder gets the handler once, in
     * onCreateViewHolder, and keeps it.
     */
    var actionHandler: FileSystemPathElementViewHolder.ActionHandler =
        object : FileSystemPathElementViewHolder.ActionHandler {
            override fun onElementClicked(clickedModel: PathElement?) {
                if (clickedModel != null) {
                    popToElement(clickedModel)
                }
            }
        }

    interface PathElement {
        fun getName(context: Context): String
    }

    /**
     * equals and hashCode look only at element, ignoring isActive, so a fresh ViewModel from
     * createViewModel can find the stored entry in indexOf, remove and contains.
     */
    class ViewModel internal constructor(val element: PathElement?, active: Boolean) : BaseObservable() {
        private var isActive: Boolean = active

        @Bindable
        fun isActive(): Boolean {
            return isActive
        }

        fun setActive(value: Boolean) {
            isActive = value
            // binding id of the "active" property
            notifyPropertyChanged(23)
        }

        override fun equals(other: Any?): Boolean {
            val vm = if (other is ViewModel) other else null
            return vm?.element == element
        }

        override fun hashCode(): Int {
            return element?.hashCode() ?: 0
        }

        fun getName(context: Context): String? {
            return element?.getName(context)
        }
    }

    interface NavigationHandler {
        fun onNavigate(clickedModel: PathElement?)
    }

    class FileSystemPathElementViewHolder(private val binding: FileSelectorPathColumnBinding, actionHandler: ActionHandler?) : RecyclerView.ViewHolder(binding.root) {
        interface ActionHandler {
            fun onElementClicked(clickedModel: PathElement?)
        }

        init {
            binding.setActionHandler(actionHandler)
        }

        fun bind(model: ViewModel?) {
            binding.setViewModel(model)
        }

        fun reset() {}
    }

    /**
     * The default of false is used for the throwaway lookup copies in removeElement and
     * popToElement.
     */
    fun PathElement.createViewModel(isActive: Boolean = false): ViewModel {
        return ViewModel(this, isActive)
    }

    /**
     * Example: with 2 crumbs, pushing a third inserts it active at position 2 and marks position 1
     * inactive.
     */
    fun pushElement(element: PathElement) {
        viewModels.add(element.createViewModel(true))
        notifyItemInserted(viewModels.size - 1)
        viewModels.getOrNull(viewModels.size - 2)?.setActive(false)
    }

    /**
     * Removes the first entry whose element is equal, reactivates whatever is now last, and does
     * not call navigationHandler.
     */
    fun removeElement(element: PathElement) {
        val vm = element.createViewModel()
        val idx = viewModels.indexOf(vm)
        viewModels.remove(vm)
        notifyItemRemoved(idx)
        viewModels.lastOrNull()?.setActive(true)
    }

    val currentElement: PathElement?
        get() = viewModels.lastOrNull()?.element
    val rootElement: PathElement?
        get() = viewModels.firstOrNull()?.element
    val isEmpty: Boolean
        get() = viewModels.isEmpty()

    fun navigateTo(element: PathElement) {
        // The push happens before onNavigate, so the handler already sees the new element as
        // currentElement.
        pushElement(element)
        navigationHandler.onNavigate(element)
    }

    fun navigateUp(): Boolean {
        // Returns false and reports nothing when the stack is already empty.
        if (viewModels.isEmpty()) return false

        viewModels.removeLast()
        // After the removal the old last index equals the new size; for example, 4 crumbs lose
        // index 3 and size becomes 3.
        notifyItemRemoved(viewModels.size)
        viewModels.lastOrNull()?.setActive(true)

        // navigate to the new last element in our hierarchy
        navigationHandler.onNavigate(viewModels.lastOrNull()?.element)
        return true
    }

    fun popToElement(element: PathElement) {
        val vm = element.createViewModel()
        // An element not in the trail only logs a warning; the handler is not called.
        if (!viewModels.contains(vm)) {
            logWarning("element not found: " + vm.getName(App.getContext()))
            return
        }

        val idx = viewModels.indexOf(vm)

        val prevSize = viewModels.size
        // Example: 5 crumbs with the match at index 1 keep 2, then notify a removed range starting
        // at 2 with count 3; tapping the last crumb removes nothing but still reports navigation.
        while (viewModels.size > idx + 1) {
            viewModels.removeLast()
        }
        notifyItemRangeRemoved(viewModels.size, prevSize - viewModels.size)
        viewModels.getOrNull(viewModels.size - 1)?.setActive(true)

        navigationHandler.onNavigate(element)
    }

    override fun onBindViewHolder(holder: FileSystemPathElementViewHolder, position: Int) {
        holder.bind(viewModels[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileSystemPathElementViewHolder {
        val context = parent.context
        // Rows are inflated with the current app theme, not the parent's own theme.
        val themeId = ThemeUtils.getCurrentThemeRes()
        val binding = FileSelectorPathColumnBinding.inflate(
            LayoutInflater.from(ContextThemeWrapper(context, themeId)),
            parent,
            false
        )
        // Passes the handler that is current at creation time into the holder.
        return FileSystemPathElementViewHolder(binding, actionHandler)
    }

    override fun getItemCount(): Int {
        return viewModels.size
    }
}
