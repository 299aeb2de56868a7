package com.github.barteksc.pdfviewer.model;

/** Stand-in for the barteksc pdf viewer's LinkTapEvent (not served): a tap on a link of the document. */
public class LinkTapEvent {

    private final Link link;

    public LinkTapEvent(Link link) {
        this.link = link;
    }

    public Link getLink() {
        return link;
    }

    /** A link's target: a uri, or a page of the same document. */
    public static class Link {
        private final String uri;
        private final Integer destPageIdx;

        public Link(String uri, Integer destPageIdx) {
            this.uri = uri;
            this.destPageIdx = destPageIdx;
        }

        public String getUri() {
            return uri;
        }

        public Integer getDestPageIdx() {
            return destPageIdx;
        }
    }
}
