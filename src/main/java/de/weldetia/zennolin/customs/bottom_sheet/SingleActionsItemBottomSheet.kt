package de.weldetia.zennolin.customs.bottom_sheet

import android.content.Context
import android.view.View

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import de.weldetia.zennolin.R
import de.weldetia.zennolin.actionmode.ActionModeAction
import de.weldetia.zennolin.customs.bottom_sheet.child.ImageChild
import de.weldetia.zennolin.customs.bottom_sheet.child.TextChild
import de.weldetia.zennolin.other.extensions.getThemeColor
import de.weldetia.zennolin.other.extensions.isUnset

/**
 * Diese Klasse stellt eine Implementierung der [BaseOptionsMenu] dar, welche das Anzeigen eines
 * Dialogs mit beliebigen optionalen Aktionen ermöglicht, welche das [item] bearbeiten.
 *
 * @param item [Model]-Objekt, für welches die Bottom Sheet geöffnet wurde
 * @param context Context, von welchem aus das Bottom Sheet geöffnet wurde
 * @param popupMenuAnchor Element, von welchem aus das Menü erscheinen soll
 * @param titleRes Id der anzuzeigenden Bezeichnung, für welche die Bottom Sheet geöffnet wurde
 * @param showAlwaysAsBottomSheet Angabe, ob die Bottom Sheet immer angezeigt werden soll
 * @param actions Aktionen, welche im Bottom Sheet angeboten werden sollen
 */
class SingleActionsItemBottomSheet<Model> @JvmOverloads constructor(
	val item: Model,
	context: Context,
	popupMenuAnchor: View,
	@StringRes titleRes: Int = -1,
	showAlwaysAsBottomSheet: Boolean = false,
	vararg actions: ActionModeAction<Model>
) : BaseOptionsMenu(
	context = context,
	popupMenuAnchor = popupMenuAnchor,
	titleRes = titleRes,
	showAlwaysAsBottomSheet = showAlwaysAsBottomSheet
) {
	/**
	 * Holds the vararg array so rebuildItems can run again after construction, for example when
	 * the item's state has changed.
	 */
	private val actions = actions

	/**
	 * Handelt die KLickaktion für die spezifizierte [action] auf das [view] und erhält das
	 * [sheet] und sein [item].
	 */
	private fun onActionClicked(
		action: ActionModeAction<Model>,
		sheet: SingleActionsItemBottomSheet<Model>,
		view: View
	) {
		action.performOnView(view, sheet.item)
	}

	/**
	 * Erstellt die anzuzeigenden Elemente neu.
	 */
	fun rebuildItems() {
		// Captures this sheet so the click lambdas can pass it on to onActionClicked.
		val sheet = this
		// Clearing first keeps a rebuild from appending duplicates of existing entries.
		if (children.isNotEmpty()) {
			children.clear()
		}
		actions.forEach { action ->
			if (action.canBeShownFor(item)) {
				val textChild = when {
					// Without an icon, a plain TextChild is used. Otherwise an ImageChild is used,
					// which can carry an icon.
					action.icon.isUnset() -> TextChild()
					else -> ImageChild()
				}.also {
					it.setTitle(context.getString(action.title))
						.setTextColor(context.getThemeColor(R.attr.textColorPrimary))
						.setClickListener { view ->
							onActionClicked(action, sheet, view)
						}
				}
				if (textChild is ImageChild) {
					textChild.setIconRes(action.icon)
					// The theme color is set first as the default and is overwritten only when the
					// action asks to show its own color.
					textChild.setIconColor(
						context.getThemeColor(
							R.attr.textColorPrimary
						)
					)
					if (action.showColorInOptionsMenu) {
						textChild.setIconColor(
							ContextCompat.getColor(context, action.color)
						)
					}
				}
				children.add(textChild)
			}
		}
	}

	/**
	 * Items are built once on construction. Later changes need an explicit call to rebuildItems.
	 */
	init {
		rebuildItems()
	}
}
