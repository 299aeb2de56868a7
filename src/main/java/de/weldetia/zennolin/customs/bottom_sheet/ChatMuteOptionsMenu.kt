package de.weldetia.zennolin.customs.bottom_sheet

import android.content.Context
import android.view.View
import android.widget.Toast

import androidx.annotation.StringRes

import de.weldetia.zennolin.R
import de.weldetia.zennolin.customs.bottom_sheet.child.TextChild
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.other.extensions.getThemeColor
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.enums.ChatType

/**
 * Diese Klasse stellt eine Implementierung der [BaseOptionsMenu] dar, welche das Anzeigen eines
 * Dialogs mit verschiedenen Optionen, einen Chat stummzuschalten, ermöglicht.
 */
class ChatMuteOptionsMenu(
	private val chatID: Long,
	private val chatType: ChatType,
	context: Context,
	popupMenuAnchor: View?
) : BaseOptionsMenu(
	context = context,
	popupMenuAnchor = popupMenuAnchor,
	titleRes = R.string.bn_mute_off
) {
	/**
	 * Definierte Stummschaltungsoptionen mit einem Anzeigetitel und einer zugehörigen Zeitspanne.
	 */
	private enum class MuteDuration(
		@StringRes val titleRes: Int,
		val duration: Int,
		val shouldShow: Boolean = true
	) {
		/**
		 * Durations are in seconds, so 3_600 is one hour. HOUR_8 is 28_800, DAY 86_400, WEEK
		 * 604_800 and YEAR 31_536_000.
		 */
		HOUR(R.string.mute_1h, 3_600),
		/**
		 * Each entry derives from an earlier one, which is valid only because enum entries are
		 * initialised in declaration order.
		 */
		HOUR_8(R.string.mute_8h, HOUR.duration * 8),
		DAY(R.string.mute_1d, HOUR.duration * 24),
		WEEK(R.string.mute_1w, DAY.duration * 7),
		YEAR(R.string.mute_1y, DAY.duration * 365),
		/**
		 * Ten years is 315_360_000 seconds, still within Int range. shouldShow is false, so it is
		 * defined but never offered in the menu.
		 */
		YEAR_10(R.string.mute_10y, YEAR.duration * 10, false);
	}

	/** Receives the chosen mute duration in seconds. */
	interface ActionListener {
		fun onMuteDurationSelected(duration: Int)
	}

	companion object {
		/**
		 * Prüft, ob der Benutzer den spezifizierten Chat bereits stummgeschaltet hat oder zeigt,
		 * ansonsten den zugehörigen Anzeigedialog an.
		 *
		 * Prüft anhand des angefragten Chats, ob es bereits stummgeschaltet ist. Ist dies der Fall,
		 * wird die Stummschaltung deaktiviert. Andernfalls wird der Dialog zur Auswahl einer
		 * spezifischen Stumm-Dauer angezeigt.
		 *
		 * @param chat Chat-Objekt, für welches eine Stummschaltung ein- oder ausgeschaltet werden soll
		 * @param context Context, in welchem der Hinweis bzw. das Menü angezeigt werden soll
		 * @param popupMenuAnchor Element, von welchem aus das Menü erscheinen soll
		 */
		@JvmStatic
		fun show(chat: BaseChat, context: Context, popupMenuAnchor: View?) {
			// A muted chat is toggled straight back on, with a duration of 0, and no menu is
			// shown. The return keeps the dialog from opening as well.
			if (chat.isMuted) {
				ChatDataManager.muteChat(chat.id.toLong(), chat.chatType, 0)
				Toast.makeText(context, R.string.info_noti_sound_on, Toast.LENGTH_SHORT).show()
				return
			}
			ChatMuteOptionsMenu(
				chatID = chat.id.toLong(),
				chatType = chat.chatType,
				context = context,
				popupMenuAnchor = popupMenuAnchor
			).show()
		}
	}

	init {
		// values() keeps declaration order, so the options run from shortest to longest duration.
		MuteDuration.values().forEach { muteDuration ->
			if (muteDuration.shouldShow) {
				children.add(
					TextChild().setTitle(context.getString(muteDuration.titleRes))
						.setTextColor(context.getThemeColor(R.attr.textColorPrimary))
						.setClickListener { view ->
							ChatDataManager.muteChat(
								chatID,
								chatType,
								muteDuration.duration
							)
						}
				)
			}
		}
	}
}
