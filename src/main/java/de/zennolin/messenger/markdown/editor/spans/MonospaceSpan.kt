/*
 * Renders its text in the platform's monospace font family, chosen by name.
 */
package de.zennolin.messenger.markdown.editor.spans

import android.text.style.TypefaceSpan

class MonospaceSpan() : TypefaceSpan("monospace")
