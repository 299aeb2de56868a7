/*
 * Derives log tags: with a suffix, tagName "Audio" and suffix "In" give "VoIP_Audio_In"; without
 * one, tagName is ignored and the implementing class's simple name follows "VoIP_".
 */
package de.weldetia.zennolin.voip.logger

interface LoggingTag {
    val tagName: String
    val tagSuffix: String?
        get() = null

    val fullTag: String
        get() = StringBuilder().apply {
            append("VoIP_")

            if (tagSuffix != null) {
                append(tagName)
                append('_')
                append(tagSuffix)
            } else {
                append(this@LoggingTag.javaClass.simpleName)
            }
        }.toString()
}
