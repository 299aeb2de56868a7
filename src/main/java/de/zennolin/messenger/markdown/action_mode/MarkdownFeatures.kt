package de.zennolin.messenger.markdown.action_mode

/**
 * Features with supported = false are left out of the text selection menu.
 */
enum class MarkdownFeatures(
    val supported: Boolean,
    /**
     * The format pattern of the feature, `%s` stands for the formatted text.
     */
    val pattern: String
) {
    BOLD(true, "**%s**"),
    ITALIC(true, "*%s*"),
    STRIKETHROUGH(true, "~~%s~~"),
    /**
     * Has a pattern but is not supported, so it never reaches the menu.
     */
    MONOSPACE(false, "`%s`"),
}
