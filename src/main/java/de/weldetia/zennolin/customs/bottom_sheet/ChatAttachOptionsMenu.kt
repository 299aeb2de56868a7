package de.weldetia.zennolin.customs.bottom_sheet

import android.content.Context
import android.view.View

import androidx.annotation.StringRes

import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.MenuActionHandler
import de.weldetia.zennolin.chat.MenuViewModel
import de.weldetia.zennolin.customs.bottom_sheet.child.ImageChild
import de.weldetia.zennolin.other.extensions.getThemeColor

/**
 * Diese Klasse stellt eine Implementierung der [BaseOptionsMenu] dar, welche das Anzeigen eines
 * Dialogs mit Auswahloptionen der verfügbaren Anhgänge an einen Chat ermöglicht.
 */
class ChatAttachOptionsMenu(
	model: MenuViewModel,
	handler: MenuActionHandler,
	context: Context,
	popupMenuAnchor: View
) : BaseOptionsMenu(
	context = context,
	popupMenuAnchor = popupMenuAnchor,
	showAlwaysAsBottomSheet = true
) {
	/**
	 * The menu always shows as a bottom sheet, never as a popup at the anchor.
	 */
	companion object {
		/**
		 * Diese Methode zeigt den [ChatAttachOptionsMenu] an.
		 */
		@JvmStatic
		fun show(
			model: MenuViewModel,
			handler: MenuActionHandler,
			context: Context,
			popupMenuAnchor: View
		) = ChatAttachOptionsMenu(
			model = model,
			handler = handler,
			context = context,
			popupMenuAnchor = popupMenuAnchor
		).show()
	}

	/**
	 * Verfügbare Optionen, einem Chat etwas anzuhängen.
	 */
	private enum class AttachOption(@StringRes val titleRes: Int, val iconRes: Int) {
		CAMERA(R.string.bnCamera, R.drawable.ic_photo_camera_white_24px),
		LIBRARY(R.string.nav_item_select_mediathek, R.drawable.ic_insert_drive_file_white_24px),
		FILE_STORAGE(R.string.file_storage, R.drawable.ic_cloud_white_24px),
		STICKER(R.string.thw_emojis, R.drawable.ic_emoji),
		TACTICS(R.string.tactics, R.drawable.ic_square),
		VOICE_MESSAGE(R.string.voice_message, R.drawable.ic_mic_white_24px),
		LOCATION(R.string.nav_item_use_location, R.drawable.ic_location_on_white_24px);
	}

	/**
	 * Options are added in display order, so the order of these calls is the order the user sees.
	 */
	init {
		addOption(
			AttachOption.CAMERA,
			handler.fileClickListener
		)
		addOption(
			AttachOption.LIBRARY,
			handler.documentClickListener
		)
		// File storage, stickers with tactics, and location appear only when the model allows
		// them. Camera, library and voice message are always offered.
		if (model.isFileStorageVisible) {
			addOption(
				AttachOption.FILE_STORAGE,
				handler.galleryClickListener
			)
		}
		// Stickers and tactics share one flag, so they are shown or hidden together.
		if (model.areStickersVisible) {
			addOption(
				AttachOption.STICKER,
				handler.emojiClickListener
			)
			addOption(
				AttachOption.TACTICS,
				handler.tacticsClickListener
			)
		}
		addOption(
			AttachOption.VOICE_MESSAGE,
			handler.contactClickListener
		)
		if (model.isLocationVisible) {
			addOption(
				AttachOption.LOCATION,
				handler.cameraClickListener
			)
		}
	}

	/**
	 * Fügt dem Dialog ein Kindelement mit den Daten zu der angegebenen [attachOption] hinzu und
	 * hängt den [clickListener] an, welcher aufgerufen wird, wenn das Element geklickt wird.
	 */
	private fun addOption(attachOption: AttachOption, clickListener: View.OnClickListener) {
		// Icon and text both take the theme's primary text color, so every option looks the same
		// whatever the icon resource's own color.
		children.add(
			ImageChild()
				.setTitle(context.getString(attachOption.titleRes))
				.setIconRes(attachOption.iconRes)
				.setIconColor(context.getThemeColor(R.attr.textColorPrimary))
				.setClickListener(clickListener)
				.setTextColor(context.getThemeColor(R.attr.textColorPrimary))
		)
	}
}
