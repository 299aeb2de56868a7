/*
 * Picks a Prism4j language name from a file extension and builds a Markwon syntax highlighter
 * whose theme follows the app's dark or light mode. Everything sits in a companion object, so
 * callers use it without an instance. createSyntaxHighlight joins the two halves: a Prism4j built
 * on MyGrammarLocator and a theme chosen from the Context.
 */
package de.zennolin.messenger.media_handling.text

import android.content.Context
import de.weldetia.zennolin.utils.GUIUtils
import io.noties.markwon.syntax.Prism4jSyntaxHighlight
import io.noties.markwon.syntax.Prism4jThemeBase
import io.noties.markwon.syntax.Prism4jThemeDarkula
import io.noties.markwon.syntax.Prism4jThemeDefault
import io.noties.prism4j.Prism4j

class Prism4J {
    companion object {

        /**
         * Keys are lowercase because findLanguage lowercases its input first, and several
         * extensions share one language, such as "h" and "hdl" both giving "c".
         */
        private val extensionLanguages: Map<String, String> = mapOf(
            "c" to "c",
            "h" to "c",
            "hdl" to "c",
            "cpp" to "cpp",
            "hpp" to "cpp",
            "cxx" to "cpp",
            "hxx" to "cpp",
            "cs" to "csharp",
            "css" to "css",
            "go" to "go",
            "gradle" to "groovy",
            "java" to "java",
            "js" to "js",
            "json" to "json",
            "kt" to "kotlin",
            "tex" to "latex",
            "makefile" to "makefile",
            "mk" to "makefile",
            "md" to "markdown",
            "html" to "markup",
            "xhtml" to "markup",
            "xml" to "markup",
            "svg" to "markup",
            "py" to "python",
            "sql" to "sql",
            "swift" to "swift",
            "yaml" to "yaml",
            "s" to "asm",
            "ts" to "ts",
            "sh" to "sh",
            "bash" to "sh",
            "bat" to "bat",
            "ps" to "ps"
        )

        /**
         * An extension missing from the map yields null; for example "KT" becomes "kt" and returns
         * "kotlin", while "txt" returns null.
         */
        fun findLanguage(extension: String): String? = extensionLanguages[extension.lowercase()]

        fun getPrism4j(): Prism4j {
            // A new Prism4j and grammar locator are created on every call, including each
            // createSyntaxHighlight call.
            return Prism4j(MyGrammarLocator())
        }

        fun getPrism4jTheme(context: Context): Prism4jThemeBase {
            return when {
                // The Darkula theme is used when GUIUtils reports a dark theme; every other case
                // falls back to the default theme.
                GUIUtils.isDarkTheme(context) -> Prism4jThemeDarkula.create()
                else -> Prism4jThemeDefault.create()
            }
        }

        fun createSyntaxHighlight(context: Context): Prism4jSyntaxHighlight {
            return Prism4jSyntaxHighlight.create(getPrism4j(), getPrism4jTheme(context))
        }
    }
}
