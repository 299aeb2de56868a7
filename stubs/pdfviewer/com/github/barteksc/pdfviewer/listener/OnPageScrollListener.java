package com.github.barteksc.pdfviewer.listener;

/** Stand-in for the barteksc pdf viewer's OnPageScrollListener (not served): told when the document scrolled. */
public interface OnPageScrollListener {
    void onPageScrolled(int page, float positionOffset);
}
