package de.weldetia.zennolin.dialogs.file_preview.model

/** What the user is editing in a file preview: its message or name, or the image (drawing, text, filter, emoji). */
enum class EditMode {
    UNDEFINED,
    MESSAGE,
    FILENAME,
    DRAWING,
    TEXT,
    FILTER,
    EMOJI
}
