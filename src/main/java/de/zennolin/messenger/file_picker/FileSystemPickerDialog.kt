/*
 * Fullscreen top-bar dialog type that adds no behaviour of its own.
 */
package de.zennolin.messenger.file_picker

import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog

class FileSystemPickerDialog : FullscreenTopbarDialog() {

}
