package com.github.barteksc.pdfviewer.listener;

/** Stand-in for the barteksc pdf viewer's OnPageChangeListener (not served): told when another page is current. */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
