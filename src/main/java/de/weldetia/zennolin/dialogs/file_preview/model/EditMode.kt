package de.weldetia.zennolin.dialogs.file_preview.model

/**
 * What a file preview is editing: the message or file name of a video, or the drawing, text,
 * emoji or filter of an image; UNDEFINED when nothing is being edited.
 */
enum class EditMode {
    UNDEFINED,
    MESSAGE,
    FILENAME,
    DRAWING,
    TEXT,
    EMOJI,
    FILTER
}
