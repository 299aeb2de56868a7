package com.github.barteksc.pdfviewer.listener;

/** Stand-in for the barteksc pdf viewer's OnRenderListener (not served): told when the first pages are shown. */
public interface OnRenderListener {
    void onInitiallyRendered(int nbPages);
}
