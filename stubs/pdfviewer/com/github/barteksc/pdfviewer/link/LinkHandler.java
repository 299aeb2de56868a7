package com.github.barteksc.pdfviewer.link;

import com.github.barteksc.pdfviewer.model.LinkTapEvent;

/** Stand-in for the barteksc pdf viewer's LinkHandler (not served): handles a tap on a link of the document. */
public interface LinkHandler {
    void handleLinkEvent(LinkTapEvent event);
}
