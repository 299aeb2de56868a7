package com.github.barteksc.pdfviewer.listener;

/** Stand-in for the barteksc pdf viewer's OnErrorListener (not served): told when the document could not be loaded. */
public interface OnErrorListener {
    void onError(Throwable t);
}
