/*
 * Turns message text written in a restricted markdown dialect into styled Android text, HTML or
 * plain text, and wraps a selected range of editor text in a feature's format. A shared base
 * builder fixes the dialect: a no-defaults inline parser with only line breaks, asterisk and
 * underscore emphasis, backticks and backslash escapes, fenced code blocks as the only block type,
 * strikethrough, and optional syntax highlighting. Two Markwon instances are built from it when
 * the object is first used: one swaps in framework spans for notifications, and the other serves
 * chat bubbles. The render and plain-text entry points convert only when the message's text style
 * is MD, while containsMarkdown, toHtml and the has... checks render unconditionally.
 */
package de.zennolin.messenger.markdown.manager

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.model.messages.MetaInfo
import de.zennolin.messenger.markdown.action_mode.MarkdownFeatures
import de.zennolin.messenger.markdown.editor.spans.MonospaceSpan
import de.zennolin.messenger.media_handling.text.Prism4J
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.PrecomputedTextSetterCompat
import io.noties.markwon.RenderProps
import io.noties.markwon.SoftBreakAddsNewLinePlugin
import io.noties.markwon.core.CorePlugin
import io.noties.markwon.core.spans.CodeBlockSpan
import io.noties.markwon.core.spans.EmphasisSpan
import io.noties.markwon.core.spans.StrongEmphasisSpan
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin
import io.noties.markwon.inlineparser.BackslashInlineProcessor
import io.noties.markwon.inlineparser.BackticksInlineProcessor
import io.noties.markwon.inlineparser.MarkwonInlineParser
import io.noties.markwon.inlineparser.NewLineInlineProcessor
import io.noties.markwon.syntax.SyntaxHighlightPlugin
import java.util.concurrent.Executors
import org.commonmark.ext.gfm.strikethrough.Strikethrough
import org.commonmark.internal.inline.AsteriskDelimiterProcessor
import org.commonmark.internal.inline.UnderscoreDelimiterProcessor
import org.commonmark.node.Code
import org.commonmark.node.Emphasis
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.StrongEmphasis
import org.commonmark.parser.Parser
import org.commonmark.renderer.html.HtmlRenderer

object Markdown {

    /**
     * Markwon's span classes are replaced here by framework StyleSpan and StrikethroughSpan, which
     * are ParcelableSpan types and so survive when notification text is passed to another process;
     * inline code becomes MonospaceSpan.
     */
    private val notificationMarkwon = createBaseBuilder()
        .usePlugin(object : AbstractMarkwonPlugin() {

            // Runs once, while build() assembles this instance, so the feature checks are read
            // only at that moment and later changes to them do not affect it.
            override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                if (isEmphasisEnabled()) {
                    builder
                        .setFactory(Emphasis::class.java) { configuration, props ->
                            emphasisSpan(configuration, props)
                        }
                        .setFactory(StrongEmphasis::class.java) { configuration, props ->
                            strongEmphasisSpan(configuration, props)
                        }
                }

                if (isStrikethroughEnabled()) {
                    builder
                        .setFactory(Strikethrough::class.java) { configuration, props ->
                            strikethroughSpan(configuration, props)
                        }
                }

                if (isCodeEnabled()) {
                    builder
                        .setFactory(Code::class.java) { configuration, props ->
                            codeSpan(configuration, props)
                        }
                }
            }

            // The configuration and props arguments are unused. Each call returns a new span,
            // because setting the same span object again on a Spannable moves it instead of adding
            // a second range.
            private fun emphasisSpan(configuration: MarkwonConfiguration, props: RenderProps): Any {
                return StyleSpan(Typeface.ITALIC)
            }

            private fun strongEmphasisSpan(
                configuration: MarkwonConfiguration,
                props: RenderProps,
            ): Any {
                return StyleSpan(Typeface.BOLD)
            }

            private fun strikethroughSpan(
                configuration: MarkwonConfiguration,
                props: RenderProps,
            ): Any {
                return StrikethroughSpan()
            }

            private fun codeSpan(configuration: MarkwonConfiguration, props: RenderProps): Any {
                return MonospaceSpan()
            }
        })
        .build()

    /**
     * Used for chat bubbles and by every internal render helper here. PrecomputedTextSetterCompat
     * measures the text layout on the cached thread pool before it is set on a TextView.
     * SoftBreakAddsNewLinePlugin makes a single newline render as a line break rather than a
     * space.
     */
    @JvmStatic
    val chatMarkwon = createBaseBuilder()
        .textSetter(PrecomputedTextSetterCompat.create(Executors.newCachedThreadPool()))
        .usePlugin(object : AbstractMarkwonPlugin() {

            // Only inline code is remapped, to the MonospaceSpan that hasMonospace looks for.
            // Emphasis, strong emphasis and fenced blocks keep Markwon's core spans, which
            // hasEmphasis, hasStrongEmphasis and hasCodeBlock rely on.
            override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                if (isCodeEnabled()) {
                    builder
                        .setFactory(Code::class.java) { configuration, props ->
                            monospaceSpan(configuration, props)
                        }
                }
            }

            private fun monospaceSpan(configuration: MarkwonConfiguration, props: RenderProps): Any {
                return MonospaceSpan()
            }
        })
        .usePlugin(SoftBreakAddsNewLinePlugin.create())
        .build()

    /**
     * Every other ...Enabled check derives from this value, so it switches all parser features,
     * span factories and conversions together.
     */
    @JvmStatic
    fun isMarkdownEnabled(): Boolean = true

    @JvmStatic
    fun isFormattingEnabled(): Boolean = isMarkdownEnabled()

    private fun isBackslashEnabled(): Boolean = isMarkdownEnabled()

    @JvmStatic
    fun isEmphasisEnabled(): Boolean = isFormattingEnabled()

    @JvmStatic
    fun isCodeEnabled(): Boolean = isMarkdownEnabled()

    @JvmStatic
    fun isStrikethroughEnabled(): Boolean = isMarkdownEnabled()

    /**
     * Intentionally empty.
     */
    @JvmStatic
    fun initialize() {}

    /**
     * Applies a new format, as defined in the [markdownFeature], to the specified [startingIndex] - [endIndex]
     * region in the [inputText].
     */
    @JvmStatic
    fun applyFeature(
        markdownFeature: MarkdownFeatures,
        inputText: String,
        startingIndex: Int,
        endIndex: Int,
    ): String {
        // The region is end-exclusive. subSequence throws IndexOutOfBoundsException if
        // startingIndex is greater than endIndex or if either index lies outside inputText.
        val localStartingIndex = startingIndex
        val localEndIndex = endIndex

        val originalSubtext = inputText.subSequence(
            startIndex = localStartingIndex,
            endIndex = localEndIndex,
        )

        // Only the trimmed core of the selection is formatted, so surrounding spaces stay outside
        // it. Example: inputText "x  hi  y" with range 1 to 7 gives subtext "  hi  ", stripped
        // "hi" and leadingWhitespace 2. The formatted text replaces subtext positions 2 to 4, so
        // the result is "x  " + format + "  y".
        val strippedSubText = originalSubtext.trim()
        // For an all-blank selection the stripped text is empty and leadingWhitespace equals the
        // selection length, so the formatted empty string is inserted after the whitespace.
        val leadingWhitespace = originalSubtext.length - originalSubtext.trimStart().length

        // markdownFeature.pattern is used as a format string with the stripped text as its only
        // argument. String.format uses the default locale and throws if the pattern needs more
        // arguments.
        val format = String.format(markdownFeature.pattern, strippedSubText).toString()

        val result: CharSequence =
            inputText.replaceRange(
                startIndex = localStartingIndex,
                endIndex = localEndIndex,
                replacement = originalSubtext.replaceRange(
                    startIndex = leadingWhitespace,
                    endIndex = leadingWhitespace + strippedSubText.length,
                    replacement = format,
                ),
            )

        return result.toString()
    }

    /**
     * Called once per Markwon instance, so each instance gets its own inline parser factory.
     * factoryBuilderNoDefaults starts with no processors, so only the processors added below are
     * recognized inline, and links, autolinks, entities and inline HTML are not parsed.
     */
    private fun createBaseBuilder(): Markwon.Builder {
        val parser = MarkwonInlineParser.factoryBuilderNoDefaults()

        parser.addInlineProcessor(NewLineInlineProcessor())
        parser.addDelimiterProcessor(AsteriskDelimiterProcessor())
        parser.addDelimiterProcessor(UnderscoreDelimiterProcessor())

        if (isCodeEnabled()) {
            parser.addInlineProcessor(BackticksInlineProcessor())
        }

        if (isBackslashEnabled()) {
            parser.addInlineProcessor(BackslashInlineProcessor())
        }

        val inlineParserFactory = parser.build()

        // App.getContext() must already return a usable context when the Markdown object is first
        // touched, because both instances are built during its initialization.
        val markwon = Markwon
            .builder(App.getContext())
            .usePlugin(object : AbstractMarkwonPlugin() {
                override fun configureParser(builder: Parser.Builder) {
                    builder.inlineParserFactory(inlineParserFactory)
                }
            })
            .usePlugin(object : AbstractMarkwonPlugin() {
                // Clearing the set turns off every commonmark block parser, such as headings,
                // lists, block quotes and indented code. With only FencedCodeBlock added back,
                // text becomes paragraphs plus fenced code.
                override fun configureParser(builder: Parser.Builder) {
                    val set = CorePlugin.enabledBlockTypes()
                    set.clear()
                    if (isCodeEnabled()) {
                        set.add(FencedCodeBlock::class.java)
                    }
                    builder.enabledBlockTypes(set)
                }
            })

        // The feature flag is read only here, during object initialization, so toggling it later
        // does not change the instances already built.
        if (FeatureUtils.isFeatureEnabled("MARKDOWN_CODE_BLOCKS")) {
            markwon.usePlugin(
                SyntaxHighlightPlugin.create(
                    Prism4J.getPrism4j(),
                    Prism4J.getPrism4jTheme(App.getContext()),
                ),
            )
        }

        if (isStrikethroughEnabled()) {
            markwon.usePlugin(StrikethroughPlugin.create())
        }

        return markwon
    }

    /**
     * Detects markdown by rendering it: if the rendered plain text is shorter than the trimmed
     * input, some characters were consumed as syntax. Example: "*hi*" trims to length 4 but
     * renders as "hi" with length 2, so the result is true; "hi" gives 2 and 2, so false. An
     * escape such as "\*" also counts, since the backslash is dropped. MetaInfo is not consulted.
     */
    @JvmStatic
    fun containsMarkdown(inputText: CharSequence?): Boolean {
        return inputText != null && isMarkdownEnabled() &&
            inputText.trim().length != stripMarkdown(inputText).length
    }

    /**
     * Converts [inputText] from markdown to HTML format.
     */
    @JvmStatic
    fun toHtml(inputText: String): String {
        // Parsing uses chatMarkwon's restricted dialect, while commonmark's HtmlRenderer produces
        // the output. escapeHtml(true) escapes any HTML node instead of emitting it raw, and soft
        // line breaks become <br>, matching the chat bubble's newline behaviour.
        val node = chatMarkwon.parse(inputText)
        return HtmlRenderer
            .builder()
            .escapeHtml(true)
            .softbreak("<br>")
            .build()
            .render(node)
    }

    /**
     * Converts [inputText] from markdown to styled text for chat bubbles.
     */
    private fun toChatText(inputText: CharSequence?): CharSequence {
        // Null becomes an empty string. Otherwise the result is the Spanned built by chatMarkwon,
        // whose characters stripMarkdown uses.
        if (inputText == null) return ""
        if (!isMarkdownEnabled()) return inputText
        return chatMarkwon.toMarkdown(inputText.toString())
    }

    /**
     * Converts [inputText] from markdown to styled text for system notifications.
     */
    private fun toNotificationText(inputText: CharSequence?): CharSequence {
        if (inputText == null) return ""
        if (!isMarkdownEnabled()) return inputText
        return notificationMarkwon.toMarkdown(inputText.toString())
    }

    /**
     * Tries converting [inputText] from markdown to styled text for system notifications.
     * Returns [inputText] if the [MetaInfo.textStyle] does not require it.
     */
    @JvmStatic
    fun renderNotificationText(metaInfo: MetaInfo?, inputText: CharSequence?): CharSequence {
        // Unlike renderChatText, only null maps to an empty string here, so blank text is still
        // returned. A null metaInfo or any style other than MD returns the input unchanged.
        if (inputText == null) return ""
        return if (metaInfo?.textStyle == MetaInfo.TextStyle.MD) {
            toNotificationText(inputText)
        } else {
            inputText
        }
    }

    /**
     * Tries converting [inputText] from markdown to styled text for chat bubbles.
     * Returns [inputText] if the [MetaInfo.textStyle] does not require it.
     */
    @JvmStatic
    fun renderChatText(metaInfo: MetaInfo?, inputText: CharSequence?): CharSequence {
        // Null, empty and whitespace-only input all give an empty string before the text style is
        // checked.
        if (inputText.isNullOrBlank()) return ""
        return if (metaInfo?.textStyle == MetaInfo.TextStyle.MD) {
            toChatText(inputText)
        } else {
            inputText
        }
    }

    /**
     * Converts [inputText] from markdown to styled text.
     */
    private fun toSpanned(inputText: CharSequence?): Spanned? {
        // Returns null for null input, which the has... checks turn into false through their ==
        // true comparison.
        if (inputText == null) return null
        return chatMarkwon.toMarkdown(inputText.toString())
    }

    /**
     * Strips away all markdown and trims the result.
     */
    @JvmStatic
    private fun stripMarkdown(inputText: CharSequence?): CharSequence {
        // Uses the chat rendering regardless of any text style, then drops the spans through
        // toString and trims, so the input's leading and trailing whitespace is removed as well.
        inputText ?: return ""
        return toChatText(inputText).toString().trim()
    }

    /**
     * Returns the input text with any markdown stripped, if the message style type is MD.
     */
    @JvmStatic
    fun toPlainText(metaInfo: MetaInfo?, inputText: CharSequence?): CharSequence {
        // Only MD-styled text is rendered and trimmed. Other text, including text with a null
        // metaInfo, is returned untrimmed.
        inputText ?: return ""
        return if (metaInfo?.textStyle == MetaInfo.TextStyle.MD) {
            stripMarkdown(inputText)
        } else {
            inputText
        }
    }

    /**
     * Returns true if any parts of this message contain strong emphasis (bold).
     */
    fun hasStrongEmphasis(inputText: CharSequence?): Boolean {
        // Each has... check renders the whole text again with chatMarkwon and searches its full
        // length for one span type, so calling several checks repeats the parse.
        if (isEmphasisEnabled()) {
            val str = toSpanned(inputText)
            return str?.getSpans(0, str.length, StrongEmphasisSpan::class.java)
                ?.isNotEmpty() == true
        }
        return false
    }

    fun hasCodeBlock(inputText: CharSequence?): Boolean {
        if (isCodeEnabled()) {
            val str = toSpanned(inputText)
            // CodeBlockSpan comes from fenced code blocks, the only block type the parser enables.
            // Inline backticks produce MonospaceSpan and are reported by hasMonospace instead.
            return str?.getSpans(0, str.length, CodeBlockSpan::class.java)
                ?.isNotEmpty() == true
        }
        return false
    }

    fun hasEmphasis(inputText: CharSequence?): Boolean {
        if (isEmphasisEnabled()) {
            val str = toSpanned(inputText)
            return str?.getSpans(0, str.length, EmphasisSpan::class.java)
                ?.isNotEmpty() == true
        }
        return false
    }

    fun hasMonospace(inputText: CharSequence?): Boolean {
        if (isCodeEnabled()) {
            val str = toSpanned(inputText)
            return str?.getSpans(0, str.length, MonospaceSpan::class.java)
                ?.isNotEmpty() == true
        }
        return false
    }

    fun hasStrikethrough(inputText: CharSequence?): Boolean {
        // StrikethroughPlugin renders struck-through text with the framework StrikethroughSpan,
        // the class queried here.
        if (isStrikethroughEnabled()) {
            val str = toSpanned(inputText)
            return str?.getSpans(0, str.length, StrikethroughSpan::class.java)
                ?.isNotEmpty() == true
        }
        return false
    }
}
