/*
 * Joins the typed text and the share source's text with a blank line between them. Text "Hi" with
 * source "Doc" gives "Hi\n\nDoc"; an empty source text adds nothing.
 */
package de.weldetia.zennolin.model.sharing.processing_interfaces;

import de.weldetia.zennolin.model.sharing.bases.ShareSource;

public final class MessageTextBuilder {

    public static StringBuilder build(ChatMessageProcessingInterface share, ShareSource shareSource, String text) {

        StringBuilder fullText = new StringBuilder();
        if (text != null && !text.isEmpty()) {
            fullText.append(text);
        }
        //add sharing ShareSource text to build message
        String sourceText = shareSource.getText();
        if (!sourceText.isEmpty()) {
            fullText.append("\n\n");
            fullText.append(sourceText);
        }
        return fullText;
    }
}
