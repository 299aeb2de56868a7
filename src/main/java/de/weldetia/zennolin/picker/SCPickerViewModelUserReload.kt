/*
 * Refreshes the picker's user list, but only when users are among the selection items. It either
 * reloads everything, or only replaces the loader's selected ids and reruns its load-end step.
 */
package de.weldetia.zennolin.picker

import de.weldetia.zennolin.picker.model.SelectionItem

internal fun SCPickerViewModel.reloadUsers(reloadAll: Boolean, selectedIds: Set<Long>) {
    val selectionItems = this.selectionItems
    if (selectionItems.contains(SelectionItem.USER)) {
        if (reloadAll) {
            userLoader?.reload()
        } else {
            // The ids are assigned before onLoadEnd, so that step runs with the new set.
            userLoader?.selectedIds = selectedIds
            userLoader?.onLoadEnd()
        }
    }
}
