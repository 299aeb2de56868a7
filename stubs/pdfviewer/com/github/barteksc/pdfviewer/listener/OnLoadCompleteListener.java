package com.github.barteksc.pdfviewer.listener;

/** Stand-in for the barteksc pdf viewer's OnLoadCompleteListener (not served): told when the document is loaded. */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
