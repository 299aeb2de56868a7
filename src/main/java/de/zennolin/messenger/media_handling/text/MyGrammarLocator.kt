package de.zennolin.messenger.media_handling.text

import io.noties.prism4j.GrammarLocator
import io.noties.prism4j.Prism4j

/**
 * The grammar locator [Prism4J] hands to Prism4j. Prism4j's bundler (an annotation processor, which
 * this build does not run) would generate it with the grammars of the bundled languages; none is
 * bundled here, so every language is unknown and text is shown without highlighting.
 */
class MyGrammarLocator : GrammarLocator {

    override fun grammar(prism4j: Prism4j, language: String): Prism4j.Grammar? = null

    override fun languages(): Set<String> = emptySet()
}
